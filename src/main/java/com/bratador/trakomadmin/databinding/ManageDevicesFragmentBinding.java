/*
 * Binds the manage_devices_fragment layout, giving direct access to its LinearLayout root and
 * three Button views. inflate turns the layout into views and passes the root to bind. bind
 * resolves allocateBtn, releaseBtn and showBtn in that order and throws for the first it cannot
 * find.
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

public final class ManageDevicesFragmentBinding implements ViewBinding {
  /**
   * bind casts the bound view to LinearLayout, so the layout must have one at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allocateBtn;

  @NonNull
  public final Button releaseBtn;

  @NonNull
  public final Button showBtn;

  private ManageDevicesFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button allocateBtn,
      @NonNull Button releaseBtn, @NonNull Button showBtn) {
    this.rootView = rootView;
    this.allocateBtn = allocateBtn;
    this.releaseBtn = releaseBtn;
    this.showBtn = showBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root. With true it would return parent,
    // and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.manage_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageDevicesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Worked case: if releaseBtn is absent, allocateBtn is found and the second check breaks with
    // id equal to R.id.releaseBtn. showBtn is never queried, and the message names releaseBtn.
    missingId: {
      id = R.id.allocateBtn;
      Button allocateBtn = ViewBindings.findChildViewById(rootView, id);
      if (allocateBtn == null) {
        break missingId;
      }

      id = R.id.releaseBtn;
      Button releaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (releaseBtn == null) {
        break missingId;
      }

      id = R.id.showBtn;
      Button showBtn = ViewBindings.findChildViewById(rootView, id);
      if (showBtn == null) {
        break missingId;
      }

      return new ManageDevicesFragmentBinding((LinearLayout) rootView, allocateBtn, releaseBtn,
          showBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
