/*
 * Ties the ad_mod_device_fragment layout to typed references for its ViewPager and TabLayout under
 * a LinearLayout root. Inflating produces the tree, and bind finds both children by id, pager
 * first and then tabs, before building the binding. If either is absent, bind throws a
 * NullPointerException with that id's resource name, so neither field is null on a returned
 * binding. Nothing here connects the pager to the tabs.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;

public final class AdModDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager deviceDtlsPager;

  @NonNull
  public final TabLayout deviceInfoTabLayout;

  private AdModDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager deviceDtlsPager, @NonNull TabLayout deviceInfoTabLayout) {
    this.rootView = rootView;
    this.deviceDtlsPager = deviceDtlsPager;
    this.deviceInfoTabLayout = deviceInfoTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdModDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdModDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root itself; the parent only
    // supplies layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.ad_mod_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdModDeviceFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceDtlsPager;
      ViewPager deviceDtlsPager = ViewBindings.findChildViewById(rootView, id);
      if (deviceDtlsPager == null) {
        break missingId;
      }

      id = R.id.deviceInfoTabLayout;
      TabLayout deviceInfoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoTabLayout == null) {
        break missingId;
      }

      return new AdModDeviceFragmentBinding((LinearLayout) rootView, deviceDtlsPager,
          deviceInfoTabLayout);
    }
    // If the pager exists but the tab layout does not, id is R.id.deviceInfoTabLayout when the
    // break lands here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
