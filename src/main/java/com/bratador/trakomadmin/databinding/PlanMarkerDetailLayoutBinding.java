/*
 * Binds the plan_marker_detail_layout to five TextViews and to its LinearLayout root. The root
 * appears twice: as rootView for getRoot and as planMarkerLl, which bind takes from the root
 * itself rather than by id. The TextViews are resolved in a fixed order, and the first missing one
 * is reported by its resource name. The inflate overloads inflate the layout detached and pass it
 * to bind.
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

public final class PlanMarkerDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appointTitleTv;

  @NonNull
  public final TextView driverTv;

  @NonNull
  public final TextView endTimeTv;

  /**
   * Refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout planMarkerLl;

  @NonNull
  public final TextView startTimeTv;

  @NonNull
  public final TextView vehicleNoTv;

  private PlanMarkerDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appointTitleTv, @NonNull TextView driverTv, @NonNull TextView endTimeTv,
      @NonNull LinearLayout planMarkerLl, @NonNull TextView startTimeTv,
      @NonNull TextView vehicleNoTv) {
    this.rootView = rootView;
    this.appointTitleTv = appointTitleTv;
    this.driverTv = driverTv;
    this.endTimeTv = endTimeTv;
    this.planMarkerLl = planMarkerLl;
    this.startTimeTv = startTimeTv;
    this.vehicleNoTv = vehicleNoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanMarkerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanMarkerDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's own root, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.plan_marker_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanMarkerDetailLayoutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.appointTitleTv;
      TextView appointTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (appointTitleTv == null) {
        break missingId;
      }

      id = R.id.driverTv;
      TextView driverTv = ViewBindings.findChildViewById(rootView, id);
      if (driverTv == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      // Taken between the endTimeTv and startTimeTv lookups but not searched for, so it cannot
      // cause a break. id keeps R.id.endTimeTv until the next assignment.
      LinearLayout planMarkerLl = (LinearLayout) rootView;

      id = R.id.startTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      id = R.id.vehicleNoTv;
      TextView vehicleNoTv = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNoTv == null) {
        break missingId;
      }

      // All five TextViews passed their checks here. A root that is not a LinearLayout has already
      // failed at the earlier planMarkerLl cast, unless a missing child broke out before that
      // cast.
      return new PlanMarkerDetailLayoutBinding((LinearLayout) rootView, appointTitleTv, driverTv,
          endTimeTv, planMarkerLl, startTimeTv, vehicleNoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
