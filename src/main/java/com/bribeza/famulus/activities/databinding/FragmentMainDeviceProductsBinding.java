/*
 * Binds the products layout, whose root is a RelativeLayout holding one required RecyclerView;
 * inflate builds the tree, and bind checks for the list before constructing the binding.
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

/**
 * A view binding class for the layout resource {@code fragment_main_device_products.xml}.
 * <p>
 * This class holds references to the views in the layout.
 */
public final class FragmentMainDeviceProductsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gvProducts;

  /**
   * The same object as rootView; bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout maindeviceproducts;

  private FragmentMainDeviceProductsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gvProducts, @NonNull RelativeLayout maindeviceproducts) {
    this.rootView = rootView;
    this.gvProducts = gvProducts;
    this.maindeviceproducts = maindeviceproducts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDeviceProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDeviceProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root, then added to the parent
    // only when asked.
    View root = inflater.inflate(R.layout.fragment_main_device_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDeviceProductsBinding bind(@NonNull View rootView) {
    // With a single required child there is no labeled block; a missing list throws at once,
    // naming its resource.
    int id = R.id.gvProducts;
    RecyclerView gvProducts = ViewBindings.findChildViewById(rootView, id);
    if (gvProducts == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast, not searched for, since findChildViewById looks only below the given view
    // and would never find the root's own ID.
    RelativeLayout maindeviceproducts = (RelativeLayout) rootView;

    return new FragmentMainDeviceProductsBinding((RelativeLayout) rootView, gvProducts,
        maindeviceproducts);
  }
}
