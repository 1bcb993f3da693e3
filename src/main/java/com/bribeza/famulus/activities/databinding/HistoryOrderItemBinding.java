/*
 * Binds the views of history_order_item to final fields: two ImageButtons, a CheckBox, three
 * LinearLayouts, five TextViews and a plain View. The RelativeLayout root also serves as the
 * rlOrderItem field. The inflate overload that takes a parent lets a caller supply the container
 * for layout params and choose whether to attach. bind does the per-id lookups in a fixed order
 * and throws on the first absent one. The returned object holds direct references, so later field
 * reads need no further searching.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class HistoryOrderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageButton btnPrinter;

  @NonNull
  public final CheckBox chkSelect;

  @NonNull
  public final LinearLayout llDetails;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llUserDetail;

  /**
   * Same object as rootView; bind assigns it from the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout rlOrderItem;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtOrderId;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTable;

  /**
   * Typed as plain View, so any view type with id viewLine satisfies the lookup without a
   * narrowing cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so the only way to build an instance is bind, after its null checks.
   */
  private HistoryOrderItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnMenu,
      @NonNull ImageButton btnPrinter, @NonNull CheckBox chkSelect, @NonNull LinearLayout llDetails,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout llUserDetail,
      @NonNull RelativeLayout rlOrderItem, @NonNull TextView txtDate, @NonNull TextView txtOrderId,
      @NonNull TextView txtPrice, @NonNull TextView txtStatus, @NonNull TextView txtTable,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnMenu = btnMenu;
    this.btnPrinter = btnPrinter;
    this.chkSelect = chkSelect;
    this.llDetails = llDetails;
    this.llTitle = llTitle;
    this.llUserDetail = llUserDetail;
    this.rlOrderItem = rlOrderItem;
    this.txtDate = txtDate;
    this.txtOrderId = txtOrderId;
    this.txtPrice = txtPrice;
    this.txtStatus = txtStatus;
    this.txtTable = txtTable;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is detached and gets no container layout params.
   */
  @NonNull
  public static HistoryOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; the attach decision is made below,
    // and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.history_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryOrderItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    // If the root is not a ViewGroup, every lookup returns null, so the first one fails and the
    // exception names btnMenu.
    missingId: {
      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnPrinter;
      ImageButton btnPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnPrinter == null) {
        break missingId;
      }

      id = R.id.chkSelect;
      CheckBox chkSelect = ViewBindings.findChildViewById(rootView, id);
      if (chkSelect == null) {
        break missingId;
      }

      id = R.id.llDetails;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.llUserDetail;
      LinearLayout llUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (llUserDetail == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root is taken directly; a root
      // that is not a RelativeLayout throws ClassCastException here, before the remaining lookups
      // run.
      RelativeLayout rlOrderItem = (RelativeLayout) rootView;

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtOrderId;
      TextView txtOrderId = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderId == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTable;
      TextView txtTable = ViewBindings.findChildViewById(rootView, id);
      if (txtTable == null) {
        break missingId;
      }

      // viewLine is the last lookup, so the exception names it only when all the views checked
      // before it are present.
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as rlOrderItem, so both fields
      // refer to one view.
      return new HistoryOrderItemBinding((RelativeLayout) rootView, btnMenu, btnPrinter, chkSelect,
          llDetails, llTitle, llUserDetail, rlOrderItem, txtDate, txtOrderId, txtPrice, txtStatus,
          txtTable, viewLine);
    }
    // getResourceName gives a name of the form package:id/entry, for example package:id/txtPrice
    // when only that view is missing; an id unknown to the resources throws
    // Resources.NotFoundException instead of this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
