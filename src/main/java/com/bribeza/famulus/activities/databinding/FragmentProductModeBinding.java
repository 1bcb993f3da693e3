/*
 * Wraps a RelativeLayout inflated from fragment_product_mode and gives direct references to its
 * RecyclerView, its TextView and a nested binding for the bottom bar. Callers either inflate the
 * layout through one of the two inflate methods or hand an already inflated root to bind. Both
 * paths end in bind, which resolves every child once and throws if any is absent, so a returned
 * binding never holds a null field.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentProductModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding built from the child view with id bottomBar, not the raw view, so
   * callers reach the bar's own children through it.
   */
  @NonNull
  public final BottomButtonsBinding bottomBar;

  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final TextView txtTable;

  private FragmentProductModeBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomButtonsBinding bottomBar, @NonNull RecyclerView rvProducts,
      @NonNull TextView txtTable) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.rvProducts = rvProducts;
    this.txtTable = txtTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere.
   */
  @NonNull
  public static FragmentProductModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params for the root; attaching
    // is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_product_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductModeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      View bottomBar;
      id = R.id.bottomBar;
      bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The included layout is bound at once, before rvProducts and txtTable are looked up.
      BottomButtonsBinding binding_bottomBar = BottomButtonsBinding.bind(bottomBar);

      id = R.id.rvProducts;
      RecyclerView rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.txtTable;
      TextView txtTable = ViewBindings.findChildViewById(rootView, id);
      if (txtTable == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentProductModeBinding((RelativeLayout) rootView, binding_bottomBar, rvProducts,
          txtTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
