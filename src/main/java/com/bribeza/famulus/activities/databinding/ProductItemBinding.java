/*
 * Wraps the product_item layout, a product row with a quantity stepper, an arrow image, text
 * fields and quantity containers, in typed public final fields. Either inflate overload builds the
 * view tree and passes its root to bind. bind resolves each child by ID in a fixed order and
 * throws on the first one missing. The rlElement field is the root itself rather than a child, so
 * it and getRoot return the same object.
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

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stepper from the ElegantNumberButton library; the layout must hold one under ebtnQuantity.
   */
  @NonNull
  public final ElegantNumberButton ebtnQuantity;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayout llQuantity;

  @NonNull
  public final LinearLayout llText;

  /**
   * Same object as rootView, taken by cast in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout rlElement;

  @NonNull
  public final RelativeLayout rlQuantity;

  @NonNull
  public final TextView txtProduct;

  @NonNull
  public final TextView txtProductExtraInfo;

  @NonNull
  public final TextView txtQuantity;

  private ProductItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ElegantNumberButton ebtnQuantity, @NonNull ImageView imgArrow,
      @NonNull LinearLayout llQuantity, @NonNull LinearLayout llText,
      @NonNull RelativeLayout rlElement, @NonNull RelativeLayout rlQuantity,
      @NonNull TextView txtProduct, @NonNull TextView txtProductExtraInfo,
      @NonNull TextView txtQuantity) {
    this.rootView = rootView;
    this.ebtnQuantity = ebtnQuantity;
    this.imgArrow = imgArrow;
    this.llQuantity = llQuantity;
    this.llText = llText;
    this.rlElement = rlElement;
    this.rlQuantity = rlQuantity;
    this.txtProduct = txtProduct;
    this.txtProductExtraInfo = txtProductExtraInfo;
    this.txtQuantity = txtQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container LayoutParams and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root that bind needs, not the parent.
    View root = inflater.inflate(R.layout.product_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ebtnQuantity;
      // findChildViewById searches children only. A root that is not a ViewGroup gives null, and
      // the error names ebtnQuantity.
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

      // The child search cannot match the root's own ID, so rlElement is the root cast to
      // RelativeLayout. id is not updated by this step.
      RelativeLayout rlElement = (RelativeLayout) rootView;

      id = R.id.rlQuantity;
      // rlQuantity, unlike rlElement, must be a real descendant with that ID.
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

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      // rootView and rlElement are passed as the same RelativeLayout. A child of the wrong class
      // fails earlier at its typed assignment with a ClassCastException.
      return new ProductItemBinding((RelativeLayout) rootView, ebtnQuantity, imgArrow, llQuantity,
          llText, rlElement, rlQuantity, txtProduct, txtProductExtraInfo, txtQuantity);
    }
    // If llText is found but rlQuantity is not, id was last set to rlQuantity, so the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
