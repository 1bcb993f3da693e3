/*
 * Gathers the main_device_command_item layout's status image, containers, date text and message
 * text into one binding object. Calling inflate creates the view tree and passes its root to bind,
 * which finds six required children one after another. The object is built only when every child
 * is found and the root is a RelativeLayout. Otherwise binding fails, with a NullPointerException
 * naming the first missing id.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class MainDeviceCommandItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. The other fields are public final and never reassigned, so one
   * instance always describes the same inflated tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final LinearLayout llStatus;

  /**
   * rlStatus is found by id under the root, so it is a different view from rootView.
   */
  @NonNull
  public final RelativeLayout rlStatus;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtMessage;

  /**
   * Stores references only; every presence check is done in bind before this is called.
   */
  private MainDeviceCommandItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgStatus, @NonNull LinearLayout llData, @NonNull LinearLayout llStatus,
      @NonNull RelativeLayout rlStatus, @NonNull TextView txtDate, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.llData = llData;
    this.llStatus = llStatus;
    this.rlStatus = rlStatus;
    this.txtDate = txtDate;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceCommandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, and no parent-derived layout parameters are
    // set on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceCommandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately, rather than through the inflater, keeps the returned view the layout
    // root that bind expects. When attachToParent is true, parent must not be null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.main_device_command_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceCommandItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run imgStatus, llData, llStatus, rlStatus, txtDate, txtMessage. If llData is absent,
    // only imgStatus has been found, and the exception names llData without checking the rest.
    missingId: {
      id = R.id.imgStatus;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.rlStatus;
      RelativeLayout rlStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlStatus == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, so a root of another type fails with
      // ClassCastException after all six children were found.
      return new MainDeviceCommandItemBinding((RelativeLayout) rootView, imgStatus, llData,
          llStatus, rlStatus, txtDate, txtMessage);
    }
    // Converts the numeric id into its resource name so the message identifies the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
