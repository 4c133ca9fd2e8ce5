/*
 * Gives typed access to the views of the route_path_fragment layout: a LinearLayout root holding a
 * Google Maps MapView and a status TextView. inflate produces the tree and calls bind. bind finds
 * the MapView and then the TextView by id, and throws naming the first one that is missing.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.bratador.trakomadmin.R;

public final class RoutePathFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class holds the reference only and makes no MapView lifecycle calls on it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView status;

  private RoutePathFragmentBinding(@NonNull LinearLayout rootView, @NonNull MapView map,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.map = map;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePathFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePathFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is a separate
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.route_path_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePathFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new RoutePathFragmentBinding((LinearLayout) rootView, map, status);
    }
    // Reached with id set to R.id.map if the MapView is absent, in which case the status lookup is
    // never tried. Otherwise id is R.id.status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
