/*
 * Binds the license_block layout's three text views to final fields, so callers can fill them
 * without searching the tree each time. Either inflate overload creates the layout and hands its
 * root to bind. bind checks each child in turn and throws a NullPointerException that names the
 * first one absent.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class LicenseBlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All three fields are TextViews, so a layout that gives one of these ids to another widget type
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final TextView txtCopyright;

  @NonNull
  public final TextView txtLicenceText;

  @NonNull
  public final TextView txtName;

  private LicenseBlockBinding(@NonNull RelativeLayout rootView, @NonNull TextView txtCopyright,
      @NonNull TextView txtLicenceText, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.txtCopyright = txtCopyright;
    this.txtLicenceText = txtLicenceText;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The separate addView keeps bind working on the
    // layout's own root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.license_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseBlockBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in declaration order, and the first null leaves the block before any object
    // is built.
    missingId: {
      id = R.id.txtCopyright;
      TextView txtCopyright = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyright == null) {
        break missingId;
      }

      id = R.id.txtLicenceText;
      TextView txtLicenceText = ViewBindings.findChildViewById(rootView, id);
      if (txtLicenceText == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast only at construction, so a root of another type fails with
      // ClassCastException after all three children were found.
      return new LicenseBlockBinding((RelativeLayout) rootView, txtCopyright, txtLicenceText,
          txtName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows,
    // for example, txtName rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
