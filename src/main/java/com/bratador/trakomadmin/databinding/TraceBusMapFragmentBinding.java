/*
 * Binds the bus map screen, a CoordinatorLayout root holding a custom map view and zoom-in and
 * zoom-out image views. inflate creates the tree and passes it to bind, which looks up the three
 * children in order and throws a NullPointerException naming the first missing one; on success
 * every field is non-null.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.widgets.CustomMapView;

public final class TraceBusMapFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomMapView busLocateMap;

  @NonNull
  public final ImageView zoomInIv;

  @NonNull
  public final ImageView zoomOutIv;

  private TraceBusMapFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomMapView busLocateMap, @NonNull ImageView zoomInIv,
      @NonNull ImageView zoomOutIv) {
    this.rootView = rootView;
    this.busLocateMap = busLocateMap;
    this.zoomInIv = zoomInIv;
    this.zoomOutIv = zoomOutIv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TraceBusMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraceBusMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added manually when requested, so the parent still
    // provides layout params and bind gets this layout's root.
    View root = inflater.inflate(R.layout.trace_bus_map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraceBusMapFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.busLocateMap;
      CustomMapView busLocateMap = ViewBindings.findChildViewById(rootView, id);
      if (busLocateMap == null) {
        break missingId;
      }

      // Checked after the map, so a layout missing both the map and a zoom control reports only
      // the map's ID.
      id = R.id.zoom_in_iv;
      ImageView zoomInIv = ViewBindings.findChildViewById(rootView, id);
      if (zoomInIv == null) {
        break missingId;
      }

      id = R.id.zoom_out_iv;
      ImageView zoomOutIv = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutIv == null) {
        break missingId;
      }

      return new TraceBusMapFragmentBinding((CoordinatorLayout) rootView, busLocateMap, zoomInIv,
          zoomOutIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
