/*
 * Gives typed access to the views of the route_details_adapter layout: a LinearLayout root holding
 * a CardView, two nested LinearLayouts and seven TextViews. The inflate overloads inflate the
 * layout, optionally attach it, and pass it to bind, which may also bind a view created elsewhere.
 * bind checks the ten children one by one in the listed order and throws on the first one it
 * cannot find, naming its id. Only when all ten are present does it construct the instance, which
 * keeps no state besides these references.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class RouteDetailsAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteRouteTv;

  @NonNull
  public final TextView destinationTv;

  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final TextView modifyRouteTv;

  @NonNull
  public final TextView routeNameTv;

  /**
   * Unlike the other TextView fields this one has no Tv suffix; it is found through the id
   * scheduled_times.
   */
  @NonNull
  public final TextView scheduledTimes;

  @NonNull
  public final TextView sourceTv;

  @NonNull
  public final TextView viewMapTv;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what lets
   * every field be non-null.
   */
  private RouteDetailsAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteRouteTv, @NonNull TextView destinationTv,
      @NonNull CardView fromOfficeCardview, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull TextView modifyRouteTv,
      @NonNull TextView routeNameTv, @NonNull TextView scheduledTimes, @NonNull TextView sourceTv,
      @NonNull TextView viewMapTv) {
    this.rootView = rootView;
    this.deleteRouteTv = deleteRouteTv;
    this.destinationTv = destinationTv;
    this.fromOfficeCardview = fromOfficeCardview;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.modifyRouteTv = modifyRouteTv;
    this.routeNameTv = routeNameTv;
    this.scheduledTimes = scheduledTimes;
    this.sourceTv = sourceTv;
    this.viewMapTv = viewMapTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's own root rather than the
    // parent. That root is then added to the parent only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.route_details_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDetailsAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deleteRouteTv;
      TextView deleteRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteRouteTv == null) {
        break missingId;
      }

      id = R.id.destinationTv;
      TextView destinationTv = ViewBindings.findChildViewById(rootView, id);
      if (destinationTv == null) {
        break missingId;
      }

      // The ids fromOffice_cardview here and scheduled_times below contain underscores while their
      // fields are camelCase. These exact ids must exist in the layout or bind throws.
      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.modifyRouteTv;
      TextView modifyRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (modifyRouteTv == null) {
        break missingId;
      }

      id = R.id.routeNameTv;
      TextView routeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (routeNameTv == null) {
        break missingId;
      }

      id = R.id.scheduled_times;
      TextView scheduledTimes = ViewBindings.findChildViewById(rootView, id);
      if (scheduledTimes == null) {
        break missingId;
      }

      id = R.id.sourceTv;
      TextView sourceTv = ViewBindings.findChildViewById(rootView, id);
      if (sourceTv == null) {
        break missingId;
      }

      id = R.id.viewMapTv;
      TextView viewMapTv = ViewBindings.findChildViewById(rootView, id);
      if (viewMapTv == null) {
        break missingId;
      }

      return new RouteDetailsAdapterBinding((LinearLayout) rootView, deleteRouteTv, destinationTv,
          fromOfficeCardview, layout2, layout3, modifyRouteTv, routeNameTv, scheduledTimes, sourceTv,
          viewMapTv);
    }
    // Only the first missing id is reported. With layout3 absent, for example, the five lookups
    // after it never run and the message ends with layout3's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
