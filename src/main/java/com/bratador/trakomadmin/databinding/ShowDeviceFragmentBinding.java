/*
 * Binds the show_device_fragment layout: a RelativeLayout root holding two LinearLayouts and the
 * device ListView. inflate always inflates detached, optionally adds the root to parent, and
 * passes it to bind. bind checks lnrLayout, noDataLayout and showDeviceListView in that order and
 * throws NullPointerException naming the first one missing, so any instance it returns has all
 * three.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ShowDeviceFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout lnrLayout;

  public final LinearLayout noDataLayout;

  /**
   * Found by R.id.showDeviceListView; it and noDataLayout sit under the same root, and this class
   * sets no visibility on either.
   */
  public final ListView showDeviceListView;

  private ShowDeviceFragmentBinding(RelativeLayout rootView, LinearLayout lnrLayout,
      LinearLayout noDataLayout, ListView showDeviceListView) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.showDeviceListView = showDeviceListView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ShowDeviceFragmentBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static ShowDeviceFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent, which is
    // what bind must receive.
    View root = layoutInflater.inflate(R.layout.show_device_fragment, parent, false);
    if (attachToRoot) {
      // Runs only when asked; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShowDeviceFragmentBinding bind(View rootView) {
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

      id = R.id.showDeviceListView;
      ListView showDeviceListView = ViewBindings.findChildViewById(rootView, id);
      if (showDeviceListView == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; another root type fails with ClassCastException.
      return new ShowDeviceFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          showDeviceListView);
    }
    // Converts the ID kept in id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
