/*
 * Binds every control of the main_device_product_detail layout to a typed field of one object: two
 * buttons, four text inputs, two switches, seven text labels and ten containers. Callers get them
 * by inflating the layout or by passing an existing root to bind. bind searches for the 25
 * required children in alphabetical order and passes them, with the root cast to RelativeLayout,
 * to the private constructor. Any missing child aborts with a NullPointerException naming the
 * first absent id, so a returned binding never holds a null field. The binding only holds views:
 * it reads no input and registers no listeners.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class MainDeviceProductDetailBinding implements ViewBinding {
  /**
   * The layout root, kept private and handed out through getRoot, for example to set it as a
   * screen's content or to add it to a container.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The buttons are exposed as plain Button references, and nothing in this class attaches click
   * handlers to them.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * The four EditText fields are returned as found. The binding never reads or checks their text,
   * so any parsing of price or stock input is done by whoever uses these references.
   */
  @NonNull
  public final EditText edtExtraInfo;

  @NonNull
  public final EditText edtPrice;

  @NonNull
  public final EditText edtProductName;

  @NonNull
  public final EditText edtStock;

  /**
   * Named with a different prefix than the ll containers, but found the same way by its own id,
   * and just as required.
   */
  @NonNull
  public final LinearLayout linearLayoutUpdatedStock;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llEnabled;

  @NonNull
  public final LinearLayout llExtraInfo;

  @NonNull
  public final LinearLayout llIgnoreStock;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llProductName;

  @NonNull
  public final LinearLayout llStock;

  @NonNull
  public final RelativeLayout rlEnabled;

  @NonNull
  public final RelativeLayout rlIgnore;

  /**
   * Both switches are typed as android.widget.Switch. Because the lookup is generic, assigning its
   * result casts the found view, so a layout that uses another switch class under these ids fails
   * during bind with ClassCastException.
   */
  @NonNull
  public final Switch swEnabled;

  @NonNull
  public final Switch swIgnore;

  @NonNull
  public final TextView txtEnabled;

  @NonNull
  public final TextView txtExtraInfo;

  @NonNull
  public final TextView txtIgnoreStock;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtProductName;

  /**
   * txtSoldStock is a text label like the others; the binding computes nothing for it, and its
   * content is set by callers.
   */
  @NonNull
  public final TextView txtSoldStock;

  @NonNull
  public final TextView txtStock;

  /**
   * Takes the root plus 25 children in the same alphabetical order bind finds them. Since it is
   * private and only stores references, every non-null guarantee comes from bind.
   */
  private MainDeviceProductDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull EditText edtExtraInfo,
      @NonNull EditText edtPrice, @NonNull EditText edtProductName, @NonNull EditText edtStock,
      @NonNull LinearLayout linearLayoutUpdatedStock, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llEnabled, @NonNull LinearLayout llExtraInfo,
      @NonNull LinearLayout llIgnoreStock, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llProductName, @NonNull LinearLayout llStock,
      @NonNull RelativeLayout rlEnabled, @NonNull RelativeLayout rlIgnore,
      @NonNull Switch swEnabled, @NonNull Switch swIgnore, @NonNull TextView txtEnabled,
      @NonNull TextView txtExtraInfo, @NonNull TextView txtIgnoreStock, @NonNull TextView txtPrice,
      @NonNull TextView txtProductName, @NonNull TextView txtSoldStock,
      @NonNull TextView txtStock) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtExtraInfo = edtExtraInfo;
    this.edtPrice = edtPrice;
    this.edtProductName = edtProductName;
    this.edtStock = edtStock;
    this.linearLayoutUpdatedStock = linearLayoutUpdatedStock;
    this.llButtons = llButtons;
    this.llEnabled = llEnabled;
    this.llExtraInfo = llExtraInfo;
    this.llIgnoreStock = llIgnoreStock;
    this.llPrice = llPrice;
    this.llProductName = llProductName;
    this.llStock = llStock;
    this.rlEnabled = rlEnabled;
    this.rlIgnore = rlIgnore;
    this.swEnabled = swEnabled;
    this.swIgnore = swIgnore;
    this.txtEnabled = txtEnabled;
    this.txtExtraInfo = txtExtraInfo;
    this.txtIgnoreStock = txtIgnoreStock;
    this.txtPrice = txtPrice;
    this.txtProductName = txtProductName;
    this.txtSoldStock = txtSoldStock;
    this.txtStock = txtStock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds an unattached tree with no parent; the caller places getRoot() in a container when
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can create matching layout parameters, but false keeps
    // the return value the layout's own root. When attachToParent is true, the manual addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.main_device_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceProductDetailBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each of the 25 steps sets id, searches, and breaks on null. If edtPrice is absent,
    // btnCancel, btnOk and edtExtraInfo are found, the fourth search returns null, the message
    // names edtPrice, and later views are never searched.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edtExtraInfo;
      EditText edtExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (edtExtraInfo == null) {
        break missingId;
      }

      id = R.id.edtPrice;
      EditText edtPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtPrice == null) {
        break missingId;
      }

      id = R.id.edtProductName;
      EditText edtProductName = ViewBindings.findChildViewById(rootView, id);
      if (edtProductName == null) {
        break missingId;
      }

      id = R.id.edtStock;
      EditText edtStock = ViewBindings.findChildViewById(rootView, id);
      if (edtStock == null) {
        break missingId;
      }

      // This and the following ll lookups find containers rather than inputs, but a missing
      // container stops binding just like a missing input.
      id = R.id.linearLayoutUpdatedStock;
      LinearLayout linearLayoutUpdatedStock = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUpdatedStock == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llEnabled;
      LinearLayout llEnabled = ViewBindings.findChildViewById(rootView, id);
      if (llEnabled == null) {
        break missingId;
      }

      id = R.id.llExtraInfo;
      LinearLayout llExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (llExtraInfo == null) {
        break missingId;
      }

      id = R.id.llIgnoreStock;
      LinearLayout llIgnoreStock = ViewBindings.findChildViewById(rootView, id);
      if (llIgnoreStock == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.llProductName;
      LinearLayout llProductName = ViewBindings.findChildViewById(rootView, id);
      if (llProductName == null) {
        break missingId;
      }

      id = R.id.llStock;
      LinearLayout llStock = ViewBindings.findChildViewById(rootView, id);
      if (llStock == null) {
        break missingId;
      }

      id = R.id.rlEnabled;
      RelativeLayout rlEnabled = ViewBindings.findChildViewById(rootView, id);
      if (rlEnabled == null) {
        break missingId;
      }

      id = R.id.rlIgnore;
      RelativeLayout rlIgnore = ViewBindings.findChildViewById(rootView, id);
      if (rlIgnore == null) {
        break missingId;
      }

      id = R.id.swEnabled;
      // The search result is cast to Switch at this assignment, so a type mismatch throws here
      // before the null test runs.
      Switch swEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swEnabled == null) {
        break missingId;
      }

      id = R.id.swIgnore;
      Switch swIgnore = ViewBindings.findChildViewById(rootView, id);
      if (swIgnore == null) {
        break missingId;
      }

      id = R.id.txtEnabled;
      TextView txtEnabled = ViewBindings.findChildViewById(rootView, id);
      if (txtEnabled == null) {
        break missingId;
      }

      id = R.id.txtExtraInfo;
      TextView txtExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtExtraInfo == null) {
        break missingId;
      }

      id = R.id.txtIgnoreStock;
      TextView txtIgnoreStock = ViewBindings.findChildViewById(rootView, id);
      if (txtIgnoreStock == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtProductName;
      TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductName == null) {
        break missingId;
      }

      id = R.id.txtSoldStock;
      TextView txtSoldStock = ViewBindings.findChildViewById(rootView, id);
      if (txtSoldStock == null) {
        break missingId;
      }

      // The last lookup; passing it means all 25 children exist, and only the root cast remains
      // before construction.
      id = R.id.txtStock;
      TextView txtStock = ViewBindings.findChildViewById(rootView, id);
      if (txtStock == null) {
        break missingId;
      }

      // The root is cast only here, so a non-RelativeLayout root is detected after every child
      // lookup has succeeded.
      return new MainDeviceProductDetailBinding((RelativeLayout) rootView, btnCancel, btnOk,
          edtExtraInfo, edtPrice, edtProductName, edtStock, linearLayoutUpdatedStock, llButtons,
          llEnabled, llExtraInfo, llIgnoreStock, llPrice, llProductName, llStock, rlEnabled,
          rlIgnore, swEnabled, swIgnore, txtEnabled, txtExtraInfo, txtIgnoreStock, txtPrice,
          txtProductName, txtSoldStock, txtStock);
    }
    // Reached only by a break, with id left at the failed lookup; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
