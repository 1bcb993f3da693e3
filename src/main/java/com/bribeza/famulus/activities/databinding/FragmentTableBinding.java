/*
 * Binds the views of fragment_table to final public fields: an ImageButton, ten Buttons named for
 * the digits zero through nine, an ImageView, six LinearLayouts, two RelativeLayouts and three
 * TextViews, all below a RelativeLayout root. Both inflate methods delegate to bind, which
 * resolves each id with findChildViewById in declaration order. It builds the instance through the
 * private constructor only when all twenty-three lookups succeed. At the first absent view it
 * stops and throws, so a caller never gets a binding with a null field. No field aliases the root;
 * getRoot is the only way to reach it.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

public final class FragmentTableBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageButton while the digit keys are plain Buttons; the generic lookup result is
   * cast on assignment in bind, so a view of another type with this id throws ClassCastException
   * there.
   */
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Button btnEight;

  @NonNull
  public final Button btnFive;

  @NonNull
  public final Button btnFour;

  @NonNull
  public final Button btnNine;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnSeven;

  @NonNull
  public final Button btnSix;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final Button btnZero;

  @NonNull
  public final ImageView imgForward;

  @NonNull
  public final LinearLayout ll0del;

  @NonNull
  public final LinearLayout ll13;

  @NonNull
  public final LinearLayout ll46;

  @NonNull
  public final LinearLayout ll79;

  @NonNull
  public final LinearLayout llNumericPad;

  @NonNull
  public final LinearLayout llTableNo;

  @NonNull
  public final RelativeLayout rlBackspace;

  @NonNull
  public final RelativeLayout rlTableNo;

  @NonNull
  public final TextView txtTableNo;

  @NonNull
  public final TextView txtTableNoMsg;

  @NonNull
  public final TextView txtWaiterName;

  /**
   * Argument order in bind must match this parameter order; ten Button parameters sit side by
   * side, so swapping two would still compile and quietly bind the wrong view to a field.
   */
  private FragmentTableBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull Button btnEight, @NonNull Button btnFive, @NonNull Button btnFour,
      @NonNull Button btnNine, @NonNull Button btnOne, @NonNull Button btnSeven,
      @NonNull Button btnSix, @NonNull Button btnThree, @NonNull Button btnTwo,
      @NonNull Button btnZero, @NonNull ImageView imgForward, @NonNull LinearLayout ll0del,
      @NonNull LinearLayout ll13, @NonNull LinearLayout ll46, @NonNull LinearLayout ll79,
      @NonNull LinearLayout llNumericPad, @NonNull LinearLayout llTableNo,
      @NonNull RelativeLayout rlBackspace, @NonNull RelativeLayout rlTableNo,
      @NonNull TextView txtTableNo, @NonNull TextView txtTableNoMsg, @NonNull TextView txtWaiterName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEight = btnEight;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNine = btnNine;
    this.btnOne = btnOne;
    this.btnSeven = btnSeven;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.btnZero = btnZero;
    this.imgForward = imgForward;
    this.ll0del = ll0del;
    this.ll13 = ll13;
    this.ll46 = ll46;
    this.ll79 = ll79;
    this.llNumericPad = llNumericPad;
    this.llTableNo = llTableNo;
    this.rlBackspace = rlBackspace;
    this.rlTableNo = rlTableNo;
    this.txtTableNo = txtTableNo;
    this.txtTableNoMsg = txtTableNoMsg;
    this.txtWaiterName = txtWaiterName;
  }

  /**
   * Returns the root as a RelativeLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root has no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root for that container without
    // adding it; the manual addView below then needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes an already inflated root, for example one produced by the inflate methods above.
   */
  @NonNull
  public static FragmentTableBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Buttons are checked in alphabetical order of their names, not digit order: Eight, Five,
      // Four, Nine, One, Seven, Six, Three, Two, Zero. So if both btnOne and btnFive are missing,
      // the exception reports btnFive, which is reached first.
      id = R.id.btnDelete;
      // findChildViewById returns null at once when the root is not a ViewGroup, so such a root
      // fails here and the exception names btnDelete.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEight;
      Button btnEight = ViewBindings.findChildViewById(rootView, id);
      if (btnEight == null) {
        break missingId;
      }

      id = R.id.btnFive;
      Button btnFive = ViewBindings.findChildViewById(rootView, id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btnFour;
      Button btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btnNine;
      Button btnNine = ViewBindings.findChildViewById(rootView, id);
      if (btnNine == null) {
        break missingId;
      }

      id = R.id.btnOne;
      Button btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnSeven;
      Button btnSeven = ViewBindings.findChildViewById(rootView, id);
      if (btnSeven == null) {
        break missingId;
      }

      id = R.id.btnSix;
      Button btnSix = ViewBindings.findChildViewById(rootView, id);
      if (btnSix == null) {
        break missingId;
      }

      id = R.id.btnThree;
      Button btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      Button btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.btnZero;
      Button btnZero = ViewBindings.findChildViewById(rootView, id);
      if (btnZero == null) {
        break missingId;
      }

      id = R.id.imgForward;
      ImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      // The search walks the root's children in order, so if the layout holds the same id twice,
      // the first match in that walk is the one stored.
      id = R.id.ll0del;
      LinearLayout ll0del = ViewBindings.findChildViewById(rootView, id);
      if (ll0del == null) {
        break missingId;
      }

      id = R.id.ll13;
      LinearLayout ll13 = ViewBindings.findChildViewById(rootView, id);
      if (ll13 == null) {
        break missingId;
      }

      id = R.id.ll46;
      LinearLayout ll46 = ViewBindings.findChildViewById(rootView, id);
      if (ll46 == null) {
        break missingId;
      }

      id = R.id.ll79;
      LinearLayout ll79 = ViewBindings.findChildViewById(rootView, id);
      if (ll79 == null) {
        break missingId;
      }

      id = R.id.llNumericPad;
      LinearLayout llNumericPad = ViewBindings.findChildViewById(rootView, id);
      if (llNumericPad == null) {
        break missingId;
      }

      id = R.id.llTableNo;
      LinearLayout llTableNo = ViewBindings.findChildViewById(rootView, id);
      if (llTableNo == null) {
        break missingId;
      }

      id = R.id.rlBackspace;
      RelativeLayout rlBackspace = ViewBindings.findChildViewById(rootView, id);
      if (rlBackspace == null) {
        break missingId;
      }

      id = R.id.rlTableNo;
      RelativeLayout rlTableNo = ViewBindings.findChildViewById(rootView, id);
      if (rlTableNo == null) {
        break missingId;
      }

      id = R.id.txtTableNo;
      TextView txtTableNo = ViewBindings.findChildViewById(rootView, id);
      if (txtTableNo == null) {
        break missingId;
      }

      id = R.id.txtTableNoMsg;
      TextView txtTableNoMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtTableNoMsg == null) {
        break missingId;
      }

      id = R.id.txtWaiterName;
      TextView txtWaiterName = ViewBindings.findChildViewById(rootView, id);
      if (txtWaiterName == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is a ViewGroup but not a
      // RelativeLayout passes every check and then throws ClassCastException here.
      return new FragmentTableBinding((RelativeLayout) rootView, btnDelete, btnEight, btnFive,
          btnFour, btnNine, btnOne, btnSeven, btnSix, btnThree, btnTwo, btnZero, imgForward, ll0del,
          ll13, ll46, ll79, llNumericPad, llTableNo, rlBackspace, rlTableNo, txtTableNo,
          txtTableNoMsg, txtWaiterName);
    }
    // The message reads Missing required view with ID: followed by package:id/name, for example
    // package:id/btnDelete when that first view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
