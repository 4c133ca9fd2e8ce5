/*
 * Binds the trace bus screen layout: a LinearLayout root holding a route spinner, source,
 * destination and ride-count text views, a title, two nested LinearLayouts and a map button. Both
 * inflate overloads funnel into bind, which resolves the eight children in a fixed order. It
 * either returns a binding with every field non-null or throws a NullPointerException naming the
 * first ID it could not find.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class TraceBusFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved as a descendant by ID, unlike the root, so it is a separate LinearLayout from
   * getRoot().
   */
  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final TextView destinationTv;

  @NonNull
  public final Spinner routeSpinner;

  @NonNull
  public final LinearLayout selectionLayout;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalRunningRidesTv;

  @NonNull
  public final Button viewMapBtn;

  private TraceBusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataLayout, @NonNull TextView destinationTv,
      @NonNull Spinner routeSpinner, @NonNull LinearLayout selectionLayout,
      @NonNull TextView sourceTv, @NonNull TextView title, @NonNull TextView totalRunningRidesTv,
      @NonNull Button viewMapBtn) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.destinationTv = destinationTv;
    this.routeSpinner = routeSpinner;
    this.selectionLayout = selectionLayout;
    this.sourceTv = sourceTv;
    this.title = title;
    this.totalRunningRidesTv = totalRunningRidesTv;
    this.viewMapBtn = viewMapBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TraceBusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraceBusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually keeps the parent's layout params while bind
    // still receives the new root, not the parent.
    View root = inflater.inflate(R.layout.trace_bus_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraceBusFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order below fixes which ID is reported: if both dataLayout and viewMapBtn were
      // absent, the error names dataLayout because its break happens first.
      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.destinationTv;
      TextView destinationTv = ViewBindings.findChildViewById(rootView, id);
      if (destinationTv == null) {
        break missingId;
      }

      id = R.id.routeSpinner;
      Spinner routeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (routeSpinner == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = R.id.sourceTv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalRunningRidesTv;
      TextView totalRunningRidesTv = ViewBindings.findChildViewById(rootView, id);
      if (totalRunningRidesTv == null) {
        break missingId;
      }

      id = R.id.viewMapBtn;
      Button viewMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewMapBtn == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed, so a non-LinearLayout root
      // with every child present fails with ClassCastException rather than the missing-view error.
      return new TraceBusFragmentBinding((LinearLayout) rootView, dataLayout, destinationTv,
          routeSpinner, selectionLayout, sourceTv, title, totalRunningRidesTv, viewMapBtn);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
