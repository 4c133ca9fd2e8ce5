/*
 * Binds the devices_adapter layout, a LinearLayout with five text views and a CardView, to typed
 * fields. Either inflate overload builds the tree and passes its root to bind. bind resolves the
 * six children in a fixed order and either returns a populated instance or throws, naming the
 * first missing id. Every field is final and set once, so a binding stays tied to the tree it was
 * built from; reading another tree means calling bind on that tree's root.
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

public final class DevicesAdapterBinding implements ViewBinding {
  /**
   * Top-level view of the tree. bind casts rootView to LinearLayout, so a different root type
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceOperationTv;

  @NonNull
  public final TextView downwardRouteTv;

  @NonNull
  public final TextView driverNameTv;

  @NonNull
  public final TextView driverNoTv;

  /**
   * The one non-text child. It is looked up as a CardView, so the view with that id must be one or
   * the assignment from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final TextView upwardRouteTv;

  private DevicesAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceOperationTv, @NonNull TextView downwardRouteTv,
      @NonNull TextView driverNameTv, @NonNull TextView driverNoTv,
      @NonNull CardView fromOfficeCardview, @NonNull TextView upwardRouteTv) {
    this.rootView = rootView;
    this.deviceOperationTv = deviceOperationTv;
    this.downwardRouteTv = downwardRouteTv;
    this.driverNameTv = driverNameTv;
    this.driverNoTv = driverNoTv;
    this.fromOfficeCardview = fromOfficeCardview;
    this.upwardRouteTv = upwardRouteTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container LayoutParams until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for LayoutParams. The view joins
    // parent through addView when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.devices_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // Lookups follow field order. If driverNameTv and upwardRouteTv are both missing, id holds
    // R.id.driverNameTv at the break, and that is the name reported.
    missingId: {
      id = R.id.deviceOperationTv;
      TextView deviceOperationTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceOperationTv == null) {
        break missingId;
      }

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

      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.upwardRouteTv;
      TextView upwardRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (upwardRouteTv == null) {
        break missingId;
      }

      return new DevicesAdapterBinding((LinearLayout) rootView, deviceOperationTv,
          downwardRouteTv, driverNameTv, driverNoTv, fromOfficeCardview, upwardRouteTv);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
