/*
 * Binds the views of the fragment_sync_settings layout, whose root is a RelativeLayout, to final
 * public fields: four Buttons, an EditText, two LinearLayouts, two nested RelativeLayouts and six
 * TextViews. Both inflate overloads funnel into bind, which looks up each child by id in a fixed
 * order and builds the binding only after every lookup succeeds. The syncsettings field is not
 * looked up but is the root itself, so it and getRoot return the same object. Nothing here sets
 * text or listeners; callers use the fields after bind returns.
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

public final class FragmentSyncSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChangeIP;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final EditText edtIP;

  @NonNull
  public final LinearLayout llHistorySyncAt;

  @NonNull
  public final LinearLayout llSyncAt;

  @NonNull
  public final RelativeLayout rlIp;

  @NonNull
  public final RelativeLayout rlStatus;

  /**
   * Refers to the same RelativeLayout as rootView; bind assigns it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout syncsettings;

  @NonNull
  public final TextView txtHistorySyncAt;

  @NonNull
  public final TextView txtHistorySyncAtValue;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtSyncAt;

  @NonNull
  public final TextView txtSyncAtValue;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked against null.
   */
  private FragmentSyncSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChangeIP, @NonNull Button btnStart, @NonNull Button btnStop,
      @NonNull Button btnSync, @NonNull EditText edtIP, @NonNull LinearLayout llHistorySyncAt,
      @NonNull LinearLayout llSyncAt, @NonNull RelativeLayout rlIp, @NonNull RelativeLayout rlStatus,
      @NonNull RelativeLayout syncsettings, @NonNull TextView txtHistorySyncAt,
      @NonNull TextView txtHistorySyncAtValue, @NonNull TextView txtMessage,
      @NonNull TextView txtStatus, @NonNull TextView txtSyncAt, @NonNull TextView txtSyncAtValue) {
    this.rootView = rootView;
    this.btnChangeIP = btnChangeIP;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.btnSync = btnSync;
    this.edtIP = edtIP;
    this.llHistorySyncAt = llHistorySyncAt;
    this.llSyncAt = llSyncAt;
    this.rlIp = rlIp;
    this.rlStatus = rlStatus;
    this.syncsettings = syncsettings;
    this.txtHistorySyncAt = txtHistorySyncAt;
    this.txtHistorySyncAtValue = txtHistorySyncAtValue;
    this.txtMessage = txtMessage;
    this.txtStatus = txtStatus;
    this.txtSyncAt = txtSyncAt;
    this.txtSyncAtValue = txtSyncAtValue;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching happens by hand below, so
    // passing attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_sync_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the exception names the
      // first one reached; if btnStop and txtStatus are both absent, the message reports btnStop.
      id = R.id.btnChangeIP;
      Button btnChangeIP = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeIP == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnStop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btnSync;
      Button btnSync = ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }

      id = R.id.edtIP;
      // findChildViewById returns a generic type that is cast on assignment, so a view of an
      // incompatible type carrying this id throws ClassCastException rather than taking the
      // missing-view path.
      EditText edtIP = ViewBindings.findChildViewById(rootView, id);
      if (edtIP == null) {
        break missingId;
      }

      id = R.id.llHistorySyncAt;
      LinearLayout llHistorySyncAt = ViewBindings.findChildViewById(rootView, id);
      if (llHistorySyncAt == null) {
        break missingId;
      }

      id = R.id.llSyncAt;
      LinearLayout llSyncAt = ViewBindings.findChildViewById(rootView, id);
      if (llSyncAt == null) {
        break missingId;
      }

      id = R.id.rlIp;
      RelativeLayout rlIp = ViewBindings.findChildViewById(rootView, id);
      if (rlIp == null) {
        break missingId;
      }

      id = R.id.rlStatus;
      RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, never the root itself, so the root is
      // taken directly and cast; a root of another type throws ClassCastException.
      RelativeLayout syncsettings = (RelativeLayout) rootView;

      id = R.id.txtHistorySyncAt;
      TextView txtHistorySyncAt = ViewBindings.findChildViewById(rootView, id);
      if (txtHistorySyncAt == null) {
        break missingId;
      }

      id = R.id.txtHistorySyncAtValue;
      TextView txtHistorySyncAtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtHistorySyncAtValue == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtSyncAt;
      TextView txtSyncAt = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncAt == null) {
        break missingId;
      }

      id = R.id.txtSyncAtValue;
      TextView txtSyncAtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncAtValue == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, which is what lets every field keep its
      // non-null contract.
      return new FragmentSyncSettingsBinding((RelativeLayout) rootView, btnChangeIP, btnStart,
          btnStop, btnSync, edtIP, llHistorySyncAt, llSyncAt, rlIp, rlStatus, syncsettings,
          txtHistorySyncAt, txtHistorySyncAtValue, txtMessage, txtStatus, txtSyncAt,
          txtSyncAtValue);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as package:id/txtSyncAtValue when that last view is absent; an id the resources do not know
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
