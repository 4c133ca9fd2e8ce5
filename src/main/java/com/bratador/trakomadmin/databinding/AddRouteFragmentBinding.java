/*
 * Inflates or wraps the add_route_fragment layout and exposes its root LinearLayout plus ten child
 * views as non-null final fields: seven EditTexts, a Button, a CheckBox and a TextView. Both
 * inflate overloads funnel into bind. bind looks up each child by its R.id under the given root
 * and only then calls the private constructor, so every instance holds a complete set of views. A
 * missing child ends the lookups early, and bind throws a NullPointerException naming that child's
 * resource ID instead of returning a partly filled object.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class AddRouteFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText destinationRouteEdt;

  @NonNull
  public final EditText downwardEndTimeEdt;

  @NonNull
  public final EditText downwardStartTimeEdt;

  @NonNull
  public final EditText routeNameEdt;

  @NonNull
  public final Button saveRouteBtn;

  @NonNull
  public final EditText sourceRouteEdt;

  @NonNull
  public final CheckBox tempRouteCheckBox;

  @NonNull
  public final TextView temporaryRouteTv;

  @NonNull
  public final EditText upwardEndTimeEdt;

  @NonNull
  public final EditText upwardStartTimeEdt;

  private AddRouteFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText destinationRouteEdt, @NonNull EditText downwardEndTimeEdt,
      @NonNull EditText downwardStartTimeEdt, @NonNull EditText routeNameEdt,
      @NonNull Button saveRouteBtn, @NonNull EditText sourceRouteEdt,
      @NonNull CheckBox tempRouteCheckBox, @NonNull TextView temporaryRouteTv,
      @NonNull EditText upwardEndTimeEdt, @NonNull EditText upwardStartTimeEdt) {
    this.rootView = rootView;
    this.destinationRouteEdt = destinationRouteEdt;
    this.downwardEndTimeEdt = downwardEndTimeEdt;
    this.downwardStartTimeEdt = downwardStartTimeEdt;
    this.routeNameEdt = routeNameEdt;
    this.saveRouteBtn = saveRouteBtn;
    this.sourceRouteEdt = sourceRouteEdt;
    this.tempRouteCheckBox = tempRouteCheckBox;
    this.temporaryRouteTv = temporaryRouteTv;
    this.upwardEndTimeEdt = upwardEndTimeEdt;
    this.upwardStartTimeEdt = upwardStartTimeEdt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRouteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root has no parent and no layout params resolved
    // from one; the caller must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, which
    // bind needs, rather than the parent. A parent, if given, only lends layout params. Attaching
    // happens below, where attachToParent true requires a non-null parent because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.add_route_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRouteFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so it can be reported.
    int id;
    // The labelled block lets each failed lookup skip straight past the return to the error code
    // below, with id still holding the ID that was not found.
    missingId: {
      id = R.id.destinationRouteEdt;
      EditText destinationRouteEdt = ViewBindings.findChildViewById(rootView, id);
      if (destinationRouteEdt == null) {
        break missingId;
      }

      id = R.id.downwardEndTimeEdt;
      EditText downwardEndTimeEdt = ViewBindings.findChildViewById(rootView, id);
      if (downwardEndTimeEdt == null) {
        break missingId;
      }

      id = R.id.downwardStartTimeEdt;
      EditText downwardStartTimeEdt = ViewBindings.findChildViewById(rootView, id);
      if (downwardStartTimeEdt == null) {
        break missingId;
      }

      // Checks run in field order and stop at the first gap. For example, if routeNameEdt is
      // absent, the three earlier lookups have succeeded, id equals R.id.routeNameEdt at the
      // break, and the later six are never tried.
      id = R.id.routeNameEdt;
      EditText routeNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (routeNameEdt == null) {
        break missingId;
      }

      id = R.id.saveRouteBtn;
      Button saveRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveRouteBtn == null) {
        break missingId;
      }

      id = R.id.sourceRouteEdt;
      EditText sourceRouteEdt = ViewBindings.findChildViewById(rootView, id);
      if (sourceRouteEdt == null) {
        break missingId;
      }

      id = R.id.tempRouteCheckBox;
      CheckBox tempRouteCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (tempRouteCheckBox == null) {
        break missingId;
      }

      id = R.id.temporaryRouteTv;
      TextView temporaryRouteTv = ViewBindings.findChildViewById(rootView, id);
      if (temporaryRouteTv == null) {
        break missingId;
      }

      id = R.id.upwardEndTimeEdt;
      EditText upwardEndTimeEdt = ViewBindings.findChildViewById(rootView, id);
      if (upwardEndTimeEdt == null) {
        break missingId;
      }

      id = R.id.upwardStartTimeEdt;
      EditText upwardStartTimeEdt = ViewBindings.findChildViewById(rootView, id);
      if (upwardStartTimeEdt == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout; any other type throws ClassCastException
      // here, after all ten lookups have passed.
      return new AddRouteFragmentBinding((LinearLayout) rootView, destinationRouteEdt,
          downwardEndTimeEdt, downwardStartTimeEdt, routeNameEdt, saveRouteBtn, sourceRouteEdt,
          tempRouteCheckBox, temporaryRouteTv, upwardEndTimeEdt, upwardStartTimeEdt);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
