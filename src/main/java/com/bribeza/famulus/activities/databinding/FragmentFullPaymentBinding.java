/*
 * Binds the fragment_full_payment layout: four Buttons, one EditText, four LinearLayout containers
 * and five TextViews (fourteen views in all), plus the RelativeLayout root. inflate builds the
 * view tree from the layout and hands the root to bind, which looks each view up by id in the
 * order the fields are declared. An instance is created only when all fourteen are found, so
 * callers can use every field without null checks. The first id not found ends the search and is
 * reported in a NullPointerException.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentFullPaymentBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout because bind casts the root to that class; getRoot is the
   * only way out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final Button btnPaySumUp;

  @NonNull
  public final Button btnPayVivaWallet;

  /**
   * edtGiven is typed as a plain EditText, so the view found under its id may be any EditText
   * subclass. Other view classes fail with ClassCastException during bind.
   */
  @NonNull
  public final EditText edtGiven;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llRemainingAmount;

  @NonNull
  public final LinearLayout llTotalAmount;

  @NonNull
  public final LinearLayout llTotalAmountGiven;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final TextView txtGivenTitle;

  @NonNull
  public final TextView txtRemainingAmount;

  @NonNull
  public final TextView txtRemainingTitle;

  @NonNull
  public final TextView txtTotalTitle;

  /**
   * Private; bind is the only caller and passes views it has already checked, in field order.
   */
  private FragmentFullPaymentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOK, @NonNull Button btnPaySumUp, @NonNull Button btnPayVivaWallet,
      @NonNull EditText edtGiven, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llRemainingAmount, @NonNull LinearLayout llTotalAmount,
      @NonNull LinearLayout llTotalAmountGiven, @NonNull TextView txtAmount,
      @NonNull TextView txtGivenTitle, @NonNull TextView txtRemainingAmount,
      @NonNull TextView txtRemainingTitle, @NonNull TextView txtTotalTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.btnPaySumUp = btnPaySumUp;
    this.btnPayVivaWallet = btnPayVivaWallet;
    this.edtGiven = edtGiven;
    this.llButtons = llButtons;
    this.llRemainingAmount = llRemainingAmount;
    this.llTotalAmount = llTotalAmount;
    this.llTotalAmountGiven = llTotalAmountGiven;
    this.txtAmount = txtAmount;
    this.txtGivenTitle = txtGivenTitle;
    this.txtRemainingAmount = txtRemainingAmount;
    this.txtRemainingTitle = txtRemainingTitle;
    this.txtTotalTitle = txtTotalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout parameters. addView
    // does the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_full_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with btnCancel through edtGiven present but llButtons absent, the break leaves id
    // at R.id.llButtons and the eight lookups after it are skipped.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.btnPaySumUp;
      Button btnPaySumUp = ViewBindings.findChildViewById(rootView, id);
      if (btnPaySumUp == null) {
        break missingId;
      }

      id = R.id.btnPayVivaWallet;
      Button btnPayVivaWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnPayVivaWallet == null) {
        break missingId;
      }

      id = R.id.edtGiven;
      EditText edtGiven = ViewBindings.findChildViewById(rootView, id);
      if (edtGiven == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llRemainingAmount;
      LinearLayout llRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (llRemainingAmount == null) {
        break missingId;
      }

      id = R.id.llTotalAmount;
      LinearLayout llTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmount == null) {
        break missingId;
      }

      id = R.id.llTotalAmountGiven;
      LinearLayout llTotalAmountGiven = ViewBindings.findChildViewById(rootView, id);
      if (llTotalAmountGiven == null) {
        break missingId;
      }

      id = R.id.txtAmount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }

      id = R.id.txtGivenTitle;
      TextView txtGivenTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGivenTitle == null) {
        break missingId;
      }

      id = R.id.txtRemainingAmount;
      TextView txtRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtRemainingAmount == null) {
        break missingId;
      }

      id = R.id.txtRemainingTitle;
      TextView txtRemainingTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtRemainingTitle == null) {
        break missingId;
      }

      id = R.id.txtTotalTitle;
      TextView txtTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so none of the fourteen arguments is null; the cast
      // of rootView is the last step that can fail.
      return new FragmentFullPaymentBinding((RelativeLayout) rootView, btnCancel, btnOK,
          btnPaySumUp, btnPayVivaWallet, edtGiven, llButtons, llRemainingAmount, llTotalAmount,
          llTotalAmountGiven, txtAmount, txtGivenTitle, txtRemainingAmount, txtRemainingTitle,
          txtTotalTitle);
    }
    // Converts the int id captured at the break into its resource name, so the message names the
    // view instead of a number. getResourceName throws Resources.NotFoundException if the id has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
