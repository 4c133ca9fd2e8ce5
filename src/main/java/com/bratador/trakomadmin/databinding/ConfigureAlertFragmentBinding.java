/*
 * Inflates or wraps the configure_alert_fragment layout and exposes fourteen of its child views as
 * non-null fields: six Spinners, six TextViews, a CardView and a Button, beside the root
 * LinearLayout. Instances are created only through bind, which the two inflate overloads call with
 * the freshly inflated tree. bind looks up each child by ID in the same order as the fields and
 * constructor parameters. The private constructor runs only once every lookup has returned a view.
 * On the first lookup that returns null, bind stops and throws a NullPointerException whose
 * message carries that ID's resource name.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ConfigureAlertFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other fields, this one starts with a capital letter, matching
   * R.id.SpeedSmsIntervalSpnr, so it is accessed as binding.SpeedSmsIntervalSpnr.
   */
  @NonNull
  public final Spinner SpeedSmsIntervalSpnr;

  @NonNull
  public final Spinner busDiversionDistanceSpnr;

  @NonNull
  public final TextView busDiversionDistanceTv;

  @NonNull
  public final Spinner busHoldTimeSpnr;

  @NonNull
  public final TextView busHoldTv;

  @NonNull
  public final Spinner busSpeedLimitSpnr;

  @NonNull
  public final TextView busSpeedLimitTv;

  @NonNull
  public final Spinner diversionSmsIntervalTimeSpnr;

  /**
   * Found through R.id.fromOffice_cardview, so that is the name a missing-view message shows, not
   * fromOfficeCardview.
   */
  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final Spinner holdSmsIntervalTimeSpnr;

  @NonNull
  public final TextView smsIntervalDiversionTv;

  @NonNull
  public final TextView smsIntervalOneTv;

  @NonNull
  public final TextView smsIntervalSpeedTv;

  @NonNull
  public final Button submitBtn;

  /**
   * Fourteen views plus the root are passed by position, and twelve of them are Spinners or
   * TextViews. Reordering parameters here without matching the call in bind would swap views
   * silently, with no compile error.
   */
  private ConfigureAlertFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner SpeedSmsIntervalSpnr, @NonNull Spinner busDiversionDistanceSpnr,
      @NonNull TextView busDiversionDistanceTv, @NonNull Spinner busHoldTimeSpnr,
      @NonNull TextView busHoldTv, @NonNull Spinner busSpeedLimitSpnr,
      @NonNull TextView busSpeedLimitTv, @NonNull Spinner diversionSmsIntervalTimeSpnr,
      @NonNull CardView fromOfficeCardview, @NonNull Spinner holdSmsIntervalTimeSpnr,
      @NonNull TextView smsIntervalDiversionTv, @NonNull TextView smsIntervalOneTv,
      @NonNull TextView smsIntervalSpeedTv, @NonNull Button submitBtn) {
    this.rootView = rootView;
    this.SpeedSmsIntervalSpnr = SpeedSmsIntervalSpnr;
    this.busDiversionDistanceSpnr = busDiversionDistanceSpnr;
    this.busDiversionDistanceTv = busDiversionDistanceTv;
    this.busHoldTimeSpnr = busHoldTimeSpnr;
    this.busHoldTv = busHoldTv;
    this.busSpeedLimitSpnr = busSpeedLimitSpnr;
    this.busSpeedLimitTv = busSpeedLimitTv;
    this.diversionSmsIntervalTimeSpnr = diversionSmsIntervalTimeSpnr;
    this.fromOfficeCardview = fromOfficeCardview;
    this.holdSmsIntervalTimeSpnr = holdSmsIntervalTimeSpnr;
    this.smsIntervalDiversionTv = smsIntervalDiversionTv;
    this.smsIntervalOneTv = smsIntervalOneTv;
    this.smsIntervalSpeedTv = smsIntervalSpeedTv;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigureAlertFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigureAlertFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's root, not the parent; a parent, if given,
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.configure_alert_fragment, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigureAlertFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so it can be reported.
    int id;
    // Each block sets id before looking the view up, so on a break id names the view that was
    // absent. For example, a layout missing busHoldTv and submitBtn stops at the fifth lookup and
    // reports only busHoldTv; fixing that one then exposes submitBtn on the next bind.
    missingId: {
      id = R.id.SpeedSmsIntervalSpnr;
      Spinner SpeedSmsIntervalSpnr = ViewBindings.findChildViewById(rootView, id);
      if (SpeedSmsIntervalSpnr == null) {
        break missingId;
      }

      id = R.id.busDiversionDistanceSpnr;
      Spinner busDiversionDistanceSpnr = ViewBindings.findChildViewById(rootView, id);
      if (busDiversionDistanceSpnr == null) {
        break missingId;
      }

      id = R.id.busDiversionDistanceTv;
      TextView busDiversionDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (busDiversionDistanceTv == null) {
        break missingId;
      }

      id = R.id.busHoldTimeSpnr;
      Spinner busHoldTimeSpnr = ViewBindings.findChildViewById(rootView, id);
      if (busHoldTimeSpnr == null) {
        break missingId;
      }

      id = R.id.busHoldTv;
      TextView busHoldTv = ViewBindings.findChildViewById(rootView, id);
      if (busHoldTv == null) {
        break missingId;
      }

      id = R.id.busSpeedLimitSpnr;
      Spinner busSpeedLimitSpnr = ViewBindings.findChildViewById(rootView, id);
      if (busSpeedLimitSpnr == null) {
        break missingId;
      }

      id = R.id.busSpeedLimitTv;
      TextView busSpeedLimitTv = ViewBindings.findChildViewById(rootView, id);
      if (busSpeedLimitTv == null) {
        break missingId;
      }

      id = R.id.diversionSmsIntervalTimeSpnr;
      Spinner diversionSmsIntervalTimeSpnr = ViewBindings.findChildViewById(rootView, id);
      if (diversionSmsIntervalTimeSpnr == null) {
        break missingId;
      }

      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.holdSmsIntervalTimeSpnr;
      Spinner holdSmsIntervalTimeSpnr = ViewBindings.findChildViewById(rootView, id);
      if (holdSmsIntervalTimeSpnr == null) {
        break missingId;
      }

      id = R.id.smsIntervalDiversionTv;
      TextView smsIntervalDiversionTv = ViewBindings.findChildViewById(rootView, id);
      if (smsIntervalDiversionTv == null) {
        break missingId;
      }

      id = R.id.smsIntervalOneTv;
      TextView smsIntervalOneTv = ViewBindings.findChildViewById(rootView, id);
      if (smsIntervalOneTv == null) {
        break missingId;
      }

      id = R.id.smsIntervalSpeedTv;
      TextView smsIntervalSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (smsIntervalSpeedTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast can still throw
      // ClassCastException if the top-level view is not a LinearLayout.
      return new ConfigureAlertFragmentBinding((LinearLayout) rootView, SpeedSmsIntervalSpnr,
          busDiversionDistanceSpnr, busDiversionDistanceTv, busHoldTimeSpnr, busHoldTv,
          busSpeedLimitSpnr, busSpeedLimitTv, diversionSmsIntervalTimeSpnr, fromOfficeCardview,
          holdSmsIntervalTimeSpnr, smsIntervalDiversionTv, smsIntervalOneTv, smsIntervalSpeedTv,
          submitBtn);
    }
    // getResourceName maps the int ID back to its package:type/entry name, giving a readable
    // message instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
