/*
 * Binds the add_additional_trip_dialog layout: two spinners looked up by id, plus the root
 * LinearLayout, which is exposed both through getRoot and as layoutRoot. Inflating passes the new
 * root to bind. bind checks the direction spinner and then the route spinner, and throws a
 * NullPointerException naming the first one missing.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class AddAdditionalTripDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner directionDialogSpnr;

  /**
   * Same object as rootView; it is set from the root itself, never by an id lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final Spinner routeDialogSpnr;

  private AddAdditionalTripDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner directionDialogSpnr, @NonNull LinearLayout layoutRoot,
      @NonNull Spinner routeDialogSpnr) {
    this.rootView = rootView;
    this.directionDialogSpnr = directionDialogSpnr;
    this.layoutRoot = layoutRoot;
    this.routeDialogSpnr = routeDialogSpnr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAdditionalTripDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAdditionalTripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout's own root, which bind needs; the
    // parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.add_additional_trip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAdditionalTripDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.directionDialogSpnr;
      Spinner directionDialogSpnr = ViewBindings.findChildViewById(rootView, id);
      if (directionDialogSpnr == null) {
        break missingId;
      }

      // Needs no lookup or null check because the root is cast directly. A root that is not a
      // LinearLayout throws a ClassCastException here, before the route spinner is searched.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.routeDialogSpnr;
      Spinner routeDialogSpnr = ViewBindings.findChildViewById(rootView, id);
      if (routeDialogSpnr == null) {
        break missingId;
      }

      return new AddAdditionalTripDialogBinding((LinearLayout) rootView, directionDialogSpnr,
          layoutRoot, routeDialogSpnr);
    }
    // If only the route spinner is missing, id is R.id.routeDialogSpnr and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
