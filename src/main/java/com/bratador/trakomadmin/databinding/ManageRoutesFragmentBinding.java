/*
 * Binds the manage_routes_fragment layout to its LinearLayout root and three Button views. inflate
 * inflates the layout and delegates to bind, which resolves addRouteBtn, deleteRouteBtn and
 * modifyRouteBtn in that order. The binding exists only when all three are found; otherwise the
 * first absent id is reported.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ManageRoutesFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind's cast requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addRouteBtn;

  @NonNull
  public final Button deleteRouteBtn;

  @NonNull
  public final Button modifyRouteBtn;

  private ManageRoutesFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button addRouteBtn,
      @NonNull Button deleteRouteBtn, @NonNull Button modifyRouteBtn) {
    this.rootView = rootView;
    this.addRouteBtn = addRouteBtn;
    this.deleteRouteBtn = deleteRouteBtn;
    this.modifyRouteBtn = modifyRouteBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageRoutesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageRoutesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself. When attachToParent is true,
    // addView attaches it afterwards; when false, it stays detached.
    View root = inflater.inflate(R.layout.manage_routes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageRoutesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both deleteRouteBtn and modifyRouteBtn are absent, the break at deleteRouteBtn fires
    // first, so only that name appears in the exception.
    missingId: {
      id = R.id.addRouteBtn;
      Button addRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (addRouteBtn == null) {
        break missingId;
      }

      id = R.id.deleteRouteBtn;
      Button deleteRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteRouteBtn == null) {
        break missingId;
      }

      id = R.id.modifyRouteBtn;
      Button modifyRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (modifyRouteBtn == null) {
        break missingId;
      }

      return new ManageRoutesFragmentBinding((LinearLayout) rootView, addRouteBtn, deleteRouteBtn,
          modifyRouteBtn);
    }
    // Example message for that case: "Missing required view with ID: package:id/deleteRouteBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
