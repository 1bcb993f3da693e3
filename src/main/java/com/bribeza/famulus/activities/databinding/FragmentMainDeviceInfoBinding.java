/*
 * Wraps the inflated device-info layout in an object whose final fields point at each required
 * child view, so callers reach them without repeated lookups. The two inflate overloads build the
 * view tree from the layout resource and hand its root to bind. bind finds each child by ID under
 * that root and stops and throws at the first one that is absent; otherwise it passes every found
 * view to the private constructor. Instances do not change after construction, and getRoot returns
 * the top-level RelativeLayout that a host attaches or uses as its content view.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

/**
 * A view binding class for the layout resource {@code fragment_main_device_info.xml}.
 * <p>
 * This class holds references to the views in the layout.
 */
public final class FragmentMainDeviceInfoBinding implements ViewBinding {
  /**
   * The top-level view of the layout, cast from the View handed to bind; it is kept private and
   * exposed only through getRoot, so the interface method has a single source.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public final view field is assigned exactly once in the constructor, and bind reaches the
   * constructor only after every lookup has succeeded, which is what backs the non-null guarantee
   * on each one.
   */
  @NonNull
  public final Button btnPrint;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout111;

  @NonNull
  public final LinearLayout llConnected;

  @NonNull
  public final LinearLayout llConnectedPrinters;

  @NonNull
  public final LinearLayout llConnectedUsers;

  @NonNull
  public final LinearLayout llEventEnd;

  @NonNull
  public final LinearLayout llEventInfoName;

  @NonNull
  public final LinearLayout llEventStart;

  @NonNull
  public final LinearLayout llPriceListName;

  @NonNull
  public final LinearLayout llRescueMode;

  @NonNull
  public final LinearLayout llTotalAmount;

  @NonNull
  public final LinearLayout llTotalOrders;

  /**
   * These RelativeLayout fields are children found by ID and are distinct from rootView, because
   * the lookup in bind searches below the root and never matches the root itself.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlEventInfo;

  @NonNull
  public final RelativeLayout rlGeneraInfo;

  /**
   * bind assigns the found View to this declared type with no check of its own, so a layout
   * element with this ID that is of another class fails with a ClassCastException during binding.
   */
  @NonNull
  public final ScrollView scContent;

  /**
   * The only Spinner in the binding; nothing here sets its adapter or selection, so that is left
   * to the caller.
   */
  @NonNull
  public final Spinner spPriceListNameValue;

  @NonNull
  public final TextView txtConnected;

  @NonNull
  public final TextView txtConnectedName;

  @NonNull
  public final TextView txtEventEnd;

  @NonNull
  public final TextView txtEventEndValue;

  @NonNull
  public final TextView txtEventInfo;

  @NonNull
  public final TextView txtEventInfoName;

  @NonNull
  public final TextView txtEventName;

  @NonNull
  public final TextView txtEventStart;

  @NonNull
  public final TextView txtEventStartValue;

  @NonNull
  public final TextView txtGeneralInfo;

  @NonNull
  public final TextView txtPriceListName;

  @NonNull
  public final TextView txtPriceListNameValue;

  @NonNull
  public final TextView txtPrinter;

  @NonNull
  public final TextView txtPrinterCount;

  @NonNull
  public final TextView txtRescueMode;

  @NonNull
  public final TextView txtRescueModeTitle;

  @NonNull
  public final TextView txtTotalAmount;

  @NonNull
  public final TextView txtTotalAmountCount;

  @NonNull
  public final TextView txtTotalOrder;

  @NonNull
  public final TextView txtTotalOrderCount;

  @NonNull
  public final TextView txtUserCount;

  @NonNull
  public final TextView txtUsers;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtVersionMessage;

  @NonNull
  public final TextView txtWaiter;

