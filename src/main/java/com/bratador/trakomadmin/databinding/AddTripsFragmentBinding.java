/*
 * Inflates or wraps the add_trips_fragment layout, whose root must be a RelativeLayout, and
 * exposes a FloatingActionButton, a ListView and two LinearLayouts found beneath it as non-null
 * fields. Inflation goes through bind. bind fills the private constructor only after all four
 * lookups succeed, and otherwise throws a NullPointerException naming the first ID it could not
 * find.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratador.trakomadmin.R;

public final class AddTripsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addNewTripFAB;

  @NonNull
  public final ListView additionalTripListView;

  @NonNull
  public final LinearLayout lnrLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  private AddTripsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addNewTripFAB, @NonNull ListView additionalTripListView,
      @NonNull LinearLayout lnrLayout, @NonNull LinearLayout noDataLayout) {
    this.rootView = rootView;
    this.addNewTripFAB = addNewTripFAB;
    this.additionalTripListView = additionalTripListView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTripsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTripsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root itself; a parent passed here only lends
    // layout params until addView below attaches the root.
    View root = inflater.inflate(R.layout.add_trips_fragment, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTripsFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so it can be reported.
    int id;
    // Lookups run in the order below. If, say, lnrLayout and noDataLayout are both missing, the
    // break happens at lnrLayout and only that ID is reported.
    missingId: {
      id = R.id.addNewTripFAB;
      FloatingActionButton addNewTripFAB = ViewBindings.findChildViewById(rootView, id);
      if (addNewTripFAB == null) {
        break missingId;
      }

      id = R.id.additionalTripListView;
      ListView additionalTripListView = ViewBindings.findChildViewById(rootView, id);
      if (additionalTripListView == null) {
        break missingId;
      }

      id = R.id.lnrLayout;
      LinearLayout lnrLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnrLayout == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new AddTripsFragmentBinding((RelativeLayout) rootView, addNewTripFAB,
          additionalTripListView, lnrLayout, noDataLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
