/*
 * Binds the fragment_history layout to typed fields, one of which is itself a binding. The view
 * under R.id.bottomBar is passed to BottomButtonsBinding.bind, and the resulting object is stored
 * instead of the raw view. inflate builds the tree and calls bind, which resolves bottomBar first
 * and then ten more views in declaration order, building an instance only when all are found. The
 * first id without a view is reported by name in a NullPointerException.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the BottomButtonsBinding built from the bottomBar view, not the view itself.
   */
  @NonNull
  public final BottomButtonsBinding bottomBar;

  @NonNull
  public final EditText edtSearch;

  /**
   * elstProducts and gvHistory are an ExpandableListView and a GridView. The views under those ids
   * must be of those classes, or the typed lookups in bind fail with ClassCastException.
   */
  @NonNull
  public final ExpandableListView elstProducts;

  @NonNull
  public final GridView gvHistory;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final SwitchCompat switchUnpaidOrder;

  @NonNull
  public final TextView txtCancelledPrice;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtPriceList;

  @NonNull
  public final TextView txtPrinterOption;

  @NonNull
  public final TextView txtTotalPrice;

  /**
   * Private; bind is the only caller and reaches it only after every lookup has returned a view.
   */
  private FragmentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomButtonsBinding bottomBar, @NonNull EditText edtSearch,
      @NonNull ExpandableListView elstProducts, @NonNull GridView gvHistory,
      @NonNull LinearLayout linearLayout, @NonNull SwitchCompat switchUnpaidOrder,
      @NonNull TextView txtCancelledPrice, @NonNull TextView txtEmpty,
      @NonNull TextView txtPriceList, @NonNull TextView txtPrinterOption,
      @NonNull TextView txtTotalPrice) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.edtSearch = edtSearch;
    this.elstProducts = elstProducts;
    this.gvHistory = gvHistory;
    this.linearLayout = linearLayout;
    this.switchUnpaidOrder = switchUnpaidOrder;
    this.txtCancelledPrice = txtCancelledPrice;
    this.txtEmpty = txtEmpty;
    this.txtPriceList = txtPriceList;
    this.txtPrinterOption = txtPrinterOption;
    this.txtTotalPrice = txtTotalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater borrows parent only for layout parameters. The addView below attaches the root
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomBar;
      // Fetched as a plain View because only BottomButtonsBinding.bind, called next, turns it into
      // a typed binding.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ten lookups. If it fails, that failure surfaces
      // before any missing view further down is detected.
      BottomButtonsBinding binding_bottomBar = BottomButtonsBinding.bind(bottomBar);

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.elstProducts;
      ExpandableListView elstProducts = ViewBindings.findChildViewById(rootView, id);
      if (elstProducts == null) {
        break missingId;
      }

      id = R.id.gvHistory;
      GridView gvHistory = ViewBindings.findChildViewById(rootView, id);
      if (gvHistory == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.switchUnpaidOrder;
      SwitchCompat switchUnpaidOrder = ViewBindings.findChildViewById(rootView, id);
      if (switchUnpaidOrder == null) {
        break missingId;
      }

      id = R.id.txtCancelledPrice;
      TextView txtCancelledPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelledPrice == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtPriceList;
      TextView txtPriceList = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceList == null) {
        break missingId;
      }

      id = R.id.txtPrinterOption;
      TextView txtPrinterOption = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterOption == null) {
        break missingId;
      }

      id = R.id.txtTotalPrice;
      TextView txtTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPrice == null) {
        break missingId;
      }

      // When every id resolves, the RelativeLayout root, the nested binding and the ten looked-up
      // views go into the constructor in field order.
      return new FragmentHistoryBinding((RelativeLayout) rootView, binding_bottomBar, edtSearch,
          elstProducts, gvHistory, linearLayout, switchUnpaidOrder, txtCancelledPrice, txtEmpty,
          txtPriceList, txtPrinterOption, txtTotalPrice);
    }
    // The id left by the break becomes its resource name, so the exception identifies the first
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
