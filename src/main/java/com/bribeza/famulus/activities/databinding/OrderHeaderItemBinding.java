/*
 * Wraps the order_header_item layout in typed fields so callers reach its header image, label,
 * inner rlElement container and seperator without repeated lookups. Either inflate overload builds
 * the view tree and passes its root to bind. bind checks each required child in a fixed order and,
 * only when all are found, hands them to the private constructor. A missing child stops bind with
 * a NullPointerException naming that child's resource.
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

public final class OrderHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView lblListHeader;

  @NonNull
  public final RelativeLayout rlElement;

  /**
   * Typed as plain View, so the layout may use any view class under this ID without a cast
   * failing.
   */
  @NonNull
  public final View seperator;

  private OrderHeaderItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIndicator,
      @NonNull TextView lblListHeader, @NonNull RelativeLayout rlElement,
      @NonNull View seperator) {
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
  public static OrderHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs; a non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.order_header_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHeaderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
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

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; rlElement here is a child found
      // by ID, not the root itself.
      return new OrderHeaderItemBinding((RelativeLayout) rootView, imgIndicator, lblListHeader,
          rlElement, seperator);
    }
    // The id variable still holds the last ID tried. If only rlElement is absent, the message ends
    // with that view's full resource name, one ending in id/rlElement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
