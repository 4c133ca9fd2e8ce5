/*
 * Binds the manage_rides_adapter layout: a LinearLayout root and six TextView children. inflate
 * builds the tree, optionally adds it to a parent, and passes the root to bind. bind resolves the
 * six ids one after another and builds the binding only when all are present, so every public
 * field is non-null once an instance exists.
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

import com.bratador.trakomadmin.R;

public final class ManageRidesAdapterBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind's cast means the layout's top element must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six text fields are typed as plain TextView, so any TextView subclass placed under these
   * ids still binds.
   */
  @NonNull
  public final TextView destinationTv;

  @NonNull
  public final TextView endRidesTv;

  @NonNull
  public final TextView routeDirectionTv;

  @NonNull
  public final TextView routeNameTv;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final TextView startRidesTv;

  private ManageRidesAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView destinationTv, @NonNull TextView endRidesTv,
      @NonNull TextView routeDirectionTv, @NonNull TextView routeNameTv,
      @NonNull TextView sourceTv, @NonNull TextView startRidesTv) {
    this.rootView = rootView;
    this.destinationTv = destinationTv;
    this.endRidesTv = endRidesTv;
    this.routeDirectionTv = routeDirectionTv;
    this.routeNameTv = routeNameTv;
    this.sourceTv = sourceTv;
    this.startRidesTv = startRidesTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageRidesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageRidesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout parameters apply to the root, while attachToRoot false keeps
    // the return value as the root itself for bind.
    View root = inflater.inflate(R.layout.manage_rides_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageRidesAdapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run destinationTv, endRidesTv, routeDirectionTv, routeNameTv, sourceTv,
    // startRidesTv, and each break leaves id at the step that failed. For example, an absent
    // sourceTv stops the block after four successful lookups, and startRidesTv is never queried.
    missingId: {
      id = R.id.destinationTv;
      TextView destinationTv = ViewBindings.findChildViewById(rootView, id);
      if (destinationTv == null) {
        break missingId;
      }

      id = R.id.endRidesTv;
      TextView endRidesTv = ViewBindings.findChildViewById(rootView, id);
      if (endRidesTv == null) {
        break missingId;
      }

      id = R.id.routeDirectionTv;
      TextView routeDirectionTv = ViewBindings.findChildViewById(rootView, id);
      if (routeDirectionTv == null) {
        break missingId;
      }

      id = R.id.routeNameTv;
      TextView routeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (routeNameTv == null) {
        break missingId;
      }

      id = R.id.sourceTv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }

      id = R.id.startRidesTv;
      TextView startRidesTv = ViewBindings.findChildViewById(rootView, id);
      if (startRidesTv == null) {
        break missingId;
      }

      return new ManageRidesAdapterBinding((LinearLayout) rootView, destinationTv, endRidesTv,
          routeDirectionTv, routeNameTv, sourceTv, startRidesTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
