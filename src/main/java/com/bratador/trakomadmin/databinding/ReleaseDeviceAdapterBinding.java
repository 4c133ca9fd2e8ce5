/*
 * Gives typed access to the views of the release_device_adapter layout: a LinearLayout root with
 * one CardView and five TextViews. Inflating goes through inflate, which always ends in bind, and
 * bind may also be applied to a view that was inflated elsewhere. bind looks up the six children
 * in a fixed order, stops at the first one that is absent and throws with that id's resource name.
 * Only when all six are found does it build the instance, which holds nothing but these
 * references.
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

public final class ReleaseDeviceAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downwardRouteTv;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final TextView driverNoTv;

  @NonNull
  public final CardView releaseDeviceCardview;

  @NonNull
  public final TextView releaseDevicesTv;

  @NonNull
  public final TextView upwardRouteTv;

  private ReleaseDeviceAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downwardRouteTv, @NonNull TextView driverNameTv,
      @NonNull TextView driverNoTv, @NonNull CardView releaseDeviceCardview,
      @NonNull TextView releaseDevicesTv, @NonNull TextView upwardRouteTv) {
    this.rootView = rootView;
    this.downwardRouteTv = downwardRouteTv;
    this.driverNameTv = driverNameTv;
    this.driverNoTv = driverNoTv;
    this.releaseDeviceCardview = releaseDeviceCardview;
    this.releaseDevicesTv = releaseDevicesTv;
    this.upwardRouteTv = upwardRouteTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReleaseDeviceAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and binds it. parent is nullable but must
   * be non-null whenever attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ReleaseDeviceAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.release_device_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReleaseDeviceAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.downwardRouteTv;
      TextView downwardRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (downwardRouteTv == null) {
        break missingId;
      }

      id = R.id.driverNameTv;
      TextView driverNameTv = ViewBindings.findChildViewById(rootView, id);
      if (driverNameTv == null) {
        break missingId;
      }

      id = R.id.driverNoTv;
      TextView driverNoTv = ViewBindings.findChildViewById(rootView, id);
      if (driverNoTv == null) {
        break missingId;
      }

      // Looked up by the id release_device_cardview although the field is releaseDeviceCardview.
      // The layout must keep this exact id or the lookup fails and bind throws.
      id = R.id.release_device_cardview;
      CardView releaseDeviceCardview = ViewBindings.findChildViewById(rootView, id);
      if (releaseDeviceCardview == null) {
        break missingId;
      }

      id = R.id.releaseDevicesTv;
      TextView releaseDevicesTv = ViewBindings.findChildViewById(rootView, id);
      if (releaseDevicesTv == null) {
        break missingId;
      }

      id = R.id.upwardRouteTv;
      TextView upwardRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (upwardRouteTv == null) {
        break missingId;
      }

      return new ReleaseDeviceAdapterBinding((LinearLayout) rootView, downwardRouteTv, driverNameTv,
          driverNoTv, releaseDeviceCardview, releaseDevicesTv, upwardRouteTv);
    }
    // id still holds the lookup that failed. For example, if driverNoTv is absent, the message
    // ends with the full resource name of R.id.driverNoTv, of the form package:id/driverNoTv, and
    // the three later lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
