/*
 * Finds the three buttons and the bar layout of bottom_buttons by id and keeps them as fields, so
 * callers don't need findViewById. inflate builds the layout from the inflater and passes it to
 * bind. bind resolves each child in turn and either creates the binding or throws with the name of
 * the first id it could not find.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

/**
 * Holds the views of the bottom_buttons layout, the bar included as bottomBar by several screens.
 */
public final class BottomButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnForward;

  @NonNull
  public final RelativeLayout rlBottomBar;

  /**
   * Private, so bind is the only place instances are made, and bind has already checked every view
   * for null.
   */
  private BottomButtonsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnBack, @NonNull Button btnForward, @NonNull RelativeLayout rlBottomBar) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnForward = btnForward;
    this.rlBottomBar = rlBottomBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters of the root tag in the layout are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.bottom_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so the exception reports the view that was actually
      // missing.
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnForward;
      Button btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.rlBottomBar;
      RelativeLayout rlBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException
      // here.
      return new BottomButtonsBinding((RelativeLayout) rootView, btnAdd, btnBack, btnForward,
          rlBottomBar);
    }
    // getResourceName returns the package:type/name form of the id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
