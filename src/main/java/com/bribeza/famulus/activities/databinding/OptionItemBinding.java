/*
 * Binds the option_item layout's description input, options container and scroll view to final
 * fields of one object. The inflate overloads create the view tree and pass its root to bind. bind
 * finds the three children in order and builds the binding only when all exist under a
 * RelativeLayout root. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class OptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtDesc;

  @NonNull
  public final LinearLayout llOptions;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  private OptionItemBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtDesc,
      @NonNull LinearLayout llOptions, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.edtDesc = edtDesc;
    this.llOptions = llOptions;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without parent or attachment, so the root is left detached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this layout's root because attachment is false, and attachToParent then
    // adds it to parent. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // The order edtDesc, llOptions, scrollView decides which id is reported when several are
    // absent: only the first missing one is named.
    missingId: {
      id = R.id.edtDesc;
      EditText edtDesc = ViewBindings.findChildViewById(rootView, id);
      if (edtDesc == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
      if (llOptions == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another type throws ClassCastException after all
      // three children were found.
      return new OptionItemBinding((RelativeLayout) rootView, edtDesc, llOptions, scrollView);
    }
    // Converts the id of the failed lookup into its resource name so the exception message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
