/*
 * Wraps the order_item layout, a product row with a quantity stepper, an arrow image and several
 * text views, in public final fields. Either inflate overload builds the view tree and passes its
 * root to bind. bind resolves ten children in a fixed order and builds the binding only when all
 * of them exist; otherwise it throws naming the first one it could not find. Instances come only
 * from bind, so every field is non-null for the binding's lifetime.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.R;

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Quantity stepper widget from the ElegantNumberButton library; bind fails unless the layout
   * holds a view of this class under ebtnQuantity.
   */
  @NonNull
  public final ElegantNumberButton ebtnQuantity;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayout llQuantity;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final RelativeLayout rlElement;

  @NonNull
  public final RelativeLayout rlQuantity;

  @NonNull
  public final TextView txtProduct;

  @NonNull
  public final TextView txtProductExtraInfo;

  @NonNull
  public final TextView txtProductOptions;

  @NonNull
  public final TextView txtQuantity;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check.
   */
  private OrderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ElegantNumberButton ebtnQuantity, @NonNull ImageView imgArrow,
      @NonNull LinearLayout llQuantity, @NonNull LinearLayout llText,
      @NonNull RelativeLayout rlElement, @NonNull RelativeLayout rlQuantity,
      @NonNull TextView txtProduct, @NonNull TextView txtProductExtraInfo,
      @NonNull TextView txtProductOptions, @NonNull TextView txtQuantity) {
    this.rootView = rootView;
    this.ebtnQuantity = ebtnQuantity;
    this.imgArrow = imgArrow;
    this.llQuantity = llQuantity;
    this.llText = llText;
    this.rlElement = rlElement;
    this.rlQuantity = rlQuantity;
    this.txtProduct = txtProduct;
    this.txtProductExtraInfo = txtProductExtraInfo;
    this.txtProductOptions = txtProductOptions;
    this.txtQuantity = txtQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no LayoutParams from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the layout root; attaching is done by hand below
    // when requested.
    View root = inflater.inflate(R.layout.order_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call and
    // landing on the throw below.
    missingId: {
      id = R.id.ebtnQuantity;
      // ViewBindings.findChildViewById searches only the root's children, not the root itself. A
      // root that is not a ViewGroup yields null here, and the error names ebtnQuantity.
      ElegantNumberButton ebtnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ebtnQuantity == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.llQuantity;
      LinearLayout llQuantity = ViewBindings.findChildViewById(rootView, id);
      if (llQuantity == null) {
        break missingId;
      }

      id = R.id.llText;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      // Unlike the layouts where rlElement is the root, here it must be a descendant carrying that
      // ID.
      id = R.id.rlElement;
      RelativeLayout rlElement = ViewBindings.findChildViewById(rootView, id);
      if (rlElement == null) {
        break missingId;
      }

      id = R.id.rlQuantity;
      RelativeLayout rlQuantity = ViewBindings.findChildViewById(rootView, id);
      if (rlQuantity == null) {
        break missingId;
      }

      id = R.id.txtProduct;
      TextView txtProduct = ViewBindings.findChildViewById(rootView, id);
      if (txtProduct == null) {
        break missingId;
      }

      id = R.id.txtProductExtraInfo;
      TextView txtProductExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtProductExtraInfo == null) {
        break missingId;
      }

      id = R.id.txtProductOptions;
      TextView txtProductOptions = ViewBindings.findChildViewById(rootView, id);
      if (txtProductOptions == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root. A child found with the right ID but the wrong class
      // fails at its typed assignment above with a ClassCastException.
      return new OrderItemBinding((RelativeLayout) rootView, ebtnQuantity, imgArrow, llQuantity,
          llText, rlElement, rlQuantity, txtProduct, txtProductExtraInfo, txtProductOptions,
          txtQuantity);
    }
    // The message uses the ID of the failed step. For example, if the first nine children exist
    // but txtQuantity does not, the name ends in id/txtQuantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
