/*
 * Binds the user_history_item layout, whose root is a LinearLayoutCompat holding two matching sets
 * of views suffixed 1 and 2, each an ImageView, a RelativeLayout, a SwitchCompat and a TextView.
 * inflate creates the view tree from R.layout.user_history_item and hands its top view to bind,
 * which looks up all eight children by id and throws if any is absent. A binding is only built
 * through the private constructor from bind, so every instance holds all eight views and the root.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class UserHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imageViewDelete1;

  @NonNull
  public final ImageView imageViewDelete2;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final SwitchCompat switchUser1;

  @NonNull
  public final SwitchCompat switchUser2;

  @NonNull
  public final TextView textViewDevice1;

  @NonNull
  public final TextView textViewDevice2;

  private UserHistoryItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imageViewDelete1, @NonNull ImageView imageViewDelete2,
      @NonNull RelativeLayout relativeLayout1, @NonNull RelativeLayout relativeLayout2,
      @NonNull SwitchCompat switchUser1, @NonNull SwitchCompat switchUser2,
      @NonNull TextView textViewDevice1, @NonNull TextView textViewDevice2) {
    this.rootView = rootView;
    this.imageViewDelete1 = imageViewDelete1;
    this.imageViewDelete2 = imageViewDelete2;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.switchUser1 = switchUser1;
    this.switchUser2 = switchUser2;
    this.textViewDevice1 = textViewDevice1;
    this.textViewDevice2 = textViewDevice2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching through inflate would return the
    // parent instead of the item root, so attachment is done with addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before every lookup so that a break carries the id of the first missing view;
    // lookups run in field order, so with imageViewDelete1 present but imageViewDelete2 absent the
    // block exits holding R.id.imageViewDelete2.
    missingId: {
      id = R.id.imageViewDelete1;
      ImageView imageViewDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete1 == null) {
        break missingId;
      }

      id = R.id.imageViewDelete2;
      ImageView imageViewDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.switchUser1;
      SwitchCompat switchUser1 = ViewBindings.findChildViewById(rootView, id);
      if (switchUser1 == null) {
        break missingId;
      }

      id = R.id.switchUser2;
      SwitchCompat switchUser2 = ViewBindings.findChildViewById(rootView, id);
      if (switchUser2 == null) {
        break missingId;
      }

      id = R.id.textViewDevice1;
      TextView textViewDevice1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevice1 == null) {
        break missingId;
      }

      id = R.id.textViewDevice2;
      TextView textViewDevice2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevice2 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a LinearLayoutCompat
      // throws ClassCastException at this cast.
      return new UserHistoryItemBinding((LinearLayoutCompat) rootView, imageViewDelete1,
          imageViewDelete2, relativeLayout1, relativeLayout2, switchUser1, switchUser2,
          textViewDevice1, textViewDevice2);
    }
    // The numeric id is turned into its package:type/name resource name, so the exception names
    // the view, for example ending in id/imageViewDelete2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
