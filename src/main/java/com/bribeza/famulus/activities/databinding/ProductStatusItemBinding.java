/*
 * Wraps the product_status_item layout, a product row with a status button, price, stock, sent and
 * option text views and two LinearLayoutCompat groups, in typed final fields. Either inflate
 * overload builds the view tree and passes its root to bind. bind resolves ten children in a fixed
 * order and builds the binding only when all are present. The first missing one stops it with a
 * NullPointerException naming that ID.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class ProductStatusItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnStatus;

  @NonNull
  public final TextView lblExtraInfo;

  @NonNull
  public final TextView lblListItem;

  /**
   * AndroidX LinearLayoutCompat, so the view under linearLayout1 must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final RelativeLayout rlElement;

  @NonNull
  public final TextView txtOptions;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtSent;

  @NonNull
  public final TextView txtStock;

  /**
   * Private: instances come only from bind, after every child has passed its null check.
   */
  private ProductStatusItemBinding(@NonNull RelativeLayout rootView, @NonNull Button btnStatus,
      @NonNull TextView lblExtraInfo, @NonNull TextView lblListItem,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull LinearLayoutCompat linearLayout2,
      @NonNull RelativeLayout rlElement, @NonNull TextView txtOptions, @NonNull TextView txtPrice,
      @NonNull TextView txtSent, @NonNull TextView txtStock) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.lblExtraInfo = lblExtraInfo;
    this.lblListItem = lblListItem;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.rlElement = rlElement;
    this.txtOptions = txtOptions;
    this.txtPrice = txtPrice;
    this.txtSent = txtSent;
    this.txtStock = txtStock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container LayoutParams are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root instead of the parent.
    View root = inflater.inflate(R.layout.product_status_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductStatusItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnStatus;
      // Searches the root's descendants, not the root itself. A root that is not a ViewGroup
      // returns null, and the error names btnStatus.
      Button btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.lblExtraInfo;
      TextView lblExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (lblExtraInfo == null) {
        break missingId;
      }

      id = R.id.lblListItem;
      TextView lblListItem = ViewBindings.findChildViewById(rootView, id);
      if (lblListItem == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayoutCompat linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // Here rlElement is a descendant with its own ID, separate from the root.
      id = R.id.rlElement;
      RelativeLayout rlElement = ViewBindings.findChildViewById(rootView, id);
      if (rlElement == null) {
        break missingId;
      }

      id = R.id.txtOptions;
      TextView txtOptions = ViewBindings.findChildViewById(rootView, id);
      if (txtOptions == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtSent;
      TextView txtSent = ViewBindings.findChildViewById(rootView, id);
      if (txtSent == null) {
        break missingId;
      }

      id = R.id.txtStock;
      TextView txtStock = ViewBindings.findChildViewById(rootView, id);
      if (txtStock == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ProductStatusItemBinding((RelativeLayout) rootView, btnStatus, lblExtraInfo,
          lblListItem, linearLayout1, linearLayout2, rlElement, txtOptions, txtPrice, txtSent,
          txtStock);
    }
    // The message follows the step that failed. With the first nine children present and txtStock
    // absent, the name ends in id/txtStock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
