/*
 * Binds the fragment_home layout, pairing its RelativeLayout root with the rlTabs RelativeLayout
 * and a nested TabBarBinding built from the view under R.id.tab. inflate builds the tree and calls
 * bind. bind resolves rlTabs, then tab, and throws a NullPointerException naming whichever is
 * missing first.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTabs;

  /**
   * Stores the TabBarBinding made from the tab view rather than the view itself.
   */
  @NonNull
  public final TabBarBinding tab;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlTabs,
      @NonNull TabBarBinding tab) {
    this.rootView = rootView;
    this.rlTabs = rlTabs;
    this.tab = tab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rlTabs;
      RelativeLayout rlTabs = ViewBindings.findChildViewById(rootView, id);
      if (rlTabs == null) {
        break missingId;
      }

      id = R.id.tab;
      View tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }
      // Called only after tab was found, so TabBarBinding.bind never receives null from this path.
      TabBarBinding binding_tab = TabBarBinding.bind(tab);

      return new FragmentHomeBinding((RelativeLayout) rootView, rlTabs, binding_tab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
