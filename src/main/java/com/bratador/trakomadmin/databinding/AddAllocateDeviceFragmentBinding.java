/*
 * Collects the widgets of the add_allocate_device_fragment layout under a LinearLayout root: six
 * EditTexts, two Spinners, two ImageViews and one Button. Inflating builds the tree, and bind
 * resolves all eleven children by id in alphabetical order of their field names. It stops at the
 * first id not found and throws a NullPointerException with that id's resource name. The private
 * constructor runs only when every lookup succeeds, so each public field on a returned binding
 * refers to a view in the tree.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class AddAllocateDeviceFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so that must be the layout's
   * top element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addDeviceBtn;

  @NonNull
  public final EditText busRegisterNoEdt;

  @NonNull
  public final EditText confirmPasswordEdt;

  @NonNull
  public final Spinner downWardRouteSpnr;

  @NonNull
  public final EditText driverNameEdt;

  @NonNull
  public final EditText imeiEdt;

  @NonNull
  public final EditText passwordEdt;

  @NonNull
  public final EditText phoneNoEdt;

  @NonNull
  public final ImageView showconfirmpwd;

  @NonNull
  public final ImageView showpwd;

  @NonNull
  public final Spinner upWardRouteSpnr;

  /**
   * Parameters come in the same order as bind's lookups. With eleven views of overlapping types,
   * swapping two EditText arguments would still compile but would bind fields to the wrong
   * widgets.
   */
  private AddAllocateDeviceFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button addDeviceBtn, @NonNull EditText busRegisterNoEdt,
      @NonNull EditText confirmPasswordEdt, @NonNull Spinner downWardRouteSpnr,
      @NonNull EditText driverNameEdt, @NonNull EditText imeiEdt, @NonNull EditText passwordEdt,
      @NonNull EditText phoneNoEdt, @NonNull ImageView showconfirmpwd, @NonNull ImageView showpwd,
      @NonNull Spinner upWardRouteSpnr) {
    this.rootView = rootView;
    this.addDeviceBtn = addDeviceBtn;
    this.busRegisterNoEdt = busRegisterNoEdt;
    this.confirmPasswordEdt = confirmPasswordEdt;
    this.downWardRouteSpnr = downWardRouteSpnr;
    this.driverNameEdt = driverNameEdt;
    this.imeiEdt = imeiEdt;
    this.passwordEdt = passwordEdt;
    this.phoneNoEdt = phoneNoEdt;
    this.showconfirmpwd = showconfirmpwd;
    this.showpwd = showpwd;
    this.upWardRouteSpnr = upWardRouteSpnr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAllocateDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAllocateDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the inflater's return value the layout root, which bind requires;
    // the parent's only role in this call is supplying layout parameters.
    View root = inflater.inflate(R.layout.add_allocate_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAllocateDeviceFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addDeviceBtn;
      Button addDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceBtn == null) {
        break missingId;
      }

      id = R.id.busRegisterNoEdt;
      // The found view is assigned to EditText through a generic return, so a view of an unrelated
      // class under this id throws a ClassCastException here rather than returning null.
      EditText busRegisterNoEdt = ViewBindings.findChildViewById(rootView, id);
      if (busRegisterNoEdt == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEdt;
      EditText confirmPasswordEdt = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEdt == null) {
        break missingId;
      }

      id = R.id.downWardRouteSpnr;
      Spinner downWardRouteSpnr = ViewBindings.findChildViewById(rootView, id);
      if (downWardRouteSpnr == null) {
        break missingId;
      }

      id = R.id.driverNameEdt;
      EditText driverNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (driverNameEdt == null) {
        break missingId;
      }

      id = R.id.imeiEdt;
      EditText imeiEdt = ViewBindings.findChildViewById(rootView, id);
      if (imeiEdt == null) {
        break missingId;
      }

      id = R.id.passwordEdt;
      EditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      id = R.id.phoneNoEdt;
      EditText phoneNoEdt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNoEdt == null) {
        break missingId;
      }

      id = R.id.showconfirmpwd;
      ImageView showconfirmpwd = ViewBindings.findChildViewById(rootView, id);
      if (showconfirmpwd == null) {
        break missingId;
      }

      id = R.id.showpwd;
      ImageView showpwd = ViewBindings.findChildViewById(rootView, id);
      if (showpwd == null) {
        break missingId;
      }

      id = R.id.upWardRouteSpnr;
      Spinner upWardRouteSpnr = ViewBindings.findChildViewById(rootView, id);
      if (upWardRouteSpnr == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null, so no field of the new binding is
      // null.
      return new AddAllocateDeviceFragmentBinding((LinearLayout) rootView, addDeviceBtn,
          busRegisterNoEdt, confirmPasswordEdt, downWardRouteSpnr, driverNameEdt, imeiEdt,
          passwordEdt, phoneNoEdt, showconfirmpwd, showpwd, upWardRouteSpnr);
    }
    // For example, if the first five views are found but imeiEdt is not, id holds R.id.imeiEdt,
    // the remaining five lookups are skipped, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
