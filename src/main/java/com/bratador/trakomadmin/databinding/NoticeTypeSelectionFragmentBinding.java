/*
 * Exposes the notice_type_selection_fragment layout as typed fields: a ListView, a Spinner, a
 * TextView and two LinearLayouts under a LinearLayout root. The inflate overloads inflate the
 * resource detached, optionally add it to a parent, and pass it to bind. bind resolves the five
 * ids in order, stopping at the first one that is absent. It calls the private constructor only
 * after all five are found, so every field refers to a view from the same tree.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class NoticeTypeSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView dataListView;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final Spinner noticeTypeSpinner;

  @NonNull
  public final TextView selectedItemsCountTv;

  @NonNull
  public final LinearLayout selectionLayout;

  /**
   * The argument order matches the lookup order in bind. The root is passed separately, typed as
   * LinearLayout, so getRoot can return it without a cast.
   */
  private NoticeTypeSelectionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView dataListView, @NonNull LinearLayout noDataLayout,
      @NonNull Spinner noticeTypeSpinner, @NonNull TextView selectedItemsCountTv,
      @NonNull LinearLayout selectionLayout) {
    this.rootView = rootView;
    this.dataListView = dataListView;
    this.noDataLayout = noDataLayout;
    this.noticeTypeSpinner = noticeTypeSpinner;
    this.selectedItemsCountTv = selectedItemsCountTv;
    this.selectionLayout = selectionLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root; with true it would return the parent.
    View root = inflater.inflate(R.layout.notice_type_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeTypeSelectionFragmentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      // Example: if dataListView and noDataLayout resolve but noticeTypeSpinner does not, id is
      // R.id.noticeTypeSpinner at the break, and selectedItemsCountTv and selectionLayout are
      // never looked up.
      id = R.id.dataListView;
      ListView dataListView = ViewBindings.findChildViewById(rootView, id);
      if (dataListView == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noticeTypeSpinner;
      Spinner noticeTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (noticeTypeSpinner == null) {
        break missingId;
      }

      id = R.id.selectedItemsCountTv;
      TextView selectedItemsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsCountTv == null) {
        break missingId;
      }

      id = R.id.selectionLayout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      return new NoticeTypeSelectionFragmentBinding((LinearLayout) rootView, dataListView,
          noDataLayout, noticeTypeSpinner, selectedItemsCountTv, selectionLayout);
    }
    // Reached only by a break, when id holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
