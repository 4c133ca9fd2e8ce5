/*
 * Inflates or wraps the bottom_sheet_stops_details layout and exposes the root LinearLayout plus a
 * TextView, an ImageView, a FrameLayout and a ListView found under it. bind looks the four
 * children up by ID in order. It calls the private constructor only when all four are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class BottomSheetStopsDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final ImageView removeDialogIv;

  /**
   * Holds the same object as rootView; bind assigns it from the root rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout rootLL2;

  @NonNull
  public final FrameLayout routeViewFl;

  @NonNull
  public final ListView stopsListView;

  private BottomSheetStopsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentView, @NonNull ImageView removeDialogIv,
      @NonNull LinearLayout rootLL2, @NonNull FrameLayout routeViewFl,
      @NonNull ListView stopsListView) {
    this.rootView = rootView;
    this.commentView = commentView;
    this.removeDialogIv = removeDialogIv;
    this.rootLL2 = rootLL2;
    this.routeViewFl = routeViewFl;
    this.stopsListView = stopsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStopsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStopsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs. A
    // non-null parent is required only when attachToParent is true, for addView.
    View root = inflater.inflate(R.layout.bottom_sheet_stops_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStopsDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so it can be reported.
    int id;
    missingId: {
      id = R.id.commentView;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.removeDialogIv;
      ImageView removeDialogIv = ViewBindings.findChildViewById(rootView, id);
      if (removeDialogIv == null) {
        break missingId;
      }

      // This cast sits between lookups. A non-LinearLayout root throws ClassCastException here
      // even when routeViewFl or stopsListView is also missing, whereas a missing commentView or
      // removeDialogIv is reported first.
      LinearLayout rootLL2 = (LinearLayout) rootView;

      id = R.id.routeViewFl;
      FrameLayout routeViewFl = ViewBindings.findChildViewById(rootView, id);
      if (routeViewFl == null) {
        break missingId;
      }

      id = R.id.stopsListView;
      ListView stopsListView = ViewBindings.findChildViewById(rootView, id);
      if (stopsListView == null) {
        break missingId;
      }

      return new BottomSheetStopsDetailsBinding((LinearLayout) rootView, commentView,
          removeDialogIv, rootLL2, routeViewFl, stopsListView);
    }
    // id still holds the failed lookup's ID. For example, a layout without stopsListView, with the
    // three earlier views present, produces a message naming the resource of R.id.stopsListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
