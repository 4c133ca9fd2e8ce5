/*
 * Binds the menu_fragment layout, whose root is a LinearLayout, to its single RecyclerView child.
 * inflate builds the view tree without attaching it, optionally adds it to the parent, then
 * delegates to bind. bind throws a NullPointerException naming the id when the list is absent.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class MenuFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView MenuRecyclerview;

  private MenuFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView MenuRecyclerview) {
    this.rootView = rootView;
    this.MenuRecyclerview = MenuRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated with nothing to take layout params from and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFragmentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.Menu_Recyclerview;
      RecyclerView MenuRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (MenuRecyclerview == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; a root of any other type throws
      // ClassCastException here instead of producing the missing-id message.
      return new MenuFragmentBinding((LinearLayout) rootView, MenuRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
