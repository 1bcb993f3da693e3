/*
 * Binds the user_item layout, whose root is a RelativeLayout holding an ImageButton, an inner
 * RelativeLayout, a SwitchCompat and two TextViews. inflate creates the view tree from
 * R.layout.user_item and passes its top view to bind, which finds the five children by id and
 * builds the holder only when all are present. Callers then reach those views through the final
 * public fields and the root through getRoot.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class UserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imgCancel;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SwitchCompat switchUser;

  @NonNull
  public final TextView textViewSync;

  @NonNull
  public final TextView textViewUser;

  private UserItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imgCancel,
      @NonNull RelativeLayout relativeLayout, @NonNull SwitchCompat switchUser,
      @NonNull TextView textViewSync, @NonNull TextView textViewUser) {
    this.rootView = rootView;
    this.imgCancel = imgCancel;
    this.relativeLayout = relativeLayout;
    this.switchUser = switchUser;
    this.textViewSync = textViewSync;
    this.textViewUser = textViewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent rather than the item root, so the
    // parent is used only for layout params and attachToParent true must come with a non-null
    // parent for the addView call.
    View root = inflater.inflate(R.layout.user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each assignment to id precedes its lookup, so a break leaves the id of the first view not
    // found; for example, if imgCancel and relativeLayout exist but switchUser does not, id is
    // R.id.switchUser and the two TextView lookups are skipped.
    missingId: {
      id = R.id.imgCancel;
      ImageButton imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.switchUser;
      SwitchCompat switchUser = ViewBindings.findChildViewById(rootView, id);
      if (switchUser == null) {
        break missingId;
      }

      id = R.id.textViewSync;
      TextView textViewSync = ViewBindings.findChildViewById(rootView, id);
      if (textViewSync == null) {
        break missingId;
      }

      id = R.id.textViewUser;
      TextView textViewUser = ViewBindings.findChildViewById(rootView, id);
      if (textViewUser == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new UserItemBinding((RelativeLayout) rootView, imgCancel, relativeLayout, switchUser,
          textViewSync, textViewUser);
    }
    // getResourceName converts the id into a package:type/name string, so the example above yields
    // a message ending in id/switchUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
