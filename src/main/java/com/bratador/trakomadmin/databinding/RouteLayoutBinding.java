/*
 * Gives typed access to the single TextView of the route_layout layout, whose root is a
 * LinearLayout. inflate produces the tree and bind looks up the TextView. bind returns an instance
 * holding both views, or throws with the id name if the TextView is absent.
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

public final class RouteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routenameTextView;

  private RouteLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView routenameTextView) {
    this.rootView = rootView;
    this.routenameTextView = routenameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it below, and needs a non-null parent.
    View root = inflater.inflate(R.layout.route_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The id is routename_TextView while the field is routenameTextView; the lookup depends on
      // the id string, not the field name.
      id = R.id.routename_TextView;
      TextView routenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (routenameTextView == null) {
        break missingId;
      }

      return new RouteLayoutBinding((LinearLayout) rootView, routenameTextView);
    }
    // With one lookup, the only id that can be reported is routename_TextView's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
