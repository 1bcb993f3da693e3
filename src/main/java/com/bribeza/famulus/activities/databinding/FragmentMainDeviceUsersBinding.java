/*
 * Binds the users layout: a RelativeLayout root with two buttons, a RecyclerView, a
 * LinearLayoutCompat and two text views. Both inflate overloads build the tree from the layout
 * resource and pass the root to bind. bind looks up each child in order and throws naming the
 * first one absent; otherwise it passes all of them to the private constructor.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

/**
 * A view binding class for the layout resource {@code fragment_main_device_users.xml}.
 * <p>
 * This class holds references to the views in the layout.
 */
public final class FragmentMainDeviceUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMessages;

  @NonNull
  public final Button buttonOrderHistory;

  @NonNull
  public final RecyclerView gvConnectedUsers;

  /**
   * Declared as the AppCompat LinearLayoutCompat, so the layout element with this ID must be that
   * class or a subclass, or binding fails with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutButtons;

  @NonNull
  public final TextView txtIP;

  @NonNull
  public final TextView txtPriceListName;

  /**
   * Called only from bind after every lookup has succeeded; the argument order must match that
   * call.
   */
  private FragmentMainDeviceUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMessages, @NonNull Button buttonOrderHistory,
      @NonNull RecyclerView gvConnectedUsers,
      @NonNull LinearLayoutCompat linearLayoutButtons, @NonNull TextView txtIP,
      @NonNull TextView txtPriceListName) {
    this.rootView = rootView;
    this.buttonMessages = buttonMessages;
    this.buttonOrderHistory = buttonOrderHistory;
    this.gvConnectedUsers = gvConnectedUsers;
    this.linearLayoutButtons = linearLayoutButtons;
    this.txtIP = txtIP;
    this.txtPriceListName = txtPriceListName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDeviceUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDeviceUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_main_device_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDeviceUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the throw after this block, leaving id set to the view that
    // was not found; for example, if txtIP is absent, the message names txtIP even when
    // txtPriceListName is also missing.
    missingId: {
      id = R.id.buttonMessages;
      Button buttonMessages = ViewBindings.findChildViewById(rootView, id);
      if (buttonMessages == null) {
        break missingId;
      }

      id = R.id.buttonOrderHistory;
      Button buttonOrderHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderHistory == null) {
        break missingId;
      }

      id = R.id.gvConnectedUsers;
      RecyclerView gvConnectedUsers = ViewBindings.findChildViewById(rootView, id);
      if (gvConnectedUsers == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayoutCompat linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.txtIP;
      TextView txtIP = ViewBindings.findChildViewById(rootView, id);
      if (txtIP == null) {
        break missingId;
      }

      id = R.id.txtPriceListName;
      TextView txtPriceListName = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceListName == null) {
        break missingId;
      }

      // The root is cast, so bind must be given this layout's RelativeLayout root.
      return new FragmentMainDeviceUsersBinding((RelativeLayout) rootView, buttonMessages,
          buttonOrderHistory, gvConnectedUsers, linearLayoutButtons, txtIP, txtPriceListName);
    }
    // Converts the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
