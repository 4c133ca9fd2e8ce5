/*
 * Wraps the notice_board_fragment layout: a RelativeLayout root holding two LinearLayouts, a
 * ListView and a FloatingActionButton. Callers reach these views through the public fields once
 * inflate or bind succeeds. bind checks the four ids in order and throws a NullPointerException
 * naming the first missing one, so no partly built binding is ever returned.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratador.trakomadmin.R;

public final class NoticeBoardFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each public field here, it is final and set once in the constructor, so it keeps pointing
   * at the view found during bind.
   */
  @NonNull
  public final LinearLayout lnrLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final ListView noticeBoardListView;

  @NonNull
  public final FloatingActionButton publishNewNoticeBtn;

  private NoticeBoardFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lnrLayout, @NonNull LinearLayout noDataLayout,
      @NonNull ListView noticeBoardListView,
      @NonNull FloatingActionButton publishNewNoticeBtn) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.noticeBoardListView = noticeBoardListView;
    this.publishNewNoticeBtn = publishNewNoticeBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeBoardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Form for callers with no parent; the result is detached, and the caller must add it to a
    // view tree before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeBoardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notice_board_fragment, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeBoardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.lnrLayout;
      LinearLayout lnrLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnrLayout == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noticeBoardListView;
      ListView noticeBoardListView = ViewBindings.findChildViewById(rootView, id);
      if (noticeBoardListView == null) {
        break missingId;
      }

      id = R.id.publishNewNoticeBtn;
      // The generic findChildViewById takes its return type from this assignment, so a view with
      // this id that is not a FloatingActionButton fails with ClassCastException.
      FloatingActionButton publishNewNoticeBtn = ViewBindings.findChildViewById(rootView, id);
      if (publishNewNoticeBtn == null) {
        break missingId;
      }

      return new NoticeBoardFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          noticeBoardListView, publishNewNoticeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