  /**
   * Private, so an instance can only come from bind, which ensures every argument was found; the
   * parameter order matches the call at the end of bind and must be kept in step with it when
   * views are added or removed.
   */
  private FragmentMainDeviceInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPrint,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout111,
      @NonNull LinearLayout llConnected, @NonNull LinearLayout llConnectedPrinters,
      @NonNull LinearLayout llConnectedUsers, @NonNull LinearLayout llEventEnd,
      @NonNull LinearLayout llEventInfoName, @NonNull LinearLayout llEventStart,
      @NonNull LinearLayout llPriceListName, @NonNull LinearLayout llRescueMode,
      @NonNull LinearLayout llTotalAmount, @NonNull LinearLayout llTotalOrders,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlEventInfo,
      @NonNull RelativeLayout rlGeneraInfo, @NonNull ScrollView scContent,
      @NonNull Spinner spPriceListNameValue, @NonNull TextView txtConnected,
      @NonNull TextView txtConnectedName, @NonNull TextView txtEventEnd,
      @NonNull TextView txtEventEndValue, @NonNull TextView txtEventInfo,
      @NonNull TextView txtEventInfoName, @NonNull TextView txtEventName,
      @NonNull TextView txtEventStart, @NonNull TextView txtEventStartValue,
      @NonNull TextView txtGeneralInfo, @NonNull TextView txtPriceListName,
      @NonNull TextView txtPriceListNameValue, @NonNull TextView txtPrinter,
      @NonNull TextView txtPrinterCount, @NonNull TextView txtRescueMode,
      @NonNull TextView txtRescueModeTitle, @NonNull TextView txtTotalAmount,
      @NonNull TextView txtTotalAmountCount, @NonNull TextView txtTotalOrder,
      @NonNull TextView txtTotalOrderCount, @NonNull TextView txtUserCount,
      @NonNull TextView txtUsers, @NonNull TextView txtVersion,
      @NonNull TextView txtVersionMessage, @NonNull TextView txtWaiter) {
    // Plain field assignment with no copying or checks; the non-null contract rests entirely on
    // bind.
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.linearLayout = linearLayout;
    this.linearLayout111 = linearLayout111;
    this.llConnected = llConnected;
    this.llConnectedPrinters = llConnectedPrinters;
    this.llConnectedUsers = llConnectedUsers;
    this.llEventEnd = llEventEnd;
    this.llEventInfoName = llEventInfoName;
    this.llEventStart = llEventStart;
    this.llPriceListName = llPriceListName;
    this.llRescueMode = llRescueMode;
    this.llTotalAmount = llTotalAmount;
    this.llTotalOrders = llTotalOrders;
    this.rlContent = rlContent;
    this.rlEventInfo = rlEventInfo;
    this.rlGeneraInfo = rlGeneraInfo;
    this.scContent = scContent;
    this.spPriceListNameValue = spPriceListNameValue;
    this.txtConnected = txtConnected;
    this.txtConnectedName = txtConnectedName;
    this.txtEventEnd = txtEventEnd;
    this.txtEventEndValue = txtEventEndValue;
    this.txtEventInfo = txtEventInfo;
    this.txtEventInfoName = txtEventInfoName;
    this.txtEventName = txtEventName;
    this.txtEventStart = txtEventStart;
    this.txtEventStartValue = txtEventStartValue;
    this.txtGeneralInfo = txtGeneralInfo;
    this.txtPriceListName = txtPriceListName;
    this.txtPriceListNameValue = txtPriceListNameValue;
    this.txtPrinter = txtPrinter;
    this.txtPrinterCount = txtPrinterCount;
    this.txtRescueMode = txtRescueMode;
    this.txtRescueModeTitle = txtRescueModeTitle;
    this.txtTotalAmount = txtTotalAmount;
    this.txtTotalAmountCount = txtTotalAmountCount;
    this.txtTotalOrder = txtTotalOrder;
    this.txtTotalOrderCount = txtTotalOrderCount;
    this.txtUserCount = txtUserCount;
    this.txtUsers = txtUsers;
    this.txtVersion = txtVersion;
    this.txtVersionMessage = txtVersionMessage;
    this.txtWaiter = txtWaiter;
  }

  /**
   * Satisfies ViewBinding with the narrower RelativeLayout return type, a covariant override, so
   * callers get the concrete root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for callers without a parent: the root gets no layout params from a parent and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static FragmentMainDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent requires a non-null parent, because addView is then called on
   * it.
   */
  @NonNull
  public static FragmentMainDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: the parent is still used to build the
    // root's layout params, while LayoutInflater would otherwise return the parent instead of the
    // new root, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_main_device_info, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation, so the root is appended as the parent's last child with
      // the layout params that inflation produced.
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to the parent.
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout; the cast at the end throws
   * ClassCastException for any other view class, and only after all lookups have run.
   */
  @NonNull
  public static FragmentMainDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // throw below, with id still holding the ID that failed.
    missingId: {
      // Lookups run in field order, so the error names the first absent view even when several are
      // missing; for example, with both btnPrint and txtWaiter absent, only btnPrint is reported.
      id = R.id.btnPrint;
      // findChildViewById searches the descendants of rootView, one direct child's subtree after
      // another, so nesting depth in the layout does not matter; with a duplicate ID the first
      // match in that order is returned.
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout111;
      LinearLayout linearLayout111 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout111 == null) {
        break missingId;
      }

      id = R.id.llConnected;
      LinearLayout llConnected = ViewBindings.findChildViewById(rootView, id);
      if (llConnected == null) {
        break missingId;
      }

      id = R.id.llConnectedPrinters;
      LinearLayout llConnectedPrinters = ViewBindings.findChildViewById(rootView, id);
      if (llConnectedPrinters == null) {
        break missingId;
      }

      id = R.id.llConnectedUsers;
      LinearLayout llConnectedUsers = ViewBindings.findChildViewById(rootView, id);
      if (llConnectedUsers == null) {
        break missingId;
      }

      id = R.id.llEventEnd;
      LinearLayout llEventEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEventEnd == null) {
        break missingId;
      }

      id = R.id.llEventInfoName;
      LinearLayout llEventInfoName = ViewBindings.findChildViewById(rootView, id);
      if (llEventInfoName == null) {
        break missingId;
      }

      id = R.id.llEventStart;
      LinearLayout llEventStart = ViewBindings.findChildViewById(rootView, id);
      if (llEventStart == null) {
        break missingId;
      }

      id = R.id.llPriceListName;
      LinearLayout llPriceListName = ViewBindings.findChildViewById(rootView, id);
      if (llPriceListName == null) {
        break missingId;
      }

      id = R.id.llRescueMode;
      LinearLayout llRescueMode = ViewBindings.findChildViewById(rootView, id);
      if (llRescueMode == null) {
        break missingId;
      }

      id = R.id.llTotalAmount;
      LinearLayout llTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmount == null) {
        break missingId;
      }

      id = R.id.llTotalOrders;
      LinearLayout llTotalOrders = ViewBindings.findChildViewById(rootView, id);
      if (llTotalOrders == null) {
        break missingId;
      }

      // RelativeLayout children are looked up like every other view; only the outer root is taken
      // without a lookup.
      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlEventInfo;
      RelativeLayout rlEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlEventInfo == null) {
        break missingId;
      }

      id = R.id.rlGeneraInfo;
      RelativeLayout rlGeneraInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlGeneraInfo == null) {
        break missingId;
      }

      id = R.id.scContent;
      ScrollView scContent = ViewBindings.findChildViewById(rootView, id);
      if (scContent == null) {
        break missingId;
      }

      id = R.id.spPriceListNameValue;
      // The generic result is cast to the declared type at this assignment, so an element with
      // this ID that is not a Spinner throws ClassCastException here rather than taking the
      // missing-ID path.
      Spinner spPriceListNameValue = ViewBindings.findChildViewById(rootView, id);
      if (spPriceListNameValue == null) {
        break missingId;
      }

      id = R.id.txtConnected;
      TextView txtConnected = ViewBindings.findChildViewById(rootView, id);
      if (txtConnected == null) {
        break missingId;
      }

      id = R.id.txtConnectedName;
      TextView txtConnectedName = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectedName == null) {
        break missingId;
      }

      id = R.id.txtEventEnd;
      TextView txtEventEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtEventEnd == null) {
        break missingId;
      }

      id = R.id.txtEventEndValue;
      TextView txtEventEndValue = ViewBindings.findChildViewById(rootView, id);
      if (txtEventEndValue == null) {
        break missingId;
      }

      id = R.id.txtEventInfo;
      TextView txtEventInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtEventInfo == null) {
        break missingId;
      }

      id = R.id.txtEventInfoName;
      TextView txtEventInfoName = ViewBindings.findChildViewById(rootView, id);
      if (txtEventInfoName == null) {
        break missingId;
      }

      id = R.id.txtEventName;
      TextView txtEventName = ViewBindings.findChildViewById(rootView, id);
      if (txtEventName == null) {
        break missingId;
      }

      id = R.id.txtEventStart;
      TextView txtEventStart = ViewBindings.findChildViewById(rootView, id);
      if (txtEventStart == null) {
        break missingId;
      }

      id = R.id.txtEventStartValue;
      TextView txtEventStartValue = ViewBindings.findChildViewById(rootView, id);
      if (txtEventStartValue == null) {
        break missingId;
      }

      id = R.id.txtGeneralInfo;
      TextView txtGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralInfo == null) {
        break missingId;
      }

      id = R.id.txtPriceListName;
      TextView txtPriceListName = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceListName == null) {
        break missingId;
      }

      id = R.id.txtPriceListNameValue;
      TextView txtPriceListNameValue = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceListNameValue == null) {
        break missingId;
      }

      id = R.id.txtPrinter;
      TextView txtPrinter = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinter == null) {
        break missingId;
      }

      id = R.id.txtPrinterCount;
      TextView txtPrinterCount = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterCount == null) {
        break missingId;
      }

      id = R.id.txtRescueMode;
      TextView txtRescueMode = ViewBindings.findChildViewById(rootView, id);
      if (txtRescueMode == null) {
        break missingId;
      }

      id = R.id.txtRescueModeTitle;
      TextView txtRescueModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRescueModeTitle == null) {
        break missingId;
      }

      id = R.id.txtTotalAmount;
      TextView txtTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalAmount == null) {
        break missingId;
      }

      id = R.id.txtTotalAmountCount;
      TextView txtTotalAmountCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalAmountCount == null) {
        break missingId;
      }

      id = R.id.txtTotalOrder;
      TextView txtTotalOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalOrder == null) {
        break missingId;
      }

      id = R.id.txtTotalOrderCount;
      TextView txtTotalOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalOrderCount == null) {
        break missingId;
      }

      id = R.id.txtUserCount;
      TextView txtUserCount = ViewBindings.findChildViewById(rootView, id);
      if (txtUserCount == null) {
        break missingId;
      }

      id = R.id.txtUsers;
      TextView txtUsers = ViewBindings.findChildViewById(rootView, id);
      if (txtUsers == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.txtVersionMessage;
      TextView txtVersionMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionMessage == null) {
        break missingId;
      }

      // Last lookup; when it succeeds, control falls through to the constructor call below.
      id = R.id.txtWaiter;
      TextView txtWaiter = ViewBindings.findChildViewById(rootView, id);
      if (txtWaiter == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block, so every argument is non-null here;
      // the root is cast rather than looked up because it is the view that was passed in.
      return new FragmentMainDeviceInfoBinding((RelativeLayout) rootView, btnPrint, linearLayout,
          linearLayout111, llConnected, llConnectedPrinters, llConnectedUsers, llEventEnd,
          llEventInfoName, llEventStart, llPriceListName, llRescueMode, llTotalAmount,
          llTotalOrders, rlContent, rlEventInfo, rlGeneraInfo, scContent, spPriceListNameValue,
          txtConnected, txtConnectedName, txtEventEnd, txtEventEndValue, txtEventInfo,
          txtEventInfoName, txtEventName, txtEventStart, txtEventStartValue, txtGeneralInfo,
          txtPriceListName, txtPriceListNameValue, txtPrinter, txtPrinterCount, txtRescueMode,
          txtRescueModeTitle, txtTotalAmount, txtTotalAmountCount, txtTotalOrder,
          txtTotalOrderCount, txtUserCount, txtUsers, txtVersion, txtVersionMessage, txtWaiter);
    }
    // Turns the failing numeric ID into its full resource name, in package:type/entry form, so the
    // message names the view; for example, a missing txtWaiter is reported with a name ending in
    // id/txtWaiter.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws a NullPointerException instead of returning null, so it never yields a binding
    // with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
