/*
 * Ties the main_device_command_header_item layout's indicator image, header label and inner
 * container to fields of one object. inflate builds the view tree, and bind finds the three
 * children in a fixed order under a RelativeLayout root. Any missing child ends binding with a
 * NullPointerException that names it, and no partial binding is returned.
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

public final class MainDeviceCommandHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView; a view of another class under this id makes bind throw ClassCastException
   * instead of NullPointerException.
   */
  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView lblListHeader;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView.
   */
  @NonNull
  public final RelativeLayout rlElement;

  private MainDeviceCommandHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgIndicator, @NonNull TextView lblListHeader,
      @NonNull RelativeLayout rlElement) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.lblListHeader = lblListHeader;
    this.rlElement = rlElement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceCommandHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceCommandHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root even when parent is given, and parent still
    // supplies layout parameters. attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.main_device_command_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceCommandHeaderItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each step records id before its lookup, so a break always leaves the id of the view that
    // failed.
    missingId: {
      id = R.id.imgIndicator;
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

      // The root cast comes last, so a non-RelativeLayout root is reported only after all children
      // were found.
      return new MainDeviceCommandHeaderItemBinding((RelativeLayout) rootView, imgIndicator,
          lblListHeader, rlElement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
