/*
 * Holds typed references to the bell image and count text of the menu_counter layout, so callers
 * need no repeated view lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds both children in order and builds the instance, and callers with an already
 * inflated view can call bind directly.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class MenuCounterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Never null on a built instance, because bind throws instead of constructing one when this view
   * is absent.
   */
  @NonNull
  public final ImageView hotlistBell;

  @NonNull
  public final TextView txtCount;

  private MenuCounterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotlistBell,
      @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attachToRoot true it returns the parent
    // instead of the inflated root, and bind needs the root. Passing parent still lets the root
    // take layout params suited to that parent.
    View root = inflater.inflate(R.layout.menu_counter, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCounterBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.hotlist_bell;
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      return new MenuCounterBinding((RelativeLayout) rootView, hotlistBell, txtCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
