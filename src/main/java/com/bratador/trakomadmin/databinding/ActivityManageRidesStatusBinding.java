/*
 * Wraps the views of the activity_manage_rides_status layout in one object, so callers reach each
 * widget through a typed field instead of repeated lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind finds every required child by id, wraps the nested
 * toolbar through ToolbarBinding and hands the results to the private constructor. If any id is
 * absent, bind throws a NullPointerException naming the first one, so a returned binding never has
 * an empty field.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ActivityManageRidesStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button OkBtn;

  @NonNull
  public final ImageView confirmRidingImg;

  @NonNull
  public final TextView confirmRidingTv;

  @NonNull
  public final ImageView connectingDeviceImg;

  @NonNull
  public final TextView connectingDeviceTv;

  /**
   * Holds a nested binding rather than a raw view, so the toolbar's widgets are reached through
   * that binding's own fields.
   */
  @NonNull
  public final ToolbarBinding toolBarOther;

  @NonNull
  public final ImageView waitingTripImg;

  @NonNull
  public final TextView waitingTripTv;

  /**
   * Private, so every instance comes from bind after all lookups have succeeded; each field is
   * assigned once here and never changes.
   */
  private ActivityManageRidesStatusBinding(@NonNull LinearLayout rootView, @NonNull Button OkBtn,
      @NonNull ImageView confirmRidingImg, @NonNull TextView confirmRidingTv,
      @NonNull ImageView connectingDeviceImg, @NonNull TextView connectingDeviceTv,
      @NonNull ToolbarBinding toolBarOther, @NonNull ImageView waitingTripImg,
      @NonNull TextView waitingTripTv) {
    this.rootView = rootView;
    this.OkBtn = OkBtn;
    this.confirmRidingImg = confirmRidingImg;
    this.confirmRidingTv = confirmRidingTv;
    this.connectingDeviceImg = connectingDeviceImg;
    this.connectingDeviceTv = connectingDeviceTv;
    this.toolBarOther = toolBarOther;
    this.waitingTripImg = waitingTripImg;
    this.waitingTripTv = waitingTripTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageRidesStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageRidesStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because with true the inflater would return the parent
    // instead of the layout's own root. The parent still supplies layout parameters, and the root
    // is added by hand below.
    View root = inflater.inflate(R.layout.activity_manage_rides_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageRidesStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.OkBtn;
      Button OkBtn = ViewBindings.findChildViewById(rootView, id);
      if (OkBtn == null) {
        break missingId;
      }

      id = R.id.confirmRidingImg;
      ImageView confirmRidingImg = ViewBindings.findChildViewById(rootView, id);
      if (confirmRidingImg == null) {
        break missingId;
      }

      id = R.id.confirmRidingTv;
      TextView confirmRidingTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmRidingTv == null) {
        break missingId;
      }

      id = R.id.connectingDeviceImg;
      ImageView connectingDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (connectingDeviceImg == null) {
        break missingId;
      }

      id = R.id.connectingDeviceTv;
      TextView connectingDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (connectingDeviceTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_other;
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and wrapped by ToolbarBinding.bind. Any exception
      // that call throws leaves this bind without a result.
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      id = R.id.waitingTripImg;
      ImageView waitingTripImg = ViewBindings.findChildViewById(rootView, id);
      if (waitingTripImg == null) {
        break missingId;
      }

      id = R.id.waitingTripTv;
      TextView waitingTripTv = ViewBindings.findChildViewById(rootView, id);
      if (waitingTripTv == null) {
        break missingId;
      }

      return new ActivityManageRidesStatusBinding((LinearLayout) rootView, OkBtn,
          confirmRidingImg, confirmRidingTv, connectingDeviceImg, connectingDeviceTv,
          binding_toolBarOther, waitingTripImg, waitingTripTv);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null. For
    // example, if OkBtn is found but confirmRidingImg is not, the message names the
    // confirmRidingImg resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
