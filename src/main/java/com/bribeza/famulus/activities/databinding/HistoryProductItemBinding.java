/*
 * Holds direct references to the views of the history_product_item layout, so callers can set its
 * text views and containers without repeated lookups. Both inflate overloads build the layout and
 * pass its root to bind. bind finds each required child in a fixed order and then calls the
 * private constructor. The root must be a RelativeLayout, and the first missing child stops
 * binding with a NullPointerException that names its id.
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

import com.bribeza.famulus.activities.R;

public final class HistoryProductItemBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it already typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llText;

  /**
   * Not a looked-up child: bind assigns the cast root here, so rlElement and rootView are the same
   * object.
   */
  @NonNull
  public final RelativeLayout rlElement;

  @NonNull
  public final TextView txtOptions;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtProduct;

  @NonNull
  public final TextView txtProductExtraInfo;

  @NonNull
  public final TextView txtQuantity;

  private HistoryProductItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llText,
      @NonNull RelativeLayout rlElement, @NonNull TextView txtOptions, @NonNull TextView txtPrice,
      @NonNull TextView txtProduct, @NonNull TextView txtProductExtraInfo,
      @NonNull TextView txtQuantity) {
    this.rootView = rootView;
    this.llText = llText;
    this.rlElement = rlElement;
    this.txtOptions = txtOptions;
    this.txtPrice = txtPrice;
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
  public static HistoryProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A binding built this way is not attached anywhere, and its root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters, while false makes it
    // return the layout's own root instead of parent. The manual addView that follows needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.history_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryProductItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.llText;
      LinearLayout llText = ViewBindings.findChildViewById(rootView, id);
      if (llText == null) {
        break missingId;
      }

      // The cast needs no lookup, but a root that is not a RelativeLayout throws
      // ClassCastException here, after llText is found and before the text views are checked.
      RelativeLayout rlElement = (RelativeLayout) rootView;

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

      return new HistoryProductItemBinding((RelativeLayout) rootView, llText, rlElement, txtOptions,
          txtPrice, txtProduct, txtProductExtraInfo, txtQuantity);
    }
    // Reached only through a break, so id still holds the failed lookup. If txtPrice and
    // txtQuantity are both absent, only txtPrice is named, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
