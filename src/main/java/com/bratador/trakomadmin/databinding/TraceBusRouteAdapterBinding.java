/*
 * Binds one route row layout: a LinearLayout root with driver, route name, stoppages and vehicle
 * text views, two inner LinearLayouts and a trace image. Both inflate paths end in bind, which
 * resolves all seven children in declaration order and returns the binding only when each is
 * present. The first absent ID stops the lookups and is reported by name in a
 * NullPointerException.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class TraceBusRouteAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverNameTv;

  /**
   * Found by ID inside the root, so it is a child container distinct from getRoot().
   */
  @NonNull
  public final LinearLayout routeNameLl;

  @NonNull
  public final TextView routeNameTv;

  @NonNull
  public final TextView routeStoppagesTv;

  @NonNull
  public final LinearLayout routeStoppageslL;

  @NonNull
  public final ImageView routeTrace;

  @NonNull
  public final TextView vehicleNo;

  private TraceBusRouteAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView driverNameTv, @NonNull LinearLayout routeNameLl,
      @NonNull TextView routeNameTv, @NonNull TextView routeStoppagesTv,
      @NonNull LinearLayout routeStoppageslL, @NonNull ImageView routeTrace,
      @NonNull TextView vehicleNo) {
    this.rootView = rootView;
    this.driverNameTv = driverNameTv;
    this.routeNameLl = routeNameLl;
    this.routeNameTv = routeNameTv;
    this.routeStoppagesTv = routeStoppagesTv;
    this.routeStoppageslL = routeStoppageslL;
    this.routeTrace = routeTrace;
    this.vehicleNo = vehicleNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TraceBusRouteAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, giving a detached row without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraceBusRouteAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so the row still
    // gets the parent's layout params while bind receives the row root.
    View root = inflater.inflate(R.layout.trace_bus_route_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraceBusRouteAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.driverNameTv;
      TextView driverNameTv = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTv == null) {
        break missingId;
      }

      id = R.id.routeNameLl;
      LinearLayout routeNameLl = ViewBindings.findChildViewById(rootView, id);
      if (routeNameLl == null) {
        break missingId;
      }

      id = R.id.routeNameTv;
      TextView routeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (routeNameTv == null) {
        break missingId;
      }

      id = R.id.routeStoppagesTv;
      TextView routeStoppagesTv = ViewBindings.findChildViewById(rootView, id);
      if (routeStoppagesTv == null) {
        break missingId;
      }

      id = R.id.routeStoppageslL;
      LinearLayout routeStoppageslL = ViewBindings.findChildViewById(rootView, id);
      if (routeStoppageslL == null) {
        break missingId;
      }

      // The lookup uses the snake_case ID route_trace while the field is routeTrace, so a failure
      // here names route_trace.
      id = R.id.route_trace;
      ImageView routeTrace = ViewBindings.findChildViewById(rootView, id);
      if (routeTrace == null) {
        break missingId;
      }

      id = R.id.vehicleNo;
      TextView vehicleNo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child is found; a different root
      // type fails with ClassCastException.
      return new TraceBusRouteAdapterBinding((LinearLayout) rootView, driverNameTv, routeNameLl,
          routeNameTv, routeStoppagesTv, routeStoppageslL, routeTrace, vehicleNo);
    }
    // For example, if vehicleNo alone were absent, id still holds R.id.vehicleNo and the message
    // ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
