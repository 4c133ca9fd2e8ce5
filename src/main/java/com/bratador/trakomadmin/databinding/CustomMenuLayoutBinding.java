/*
 * Binds the custom_menu_layout layout to typed fields for an image and a name text view inside a
 * RelativeLayout root. inflate builds the tree and bind resolves the children, returning a
 * populated instance or throwing with the missing id's resource name. The root itself also serves
 * as the MenuLLayout field, so that field and getRoot return the same object.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class CustomMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView MenuImageView;

  /**
   * Same object as rootView: bind assigns the root directly, with no lookup.
   */
  @NonNull
  public final RelativeLayout MenuLLayout;

  @NonNull
  public final TextView MenuNameTextView;

  private CustomMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView MenuImageView, @NonNull RelativeLayout MenuLLayout,
      @NonNull TextView MenuNameTextView) {
    this.rootView = rootView;
    this.MenuImageView = MenuImageView;
    this.MenuLLayout = MenuLLayout;
    this.MenuNameTextView = MenuNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching happens through addView, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMenuLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.Menu_ImageView;
      AppCompatImageView MenuImageView = ViewBindings.findChildViewById(rootView, id);
      if (MenuImageView == null) {
        break missingId;
      }

      // The root is used as MenuLLayout directly, so this step neither updates id nor can break
      // out. A root that is not a RelativeLayout fails the cast with ClassCastException.
      RelativeLayout MenuLLayout = (RelativeLayout) rootView;

      id = R.id.Menu_name_TextView;
      TextView MenuNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (MenuNameTextView == null) {
        break missingId;
      }

      return new CustomMenuLayoutBinding((RelativeLayout) rootView, MenuImageView, MenuLLayout,
          MenuNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
