/*
 * Wraps one inflated stop item layout, a LinearLayout root holding a card view and four text
 * views, in a typed object so callers reach each child through a final field. Both inflate methods
 * end in bind, which resolves every child once and either returns a binding with all fields
 * non-null or throws a NullPointerException naming the first absent ID.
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

public final class StopsLayoutAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final TextView modifyTv;

  @NonNull
  public final TextView stopAddressTv;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot() are
   * one object.
   */
  @NonNull
  public final LinearLayout stopLayoutLl;

  @NonNull
  public final TextView stopNameTv;

  @NonNull
  public final TextView stopStatusTv;

  private StopsLayoutAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CardView fromOfficeCardview, @NonNull TextView modifyTv,
      @NonNull TextView stopAddressTv, @NonNull LinearLayout stopLayoutLl,
      @NonNull TextView stopNameTv, @NonNull TextView stopStatusTv) {
    this.rootView = rootView;
    this.fromOfficeCardview = fromOfficeCardview;
    this.modifyTv = modifyTv;
    this.stopAddressTv = stopAddressTv;
    this.stopLayoutLl = stopLayoutLl;
    this.stopNameTv = stopNameTv;
    this.stopStatusTv = stopStatusTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopsLayoutAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopsLayoutAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false even when attaching is requested, so the parent still supplies layout
    // params, then adds the view by hand; bind therefore always receives this layout's root rather
    // than the parent.
    View root = inflater.inflate(R.layout.stops_layout_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopsLayoutAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.modifyTv;
      TextView modifyTv = ViewBindings.findChildViewById(rootView, id);
      if (modifyTv == null) {
        break missingId;
      }

      id = R.id.stopAddressTv;
      TextView stopAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (stopAddressTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails here with a ClassCastException
      // instead of the missing-view error.
      LinearLayout stopLayoutLl = (LinearLayout) rootView;

      id = R.id.stopNameTv;
      TextView stopNameTv = ViewBindings.findChildViewById(rootView, id);
      if (stopNameTv == null) {
        break missingId;
      }

      id = R.id.stopStatusTv;
      TextView stopStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (stopStatusTv == null) {
        break missingId;
      }

      return new StopsLayoutAdapterBinding((LinearLayout) rootView, fromOfficeCardview, modifyTv,
          stopAddressTv, stopLayoutLl, stopNameTv, stopStatusTv);
    }
    // Reached only through a break, with id holding the ID of the first lookup that returned null;
    // lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
