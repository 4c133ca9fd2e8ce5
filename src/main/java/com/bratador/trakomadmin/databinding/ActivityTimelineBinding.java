/*
 * Binds the activity_timeline layout, keeping its CoordinatorLayout root together with a
 * ToolbarBinding for the one child looked up by id. Both inflate overloads end in bind. bind
 * throws a NullPointerException naming tool_bar_other if that view is absent, so a returned
 * binding always holds both parts.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ActivityTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ToolbarBinding toolBarOther;

  private ActivityTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarBinding toolBarOther) {
    this.rootView = rootView;
    this.toolBarOther = toolBarOther;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the returned view; attaching it to the parent
    // happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.activity_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelineBinding bind(@NonNull View rootView) {
    // The lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tool_bar_other;
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      // The cast requires the view handed to bind to be a CoordinatorLayout; any other root throws
      // a ClassCastException here.
      return new ActivityTimelineBinding((CoordinatorLayout) rootView, binding_toolBarOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
