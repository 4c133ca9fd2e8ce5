/*
 * Gives typed access to the views of the release_device_fragment layout: a RelativeLayout root
 * with two LinearLayouts and a ListView. The inflate overloads produce the view tree and hand it
 * to bind, which resolves the three children by id in order. A missing child stops bind with a
 * NullPointerException naming that child's id. Otherwise one instance holds all three references.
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

import com.bratador.trakomadmin.R;

public final class ReleaseDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lnrLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ListView releaseDeviceListView;

  private ReleaseDeviceFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lnrLayout, @NonNull LinearLayout noDataLayout,
      @NonNull ListView releaseDeviceListView) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.releaseDeviceListView = releaseDeviceListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Typed as RelativeLayout, matching the cast made in bind, so callers get the root without
    // casting.
    return rootView;
  }

  @NonNull
  public static ReleaseDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container from which to generate layout parameters
    // for the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReleaseDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.release_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReleaseDeviceFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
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

      id = R.id.releaseDeviceListView;
      ListView releaseDeviceListView = ViewBindings.findChildViewById(rootView, id);
      if (releaseDeviceListView == null) {
        break missingId;
      }

      // All three lookups returned views. The root is cast to RelativeLayout, which throws
      // ClassCastException if bind is given a tree with a different root type.
      return new ReleaseDeviceFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          releaseDeviceListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
