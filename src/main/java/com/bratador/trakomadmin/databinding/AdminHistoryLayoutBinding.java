/*
 * Inflates or wraps the admin_history_layout layout and exposes its views as non-null fields: the
 * root LinearLayout, a CardView and four TextViews. NotificationLLayout is not looked up by ID but
 * taken from the root itself, so it and getRoot return the same object. bind performs the five
 * child lookups in order and throws a NullPointerException naming the first missing ID. The
 * inflate overloads only create the view tree and hand it to bind.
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

public final class AdminHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout NotificationLLayout;

  @NonNull
  public final CardView busNumberCardview;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView detailsTv;

  @NonNull
  public final TextView notificationContentTv;

  @NonNull
  public final TextView notificationTypeTv;

  private AdminHistoryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout NotificationLLayout, @NonNull CardView busNumberCardview,
      @NonNull TextView dateTv, @NonNull TextView detailsTv,
      @NonNull TextView notificationContentTv, @NonNull TextView notificationTypeTv) {
    this.rootView = rootView;
    this.NotificationLLayout = NotificationLLayout;
    this.busNumberCardview = busNumberCardview;
    this.dateTv = dateTv;
    this.detailsTv = detailsTv;
    this.notificationContentTv = notificationContentTv;
    this.notificationTypeTv = notificationTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root, not the parent. Attaching happens
    // below, and with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.admin_history_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminHistoryLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so it can be reported.
    int id;
    missingId: {
      // Cast without any lookup or null check; a root that is not a LinearLayout throws
      // ClassCastException before any child lookup runs.
      LinearLayout NotificationLLayout = (LinearLayout) rootView;

      // Looked up by R.id.busNumber_cardview, which is the name getResourceName reports if the
      // view is missing, not the field name busNumberCardview.
      id = R.id.busNumber_cardview;
      CardView busNumberCardview = ViewBindings.findChildViewById(rootView, id);
      if (busNumberCardview == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.detailsTv;
      TextView detailsTv = ViewBindings.findChildViewById(rootView, id);
      if (detailsTv == null) {
        break missingId;
      }

      id = R.id.notificationContentTv;
      TextView notificationContentTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationContentTv == null) {
        break missingId;
      }

      id = R.id.notificationTypeTv;
      TextView notificationTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; rootView is passed twice, once as
      // the root and once as NotificationLLayout.
      return new AdminHistoryLayoutBinding((LinearLayout) rootView, NotificationLLayout,
          busNumberCardview, dateTv, detailsTv, notificationContentTv, notificationTypeTv);
    }
    // For a missing dateTv, for example, id is R.id.dateTv, and the message ends with that view's
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
