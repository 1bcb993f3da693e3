/*
 * Wraps the printer_element_item layout, a label with an on/off switch, in two typed fields.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds the label
 * and then the switch, and builds the binding only when both exist; otherwise it throws naming the
 * missing ID.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class PrinterElementItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lblListItem;

  /**
   * A framework Switch, so the view under swCategory must be an android.widget.Switch or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final Switch swCategory;

  private PrinterElementItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lblListItem, @NonNull Switch swCategory) {
    this.rootView = rootView;
    this.lblListItem = lblListItem;
    this.swCategory = swCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.printer_element_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterElementItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.lblListItem;
      TextView lblListItem = ViewBindings.findChildViewById(rootView, id);
      if (lblListItem == null) {
        break missingId;
      }

      id = R.id.swCategory;
      Switch swCategory = ViewBindings.findChildViewById(rootView, id);
      if (swCategory == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new PrinterElementItemBinding((RelativeLayout) rootView, lblListItem, swCategory);
    }
    // If the label exists but the switch does not, id holds swCategory's ID and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
