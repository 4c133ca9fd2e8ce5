/*
 * Binds the routes_fragment layout, whose RelativeLayout root holds two LinearLayouts and the
 * routes ListView, to typed fields. inflate always inflates without attaching, optionally adds the
 * root to parent, and passes it to bind. bind resolves the three children by ID in the order they
 * are declared and returns an instance only when all three exist; otherwise it throws
 * NullPointerException naming the first missing ID.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class RoutesFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout lnrLayout;

  public final LinearLayout noDataLayout;

  public final ListView routesListView;

  /**
   * Called only from bind after all three lookups succeeded, so no field is ever null.
   */
  private RoutesFragmentBinding(RelativeLayout rootView, LinearLayout lnrLayout,
      LinearLayout noDataLayout, ListView routesListView) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.routesListView = routesListView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RoutesFragmentBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static RoutesFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    // Inflating against parent without attaching gives the root the parent's layout parameters
    // while still returning the root itself for bind.
    View root = layoutInflater.inflate(R.layout.routes_fragment, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoutesFragmentBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.routesListView;
      ListView routesListView = ViewBindings.findChildViewById(rootView, id);
      if (routesListView == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type fails with
      // ClassCastException.
      return new RoutesFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          routesListView);
    }
    // getResourceName turns the numeric ID into a readable name such as package:id/routesListView,
    // so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
