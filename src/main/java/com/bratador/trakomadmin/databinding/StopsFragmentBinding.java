/*
 * Binds the stops_fragment layout: a CoordinatorLayout root holding a CustomMapView and two zoom
 * ImageViews. inflate always inflates without attaching, adds the root to parent when asked, and
 * passes it to bind. bind finds the map, the zoom-in view and the zoom-out view in that order. It
 * returns a binding only if all three are present; otherwise it throws NullPointerException naming
 * the first missing ID.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.widgets.CustomMapView;

public final class StopsFragmentBinding implements ViewBinding {
  /**
   * The root view
   */
  private final CoordinatorLayout rootView;

  /**
   * Looked up by R.id.busLocateMap and typed as CustomMapView; a view of an unrelated type under
   * that ID makes the assignment in bind throw ClassCastException.
   */
  public final CustomMapView busLocateMap;

  /**
   * Imageview to zoom in
   */
  public final ImageView zoomInIv;

  /**
   * Imageview to zoom out
   */
  public final ImageView zoomOutIv;

  private StopsFragmentBinding(CoordinatorLayout rootView, CustomMapView busLocateMap,
      ImageView zoomInIv, ImageView zoomOutIv) {
    this.rootView = rootView;
    this.busLocateMap = busLocateMap;
    this.zoomInIv = zoomInIv;
    this.zoomOutIv = zoomOutIv;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static StopsFragmentBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static StopsFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    // attachToRoot is passed as false so the call returns the CoordinatorLayout root itself, which
    // bind then casts.
    View root = layoutInflater.inflate(R.layout.stops_fragment, parent, false);
    if (attachToRoot) {
      // Requires a non-null parent when attachToRoot is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its ID to id first, so after a break id names the first absent view; for
   * example, a missing zoom_in_iv is reported even if zoom_out_iv is missing too.
   */
  public static StopsFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.busLocateMap;
      CustomMapView busLocateMap = ViewBindings.findChildViewById(rootView, id);
      if (busLocateMap == null) {
        break missingId;
      }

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

      // The cast assumes a CoordinatorLayout root; any other root type throws ClassCastException.
      return new StopsFragmentBinding((CoordinatorLayout) rootView, busLocateMap, zoomInIv,
          zoomOutIv);
    }
    // Converts the stored ID into its resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
