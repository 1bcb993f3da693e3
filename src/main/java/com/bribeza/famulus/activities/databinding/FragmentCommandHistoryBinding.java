/*
 * Binds the fragment_command_history layout, whose only looked-up child is the RecyclerView
 * rvCommand, to a typed holder. inflate builds the tree and calls bind. bind either returns an
 * instance pairing the RelativeLayout root with that RecyclerView, or throws a
 * NullPointerException naming R.id.rvCommand.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentCommandHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvCommand;

  private FragmentCommandHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvCommand) {
    this.rootView = rootView;
    this.rvCommand = rvCommand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommandHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommandHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attachment is done by addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_command_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommandHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvCommand;
      RecyclerView rvCommand = ViewBindings.findChildViewById(rootView, id);
      if (rvCommand == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout; any other class fails here with
      // ClassCastException.
      return new FragmentCommandHistoryBinding((RelativeLayout) rootView, rvCommand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
