/*
 * Wraps the print_order_item layout, a product row for printing with a quantity stepper and text
 * fields, in typed public final fields. Either inflate overload builds the tree and passes its
 * root to bind. bind looks up each child by ID and, when all are present, builds the binding;
 * otherwise it throws naming the first missing ID. Here the rlElement field is the root view
 * itself, so rlElement and getRoot return the same object.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.R;

public final class PrintOrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stepper widget from the ElegantNumberButton library; bind requires one under ebtnQuantity.
   */
  @NonNull
  public final ElegantNumberButton ebtnQuantity;

  @NonNull
  public final LinearLayout llText;

  /**
   * Same object as rootView, taken by cast in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout rlElement;

  @NonNull
  public final TextView txtProduct;

  @NonNull
  public final TextView txtProductExtraInfo;

  @NonNull
  public final TextView txtProductOptions;

  @NonNull
  public final TextView txtQuantity;

  private PrintOrderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ElegantNumberButton ebtnQuantity, @NonNull LinearLayout llText,
      @NonNull RelativeLayout rlElement, @NonNull TextView txtProduct,
      @NonNull TextView txtProductExtraInfo, @NonNull TextView txtProductOptions,
      @NonNull TextView txtQuantity) {
    this.rootView = rootView;
    this.ebtnQuantity = ebtnQuantity;
    this.llText = llText;
    this.rlElement = rlElement;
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
  public static PrintOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind expects; attaching,
    // if asked, happens next.
    View root = inflater.inflate(R.layout.print_order_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintOrderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ebtnQuantity;
      // findChildViewById searches only below the root. When the root is not a ViewGroup it
      // returns null, and the error names ebtnQuantity.
      ElegantNumberButton ebtnQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ebtnQuantity == null) {
        break missingId;
      }

      id = R.id.llText;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      // The child search never matches the root itself, so rlElement is obtained by casting the
      // root. This step leaves id unchanged and cannot fail except by ClassCastException.
      RelativeLayout rlElement = (RelativeLayout) rootView;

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

      // Passes the same RelativeLayout twice, as rootView and as rlElement.
      return new PrintOrderItemBinding((RelativeLayout) rootView, ebtnQuantity, llText, rlElement,
          txtProduct, txtProductExtraInfo, txtProductOptions, txtQuantity);
    }
    // If txtProduct is the first missing child, id was just set to it, so the message names
    // txtProduct and not rlElement.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
