/*
 * Wraps the splash_activity layout, whose LinearLayout root is itself the only exposed view, so
 * bind needs no child lookups. inflate inflates detached, optionally attaches, then calls bind.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bratador.trakomadmin.R;

public final class SplashActivityBinding implements ViewBinding {
  /**
   * The root view
   */
  private final LinearLayout rootView;

  public final LinearLayout splashActivity;

  private SplashActivityBinding(LinearLayout rootView, LinearLayout splashActivity) {
    this.rootView = rootView;
    this.splashActivity = splashActivity;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SplashActivityBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static SplashActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    View root = layoutInflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashActivityBinding bind(View rootView) {
    // The explicit check is needed because, with no lookups, nothing else touches rootView: a null
    // would pass the casts and produce a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // splashActivity and getRoot() are the same object; a root of another type fails this cast
    // with ClassCastException.
    LinearLayout splashActivity = (LinearLayout) rootView;

    return new SplashActivityBinding((LinearLayout) rootView, splashActivity);
  }
}
