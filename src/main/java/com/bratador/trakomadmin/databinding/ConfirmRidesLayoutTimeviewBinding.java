/*
 * Wraps the confirm_rides_layout_timeview layout so callers reach its button, timeline marker
 * images, status rows, text views and included toolbar through typed final fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up every required child in a fixed order, then either returns a fully populated
 * instance or throws, naming the first absent id. Instances do not change after construction, and
 * the fields and getRoot all refer to views inside the one tree passed to bind.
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

public final class ConfirmRidesLayoutTimeviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button OkBtn;

  @NonNull
  public final ImageView confirmMarkerTimeline;

  @NonNull
  public final LinearLayout confirmRideStaus;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final LinearLayout connectingDeviceLayout;

  @NonNull
  public final TextView connectingTv;

  @NonNull
  public final ImageView deviceMarkerTimeline;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Holds a ToolbarBinding rather than a raw View, so the included toolbar's own children are
   * reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolBarOther;

  @NonNull
  public final LinearLayout waitiingStatusLayout;

  @NonNull
  public final ImageView waitingMarkerTimeline;

  @NonNull
  public final TextView watingTv;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ConfirmRidesLayoutTimeviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button OkBtn, @NonNull ImageView confirmMarkerTimeline,
      @NonNull LinearLayout confirmRideStaus, @NonNull TextView confirmTv,
      @NonNull LinearLayout connectingDeviceLayout, @NonNull TextView connectingTv,
      @NonNull ImageView deviceMarkerTimeline, @NonNull LinearLayout rootLayout,
      @NonNull ToolbarBinding toolBarOther, @NonNull LinearLayout waitiingStatusLayout,
      @NonNull ImageView waitingMarkerTimeline, @NonNull TextView watingTv) {
    this.rootView = rootView;
    this.OkBtn = OkBtn;
    this.confirmMarkerTimeline = confirmMarkerTimeline;
    this.confirmRideStaus = confirmRideStaus;
    this.confirmTv = confirmTv;
    this.connectingDeviceLayout = connectingDeviceLayout;
    this.connectingTv = connectingTv;
    this.deviceMarkerTimeline = deviceMarkerTimeline;
    this.rootLayout = rootLayout;
    this.toolBarOther = toolBarOther;
    this.waitiingStatusLayout = waitiingStatusLayout;
    this.waitingMarkerTimeline = waitingMarkerTimeline;
    this.watingTv = watingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmRidesLayoutTimeviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmRidesLayoutTimeviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build LayoutParams from
    // the parent without adding the view, leaving attachment to the check below. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.confirm_rides_layout_timeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmRidesLayoutTimeviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // Each lookup stores its id first and breaks on null, so the id left in place after a break is
    // the one reported below. Lookups run in field order: if OkBtn and rootLayout are both absent,
    // only R.id.OkBtn is named.
    missingId: {
      id = R.id.OkBtn;
      Button OkBtn = ViewBindings.findChildViewById(rootView, id);
      if (OkBtn == null) {
        break missingId;
      }

      id = R.id.confirm_marker_timeline;
      ImageView confirmMarkerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (confirmMarkerTimeline == null) {
        break missingId;
      }

      id = R.id.confirmRideStaus;
      LinearLayout confirmRideStaus = ViewBindings.findChildViewById(rootView, id);
      if (confirmRideStaus == null) {
        break missingId;
      }

      id = R.id.confirmTv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.connectingDeviceLayout;
      LinearLayout connectingDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectingDeviceLayout == null) {
        break missingId;
      }

      id = R.id.connectingTv;
      TextView connectingTv = ViewBindings.findChildViewById(rootView, id);
      if (connectingTv == null) {
        break missingId;
      }

      id = R.id.device_marker_timeline;
      ImageView deviceMarkerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (deviceMarkerTimeline == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar_other;
      // Fetched as a plain View because the included layout is wrapped by ToolbarBinding.bind on
      // the next line before it is stored.
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      id = R.id.waitiingStatusLayout;
      LinearLayout waitiingStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitiingStatusLayout == null) {
        break missingId;
      }

      id = R.id.waiting_marker_timeline;
      ImageView waitingMarkerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (waitingMarkerTimeline == null) {
        break missingId;
      }

      id = R.id.watingTv;
      TextView watingTv = ViewBindings.findChildViewById(rootView, id);
      if (watingTv == null) {
        break missingId;
      }

      return new ConfirmRidesLayoutTimeviewBinding((LinearLayout) rootView, OkBtn,
          confirmMarkerTimeline, confirmRideStaus, confirmTv, connectingDeviceLayout,
          connectingTv, deviceMarkerTimeline, rootLayout, binding_toolBarOther,
          waitiingStatusLayout, waitingMarkerTimeline, watingTv);
    }
    // getResourceName gives the package:type/entry form, so a missing OkBtn yields a message
    // ending in com.bratador.trakomadmin:id/OkBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
