/*
 * Gives typed access to the views of the publish_notice_tabs_fragment layout: a LinearLayout root
 * holding a ViewPager and a TabLayout. Both inflate overloads end in bind, which can also be
 * called on a tree that is already inflated. bind resolves the two children by id in order. It
 * either returns an instance holding them or throws naming the first id it could not find.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;

public final class PublishNoticeTabsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager noticeInfoPager;

  @NonNull
  public final TabLayout noticeInfoTabLayout;

  private PublishNoticeTabsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager noticeInfoPager, @NonNull TabLayout noticeInfoTabLayout) {
    this.rootView = rootView;
    this.noticeInfoPager = noticeInfoPager;
    this.noticeInfoTabLayout = noticeInfoTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishNoticeTabsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishNoticeTabsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only shapes the root's layout parameters
    // and attaching happens in the addView call. With attachToParent true, a null parent makes
    // that call throw NullPointerException.
    View root = inflater.inflate(R.layout.publish_notice_tabs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishNoticeTabsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.noticeInfoPager;
      ViewPager noticeInfoPager = ViewBindings.findChildViewById(rootView, id);
      if (noticeInfoPager == null) {
        break missingId;
      }

      id = R.id.noticeInfoTabLayout;
      TabLayout noticeInfoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeInfoTabLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the bound
      // tree's root is not a LinearLayout.
      return new PublishNoticeTabsFragmentBinding((LinearLayout) rootView, noticeInfoPager,
          noticeInfoTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
