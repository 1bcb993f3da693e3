/*
 * Binds the fragment_category_status layout to typed references. inflate builds the view tree from
 * the layout and hands its root to bind. bind looks up the RecyclerView and the TextView by id,
 * then either wraps them with the root in a new instance or throws, naming the first id it could
 * not find. Callers read the views through the public final fields and hand getRoot to whatever
 * hosts the layout.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentCategoryStatusBinding implements ViewBinding {
  /**
   * Kept private and typed as RelativeLayout because bind casts the inflated root to that class;
   * callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gvCategories;

  @NonNull
  public final TextView txtUsername;

  private FragmentCategoryStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gvCategories, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.gvCategories = gvCategories;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout parameters without attaching the view.
    // Attaching, when asked for, happens below through addView, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_category_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gvCategories;
      RecyclerView gvCategories = ViewBindings.findChildViewById(rootView, id);
      if (gvCategories == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      return new FragmentCategoryStatusBinding((RelativeLayout) rootView, gvCategories,
          txtUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
