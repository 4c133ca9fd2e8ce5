/*
 * Binds the empty_item_view layout, whose ConstraintLayout root is also exposed as headerView, so
 * both fields refer to one view. bind looks up no child by id and fails only on a null or wrongly
 * typed root.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bratador.trakomadmin.R;

public final class EmptyItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerView;

  private EmptyItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerView) {
    this.rootView = rootView;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyItemViewBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass both casts as null and produce a binding holding
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root serves as headerView. A root that is not a ConstraintLayout throws
    // ClassCastException here.
    ConstraintLayout headerView = (ConstraintLayout) rootView;

    return new EmptyItemViewBinding((ConstraintLayout) rootView, headerView);
  }
}
