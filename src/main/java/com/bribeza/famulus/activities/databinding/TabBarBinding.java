/*
 * Binds the tab_bar layout, whose root is a RelativeLayout: inflate builds the view tree from
 * R.layout.tab_bar and passes its top view to bind, which looks up twelve child views by id and
 * wraps them with the root in a holder of final fields. The fields come in groups named
 * categories, command, history and user, each with an ImageButton, a LinearLayout and a TextView.
 * The constructor is private, so every instance comes from bind and has all twelve views found; a
 * missing one makes bind throw instead.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class TabBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view below is non-null for the life of the binding because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final ImageButton imgBtnCategories;

  @NonNull
  public final ImageButton imgBtnCommand;

  @NonNull
  public final ImageButton imgBtnHistory;

  @NonNull
  public final ImageButton imgBtnUser;

  @NonNull
  public final LinearLayout llCategories;

  @NonNull
  public final LinearLayout llCommand;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView txtCategories;

  @NonNull
  public final TextView txtCommand;

  @NonNull
  public final TextView txtHistory;

  @NonNull
  public final TextView txtUser;

  private TabBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton imgBtnCategories,
      @NonNull ImageButton imgBtnCommand, @NonNull ImageButton imgBtnHistory,
      @NonNull ImageButton imgBtnUser, @NonNull LinearLayout llCategories,
      @NonNull LinearLayout llCommand, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llUser, @NonNull TextView txtCategories, @NonNull TextView txtCommand,
      @NonNull TextView txtHistory, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.imgBtnCategories = imgBtnCategories;
    this.imgBtnCommand = imgBtnCommand;
    this.imgBtnHistory = imgBtnHistory;
    this.imgBtnUser = imgBtnUser;
    this.llCategories = llCategories;
    this.llCommand = llCommand;
    this.llHistory = llHistory;
    this.llUser = llUser;
    this.txtCategories = txtCategories;
    this.txtCommand = txtCommand;
    this.txtHistory = txtHistory;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for its layout params; with attach set to true inflate would
    // return the parent rather than the layout's root, and bind would then search the wrong view,
    // so the root is added by hand below. attachToParent true needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the first view not
    // found. Example: if img_btn_categories and img_btn_command are found but img_btn_history is
    // not, the block exits with id equal to R.id.img_btn_history and the nine later lookups never
    // run.
    missingId: {
      id = R.id.img_btn_categories;
      ImageButton imgBtnCategories = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnCategories == null) {
        break missingId;
      }

      id = R.id.img_btn_command;
      ImageButton imgBtnCommand = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnCommand == null) {
        break missingId;
      }

      id = R.id.img_btn_history;
      ImageButton imgBtnHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnHistory == null) {
        break missingId;
      }

      id = R.id.img_btn_user;
      ImageButton imgBtnUser = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnUser == null) {
        break missingId;
      }

      id = R.id.llCategories;
      LinearLayout llCategories = ViewBindings.findChildViewById(rootView, id);
      if (llCategories == null) {
        break missingId;
      }

      id = R.id.llCommand;
      LinearLayout llCommand = ViewBindings.findChildViewById(rootView, id);
      if (llCommand == null) {
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.txt_categories;
      TextView txtCategories = ViewBindings.findChildViewById(rootView, id);
      if (txtCategories == null) {
        break missingId;
      }

      id = R.id.txt_command;
      TextView txtCommand = ViewBindings.findChildViewById(rootView, id);
      if (txtCommand == null) {
        break missingId;
      }

      id = R.id.txt_history;
      TextView txtHistory = ViewBindings.findChildViewById(rootView, id);
      if (txtHistory == null) {
        break missingId;
      }

      id = R.id.txt_user;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new TabBarBinding((RelativeLayout) rootView, imgBtnCategories, imgBtnCommand,
          imgBtnHistory, imgBtnUser, llCategories, llCommand, llHistory, llUser, txtCategories,
          txtCommand, txtHistory, txtUser);
    }
    // getResourceName turns the numeric id into a package:type/name string, so in the example
    // above the message ends with id/img_btn_history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
