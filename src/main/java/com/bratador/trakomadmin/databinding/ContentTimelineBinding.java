/*
 * Binds the content_timeline layout, a RelativeLayout with a button and a RecyclerView, to typed
 * fields. inflate produces the tree, and bind checks both children in order. bind then returns a
 * populated instance or throws with the first missing id's resource name.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ContentTimelineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button OkBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so bind is its only caller, and bind has already checked that both views are
   * non-null.
   */
  private ContentTimelineBinding(@NonNull RelativeLayout rootView, @NonNull Button OkBtn,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.OkBtn = OkBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only supplies LayoutParams. addView below
    // attaches the view when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.content_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTimelineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // OkBtn is checked before recyclerView, so if both are absent the error names OkBtn.
    missingId: {
      id = R.id.OkBtn;
      Button OkBtn = ViewBindings.findChildViewById(rootView, id);
      if (OkBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if the layout's root is
      // another type.
      return new ContentTimelineBinding((RelativeLayout) rootView, OkBtn, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
