/*
 * Holds the views of the add_additional_trip_adapter layout: two text views and a remove image
 * under a LinearLayout root. Inflating builds the tree, and bind resolves each view by id once, in
 * field order. It throws a NullPointerException naming the first missing id. After that, the
 * public final fields give direct access with no further tree search.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class AddAdditionalTripAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directionNameTv;

  @NonNull
  public final ImageView removeImgView;

  @NonNull
  public final TextView routeTv;

  private AddAdditionalTripAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directionNameTv, @NonNull ImageView removeImgView,
      @NonNull TextView routeTv) {
    // Stored as given; getRoot returns this same view, which is what a caller attaches or
    // displays.
    this.rootView = rootView;
    this.directionNameTv = directionNameTv;
    this.removeImgView = removeImgView;
    this.routeTv = routeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAdditionalTripAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAdditionalTripAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the layout's root. When attachToParent is
    // true, the root is added to the parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.add_additional_trip_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAdditionalTripAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.directionNameTv;
      TextView directionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (directionNameTv == null) {
        break missingId;
      }

      id = R.id.removeImgView;
      ImageView removeImgView = ViewBindings.findChildViewById(rootView, id);
      if (removeImgView == null) {
        break missingId;
      }

      id = R.id.routeTv;
      TextView routeTv = ViewBindings.findChildViewById(rootView, id);
      if (routeTv == null) {
        break missingId;
      }

      return new AddAdditionalTripAdapterBinding((LinearLayout) rootView, directionNameTv,
          removeImgView, routeTv);
    }
    // For example, with directionNameTv and removeImgView found but routeTv missing, id is
    // R.id.routeTv and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
