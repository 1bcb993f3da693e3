/*
 * Wraps the printer_header_item layout, a group header with an indicator image, a label, an inner
 * rlElement container and a seperator, in typed final fields. Either inflate overload builds the
 * tree and passes its root to bind. bind checks the four children in order and calls the private
 * constructor only when every one is present. A missing child ends bind with a
 * NullPointerException naming its resource.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class PrinterHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final RelativeLayout rlElement;

  /**
   * Declared as View, so any view class under the seperator ID is accepted.
   */
  @NonNull
  public final View seperator;

  private PrinterHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgIndicator, @NonNull TextView lblListHeader,
      @NonNull RelativeLayout rlElement, @NonNull View seperator) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.lblListHeader = lblListHeader;
    this.rlElement = rlElement;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root; a non-null parent still provides
    // LayoutParams.
    View root = inflater.inflate(R.layout.printer_header_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imgIndicator;
      // The search covers the root's descendants only. A root that is not a ViewGroup returns null
      // here, and the error names imgIndicator.
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.lblListHeader;
      TextView lblListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lblListHeader == null) {
        break missingId;
      }

      id = R.id.rlElement;
      RelativeLayout rlElement = ViewBindings.findChildViewById(rootView, id);
      if (rlElement == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; rlElement is a separate child found by ID.
      return new PrinterHeaderItemBinding((RelativeLayout) rootView, imgIndicator, lblListHeader,
          rlElement, seperator);
    }
    // The id variable keeps the last ID tried. With imgIndicator present but lblListHeader absent,
    // the message names lblListHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
