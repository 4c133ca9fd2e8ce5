/*
 * Binds the manage_rides_fragment layout, exposing its LinearLayout root and a single ListView.
 * inflate creates the tree, and bind looks up routesListView, throwing with its resource name if
 * it is absent.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ManageRidesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView routesListView;

  private ManageRidesFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView routesListView) {
    this.rootView = rootView;
    this.routesListView = routesListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageRidesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageRidesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root. Passing true would hand parent
    // to bind instead.
    View root = inflater.inflate(R.layout.manage_rides_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageRidesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labeled block has a single exit to the throw, and id can only hold
    // R.id.routesListView when the exception is built.
    missingId: {
      id = R.id.routesListView;
      ListView routesListView = ViewBindings.findChildViewById(rootView, id);
      if (routesListView == null) {
        break missingId;
      }

      return new ManageRidesFragmentBinding((LinearLayout) rootView, routesListView);
    }
    // getResourceName yields the "package:id/routesListView" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
