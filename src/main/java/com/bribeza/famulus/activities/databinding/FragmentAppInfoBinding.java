/*
 * Keeps typed, direct references to views of the fragment_app_info layout, so callers look them up
 * once instead of calling findViewById repeatedly. Either inflate overload builds the view tree
 * from R.layout.fragment_app_info and passes its root to bind. bind resolves each required child
 * id in alphabetical order and hands the results positionally to the private constructor. If any
 * id is absent, bind throws instead of returning a partly filled binding, so every field of a
 * returned instance is non-null. getRoot gives back the RelativeLayout under which all those
 * references live.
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
 * All fields are final and assigned once, so an instance stays tied to the single view tree it was
 * bound to. Inflating again yields a new instance pointing at new views, while references taken
 * from an old instance keep pointing at the old tree.
 */
public final class FragmentAppInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot; bind obtains it by
   * casting the view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field order, constructor parameter order and lookup order in bind all follow the alphabetical
   * order of the view ids, starting here with btnPrint. Keeping the three in step matters because
   * the constructor is positional.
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
  public final LinearLayout llEventEnd;

  @NonNull
  public final LinearLayout llEventInfoName;

  @NonNull
  public final LinearLayout llEventInfoUpdated;

  @NonNull
  public final LinearLayout llEventStart;

  @NonNull
  public final LinearLayout llFiscalPrinter;

  @NonNull
  public final LinearLayout llPendingOrder;

  @NonNull
  public final LinearLayout llPriceListName;

  @NonNull
  public final LinearLayout llPrintedOrder;

  @NonNull
  public final LinearLayout llRescueMode;

  @NonNull
  public final LinearLayout llTestPrint;

  @NonNull
  public final LinearLayout llTotalAmount;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlEventInfo;

  /**
   * The lookup in bind uses R.id.rlGeneraInfo with this exact spelling, so the layout id must keep
   * it for bind to succeed.
   */
  @NonNull
  public final RelativeLayout rlGeneraInfo;

  @NonNull
  public final ScrollView scContent;

  /**
   * The only Spinner here; bind requires it just as it requires the TextView txtPriceListNameValue
   * further down, so the layout must contain both ids.
   */
  @NonNull
  public final Spinner spPriceListNameValue;

  /**
   * TextView fields follow, still in alphabetical id order; bind requires every one of them.
   */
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
  public final TextView txtEventUpdate;

  @NonNull
  public final TextView txtEventUpdateDate;

  @NonNull
  public final TextView txtFiscalPrinter;

  @NonNull
  public final TextView txtGeneralInfo;

  @NonNull
  public final TextView txtOrderPrinted;

  @NonNull
  public final TextView txtOrderPrintedCount;

  @NonNull
  public final TextView txtPendingOrder;

  @NonNull
  public final TextView txtPendingOrderCount;

  @NonNull
  public final TextView txtPriceListName;

  @NonNull
  public final TextView txtPriceListNameValue;

  @NonNull
  public final TextView txtPrinter;

  @NonNull
  public final TextView txtPrinterCount;

  @NonNull
  public final TextView txtPrinterIP;

  @NonNull
  public final TextView txtRescueMode;

  @NonNull
  public final TextView txtRescueModeTitle;

  @NonNull
  public final TextView txtTestPrint;

  @NonNull
  public final TextView txtTestPrintValue;

  @NonNull
  public final TextView txtTotalAmount;

  @NonNull
  public final TextView txtTotalAmountCount;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtVersionMessage;

  @NonNull
  public final TextView txtWaiter;

  /**
   * Only bind calls this constructor, and only after every lookup returned non-null. Arguments are
   * matched by position, and many neighbouring parameters share the type LinearLayout or TextView.
   * Swapping two of them in a call therefore still compiles but silently puts each view in the
   * other's field.
   */
  private FragmentAppInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPrint,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout111,
      @NonNull LinearLayout llConnected, @NonNull LinearLayout llConnectedPrinters,
      @NonNull LinearLayout llEventEnd, @NonNull LinearLayout llEventInfoName,
      @NonNull LinearLayout llEventInfoUpdated, @NonNull LinearLayout llEventStart,
      @NonNull LinearLayout llFiscalPrinter, @NonNull LinearLayout llPendingOrder,
      @NonNull LinearLayout llPriceListName, @NonNull LinearLayout llPrintedOrder,
      @NonNull LinearLayout llRescueMode, @NonNull LinearLayout llTestPrint,
      @NonNull LinearLayout llTotalAmount, @NonNull RelativeLayout rlContent,
      @NonNull RelativeLayout rlEventInfo, @NonNull RelativeLayout rlGeneraInfo,
      @NonNull ScrollView scContent, @NonNull Spinner spPriceListNameValue,
      @NonNull TextView txtConnected, @NonNull TextView txtConnectedName,
      @NonNull TextView txtEventEnd, @NonNull TextView txtEventEndValue,
      @NonNull TextView txtEventInfo, @NonNull TextView txtEventInfoName,
      @NonNull TextView txtEventName, @NonNull TextView txtEventStart,
      @NonNull TextView txtEventStartValue, @NonNull TextView txtEventUpdate,
      @NonNull TextView txtEventUpdateDate, @NonNull TextView txtFiscalPrinter,
      @NonNull TextView txtGeneralInfo, @NonNull TextView txtOrderPrinted,
      @NonNull TextView txtOrderPrintedCount, @NonNull TextView txtPendingOrder,
      @NonNull TextView txtPendingOrderCount, @NonNull TextView txtPriceListName,
      @NonNull TextView txtPriceListNameValue, @NonNull TextView txtPrinter,
      @NonNull TextView txtPrinterCount, @NonNull TextView txtPrinterIP,
      @NonNull TextView txtRescueMode, @NonNull TextView txtRescueModeTitle,
      @NonNull TextView txtTestPrint, @NonNull TextView txtTestPrintValue,
      @NonNull TextView txtTotalAmount, @NonNull TextView txtTotalAmountCount,
      @NonNull TextView txtVersion, @NonNull TextView txtVersionMessage,
      @NonNull TextView txtWaiter) {
    // There are no null checks here; the @NonNull annotations only document the guarantee that
    // bind has already enforced.
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.linearLayout = linearLayout;
    this.linearLayout111 = linearLayout111;
    this.llConnected = llConnected;
    this.llConnectedPrinters = llConnectedPrinters;
    this.llEventEnd = llEventEnd;
    this.llEventInfoName = llEventInfoName;
    this.llEventInfoUpdated = llEventInfoUpdated;
    this.llEventStart = llEventStart;
    this.llFiscalPrinter = llFiscalPrinter;
    this.llPendingOrder = llPendingOrder;
    this.llPriceListName = llPriceListName;
    this.llPrintedOrder = llPrintedOrder;
    this.llRescueMode = llRescueMode;
    this.llTestPrint = llTestPrint;
    this.llTotalAmount = llTotalAmount;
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
    this.txtEventUpdate = txtEventUpdate;
    this.txtEventUpdateDate = txtEventUpdateDate;
    this.txtFiscalPrinter = txtFiscalPrinter;
    this.txtGeneralInfo = txtGeneralInfo;
    this.txtOrderPrinted = txtOrderPrinted;
    this.txtOrderPrintedCount = txtOrderPrintedCount;
    this.txtPendingOrder = txtPendingOrder;
    this.txtPendingOrderCount = txtPendingOrderCount;
    this.txtPriceListName = txtPriceListName;
    this.txtPriceListNameValue = txtPriceListNameValue;
    this.txtPrinter = txtPrinter;
    this.txtPrinterCount = txtPrinterCount;
    this.txtPrinterIP = txtPrinterIP;
    this.txtRescueMode = txtRescueMode;
    this.txtRescueModeTitle = txtRescueModeTitle;
    this.txtTestPrint = txtTestPrint;
    this.txtTestPrintValue = txtTestPrintValue;
    this.txtTotalAmount = txtTotalAmount;
    this.txtTotalAmountCount = txtTotalAmountCount;
    this.txtVersion = txtVersion;
    this.txtVersionMessage = txtVersionMessage;
    this.txtWaiter = txtWaiter;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower return type RelativeLayout, so callers can
   * use RelativeLayout methods without a cast. This is the view to use wherever the whole layout
   * is needed.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when there is no parent yet; the resulting root is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so layout_
    // attributes on the XML root are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; if bind fails it throws after inflation, so no half-bound
   * instance is ever returned.
   */
  @NonNull
  public static FragmentAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root rather than the
    // parent, which is the view bind needs. The parent is still passed so that LayoutParams are
    // built from the root's layout_ attributes for that parent's type.
    View root = inflater.inflate(R.layout.fragment_app_info, parent, false);
    // Attaching is done by hand instead; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding's root may already be part of the
    // parent's hierarchy.
    return bind(root);
  }

  /**
   * Resolves every required child id under rootView and stops at the first one not found. Example:
   * if every id before txtPrinterIP is present but txtPrinterIP is not, id holds R.id.txtPrinterIP
   * at the break. The thrown message then ends with its resource name in the form
   * package:id/txtPrinterIP.
   */
  @NonNull
  public static FragmentAppInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The only normal exit from this block is the return at its end; every break lands on the
    // throw below.
    missingId: {
      // id is set before each lookup so that, whichever check breaks out, it names the view that
      // was missing.
      id = R.id.btnPrint;
      // findChildViewById searches the root's children and their descendants, not rootView itself.
      // The result is cast to the declared type at this assignment, so an id that sits on a
      // different widget type throws ClassCastException here instead of yielding null.
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      // A missing view is detected here, and none of the later ids are looked up.
      if (btnPrint == null) {
        break missingId;
      }

      // The same pattern repeats for each remaining id; only the id and the declared type change.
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

      id = R.id.llEventInfoUpdated;
      LinearLayout llEventInfoUpdated = ViewBindings.findChildViewById(rootView, id);
      if (llEventInfoUpdated == null) {
        break missingId;
      }

      id = R.id.llEventStart;
      LinearLayout llEventStart = ViewBindings.findChildViewById(rootView, id);
      if (llEventStart == null) {
        break missingId;
      }

      id = R.id.llFiscalPrinter;
      LinearLayout llFiscalPrinter = ViewBindings.findChildViewById(rootView, id);
      if (llFiscalPrinter == null) {
        break missingId;
      }

      id = R.id.llPendingOrder;
      LinearLayout llPendingOrder = ViewBindings.findChildViewById(rootView, id);
      if (llPendingOrder == null) {
        break missingId;
      }

      id = R.id.llPriceListName;
      LinearLayout llPriceListName = ViewBindings.findChildViewById(rootView, id);
      if (llPriceListName == null) {
        break missingId;
      }

      id = R.id.llPrintedOrder;
      LinearLayout llPrintedOrder = ViewBindings.findChildViewById(rootView, id);
      if (llPrintedOrder == null) {
        break missingId;
      }

      id = R.id.llRescueMode;
      LinearLayout llRescueMode = ViewBindings.findChildViewById(rootView, id);
      if (llRescueMode == null) {
        break missingId;
      }

      id = R.id.llTestPrint;
      LinearLayout llTestPrint = ViewBindings.findChildViewById(rootView, id);
      if (llTestPrint == null) {
        break missingId;
      }

      id = R.id.llTotalAmount;
      LinearLayout llTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmount == null) {
        break missingId;
      }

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

      // Declared as Spinner, so the view carrying this id must be a Spinner or one of its
      // subclasses.
      id = R.id.spPriceListNameValue;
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

      id = R.id.txtEventUpdate;
      TextView txtEventUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtEventUpdate == null) {
        break missingId;
      }

      id = R.id.txtEventUpdateDate;
      TextView txtEventUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (txtEventUpdateDate == null) {
        break missingId;
      }

      id = R.id.txtFiscalPrinter;
      TextView txtFiscalPrinter = ViewBindings.findChildViewById(rootView, id);
      if (txtFiscalPrinter == null) {
        break missingId;
      }

      id = R.id.txtGeneralInfo;
      TextView txtGeneralInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralInfo == null) {
        break missingId;
      }

      id = R.id.txtOrderPrinted;
      TextView txtOrderPrinted = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderPrinted == null) {
        break missingId;
      }

      id = R.id.txtOrderPrintedCount;
      TextView txtOrderPrintedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtOrderPrintedCount == null) {
        break missingId;
      }

      id = R.id.txtPendingOrder;
      TextView txtPendingOrder = ViewBindings.findChildViewById(rootView, id);
      if (txtPendingOrder == null) {
        break missingId;
      }

      id = R.id.txtPendingOrderCount;
      TextView txtPendingOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (txtPendingOrderCount == null) {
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

      id = R.id.txtPrinterIP;
      TextView txtPrinterIP = ViewBindings.findChildViewById(rootView, id);
      if (txtPrinterIP == null) {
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

      id = R.id.txtTestPrint;
      TextView txtTestPrint = ViewBindings.findChildViewById(rootView, id);
      if (txtTestPrint == null) {
        break missingId;
      }

      id = R.id.txtTestPrintValue;
      TextView txtTestPrintValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTestPrintValue == null) {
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

      // Last lookup in alphabetical order; if it fails, every earlier view was found.
      id = R.id.txtWaiter;
      TextView txtWaiter = ViewBindings.findChildViewById(rootView, id);
      if (txtWaiter == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // RelativeLayout; any other root type fails here with ClassCastException, after all children
      // were found. Arguments must stay in the constructor's parameter order.
      return new FragmentAppInfoBinding((RelativeLayout) rootView, btnPrint, linearLayout,
          linearLayout111, llConnected, llConnectedPrinters, llEventEnd, llEventInfoName,
          llEventInfoUpdated, llEventStart, llFiscalPrinter, llPendingOrder, llPriceListName,
          llPrintedOrder, llRescueMode, llTestPrint, llTotalAmount, rlContent, rlEventInfo,
          rlGeneraInfo, scContent, spPriceListNameValue, txtConnected, txtConnectedName,
          txtEventEnd, txtEventEndValue, txtEventInfo, txtEventInfoName, txtEventName, txtEventStart,
          txtEventStartValue, txtEventUpdate, txtEventUpdateDate, txtFiscalPrinter, txtGeneralInfo,
          txtOrderPrinted, txtOrderPrintedCount, txtPendingOrder, txtPendingOrderCount,
          txtPriceListName, txtPriceListNameValue, txtPrinter, txtPrinterCount, txtPrinterIP,
          txtRescueMode, txtRescueModeTitle, txtTestPrint, txtTestPrintValue, txtTotalAmount,
          txtTotalAmountCount, txtVersion, txtVersionMessage, txtWaiter);
    }
    // This local missingId does not clash with the block label of the same name, because Java
    // keeps labels and variables in separate namespaces. getResourceName turns the numeric id into
    // the readable package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore see a NullPointerException, never a null return, when the layout and this
    // class disagree on which ids exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
