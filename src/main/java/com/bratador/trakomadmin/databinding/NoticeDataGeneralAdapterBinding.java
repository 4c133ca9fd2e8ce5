/*
 * Binds the notice_data_general_adapter layout to its CheckBox and TextView under a LinearLayout
 * root. The inflate overloads inflate the resource and defer to bind. bind requires both children
 * by id and throws otherwise, so both public fields are non-null on any returned instance.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class NoticeDataGeneralAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox dataCheckBox;

  @NonNull
  public final TextView dataTv;

  /**
   * Receives views that bind has already checked. The fields are final, so a binding stays tied to
   * one inflated view tree.
   */
  private NoticeDataGeneralAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox dataCheckBox, @NonNull TextView dataTv) {
    this.rootView = rootView;
    this.dataCheckBox = dataCheckBox;
    this.dataTv = dataTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeDataGeneralAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeDataGeneralAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_data_general_adapter, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeDataGeneralAdapterBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      // Checked first, so when both views are missing the error names dataCheckBox, not dataTv.
      id = R.id.dataCheckBox;
      CheckBox dataCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dataCheckBox == null) {
        break missingId;
      }

      id = R.id.dataTv;
      TextView dataTv = ViewBindings.findChildViewById(rootView, id);
      if (dataTv == null) {
        break missingId;
      }

      // Both lookups passed, and this is the only path that returns a binding.
      return new NoticeDataGeneralAdapterBinding((LinearLayout) rootView, dataCheckBox, dataTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
