/*
 * Wraps the action_bar_progress layout, whose root view is itself a ProgressBar, so inflating or
 * binding yields one object exposed both as the root and as pbProgressAction. Both inflate
 * overloads end in bind.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bratador.trakomadmin.R;

public final class ActionBarProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar pbProgressAction;

  private ActionBarProgressBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar pbProgressAction) {
    this.rootView = rootView;
    this.pbProgressAction = pbProgressAction;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than the parent; the view
    // is added by hand afterwards, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.action_bar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a ProgressBar.
    ProgressBar pbProgressAction = (ProgressBar) rootView;

    return new ActionBarProgressBinding((ProgressBar) rootView, pbProgressAction);
  }
}
