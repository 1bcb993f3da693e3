/*
 * Binds the fragment_category layout: inflate creates the view tree and bind resolves its required
 * children. The bottomBar child is wrapped in a nested BottomButtonsBinding rather than kept as a
 * plain View. bind either returns an instance whose fields are all set or throws a
 * NullPointerException naming the first id it could not find.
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

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included bottomBar view; the views inside it are reached through this
   * object.
   */
  @NonNull
  public final BottomButtonsBinding bottomBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView txtTable;

  private FragmentCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomButtonsBinding bottomBar, @NonNull RecyclerView rvCategories,
      @NonNull TextView txtTable) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.rvCategories = rvCategories;
    this.txtTable = txtTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.bottomBar;
      // Looked up as a plain View because its contents are resolved by BottomButtonsBinding.bind
      // in the next step.
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs before rvCategories and txtTable are looked up, so anything it throws
      // leaves this method before those checks.
      BottomButtonsBinding binding_bottomBar = BottomButtonsBinding.bind(bottomBar);

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.txtTable;
      TextView txtTable = ViewBindings.findChildViewById(rootView, id);
      if (txtTable == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentCategoryBinding((RelativeLayout) rootView, binding_bottomBar, rvCategories,
          txtTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
