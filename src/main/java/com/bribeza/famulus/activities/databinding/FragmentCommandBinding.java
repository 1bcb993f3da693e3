/*
 * Binds the fragment_command layout to typed references: three LinearLayoutCompat containers, a
 * RecyclerView, two MultipleSelectionSpinner controls, two TextInputLayout fields with two
 * TextInputEditText inputs, and two TextViews. inflate builds the view tree and passes its root to
 * bind, which resolves the twelve ids in a fixed order. The instance is created only after every
 * lookup succeeds, so every public field is non-null. A lookup that finds nothing stops the search
 * and becomes a NullPointerException naming that id.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.dialog.MultipleSelectionSpinner;

public final class FragmentCommandBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot. bind casts the passed view to
   * RelativeLayout, so a layout whose root has another class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat linearLayout1;

  @NonNull
  public final LinearLayoutCompat linearLayout2;

  @NonNull
  public final LinearLayoutCompat linearLayoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * spinnerType and spinnerUsers use the project's MultipleSelectionSpinner class. The view under
   * each id must be an instance of it, or the typed assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final MultipleSelectionSpinner spinnerType;

  @NonNull
  public final MultipleSelectionSpinner spinnerUsers;

  /**
   * The From and To inputs each have two fields, a TextInputEditText and a TextInputLayout, and
   * each of the four is resolved by its own id.
   */
  @NonNull
  public final TextInputEditText textInputEditTextFrom;

  @NonNull
  public final TextInputEditText textInputEditTextTo;

  @NonNull
  public final TextInputLayout textInputLayoutFrom;

  @NonNull
  public final TextInputLayout textInputLayoutTo;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtUser;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCommandBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat linearLayout1, @NonNull LinearLayoutCompat linearLayout2,
      @NonNull LinearLayoutCompat linearLayoutTitle, @NonNull RecyclerView recyclerView,
      @NonNull MultipleSelectionSpinner spinnerType,
      @NonNull MultipleSelectionSpinner spinnerUsers,
      @NonNull TextInputEditText textInputEditTextFrom,
      @NonNull TextInputEditText textInputEditTextTo,
      @NonNull TextInputLayout textInputLayoutFrom, @NonNull TextInputLayout textInputLayoutTo,
      @NonNull TextView txtMessage, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayoutTitle = linearLayoutTitle;
    this.recyclerView = recyclerView;
    this.spinnerType = spinnerType;
    this.spinnerUsers = spinnerUsers;
    this.textInputEditTextFrom = textInputEditTextFrom;
    this.textInputEditTextTo = textInputEditTextTo;
    this.textInputLayoutFrom = textInputLayoutFrom;
    this.textInputLayoutTo = textInputLayoutTo;
    this.txtMessage = txtMessage;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the inflater only borrows parent for
    // layout parameters. The explicit addView that follows does the attaching and needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view that failed.
    // Example: if linearLayout1 through spinnerUsers are found but textInputEditTextFrom is not,
    // the block exits with id equal to R.id.textInputEditTextFrom, and the last five lookups never
    // run.
    missingId: {
      id = R.id.linearLayout1;
      LinearLayoutCompat linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayoutCompat linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutTitle;
      LinearLayoutCompat linearLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinnerType;
      MultipleSelectionSpinner spinnerType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType == null) {
        break missingId;
      }

      id = R.id.spinnerUsers;
      MultipleSelectionSpinner spinnerUsers = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUsers == null) {
        break missingId;
      }

      id = R.id.textInputEditTextFrom;
      TextInputEditText textInputEditTextFrom = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextFrom == null) {
        break missingId;
      }

      id = R.id.textInputEditTextTo;
      TextInputEditText textInputEditTextTo = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextTo == null) {
        break missingId;
      }

      id = R.id.textInputLayoutFrom;
      TextInputLayout textInputLayoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutFrom == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTo;
      TextInputLayout textInputLayoutTo = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTo == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      return new FragmentCommandBinding((RelativeLayout) rootView, linearLayout1, linearLayout2,
          linearLayoutTitle, recyclerView, spinnerType, spinnerUsers, textInputEditTextFrom,
          textInputEditTextTo, textInputLayoutFrom, textInputLayoutTo, txtMessage, txtUser);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/txtUser" rather than showing a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
