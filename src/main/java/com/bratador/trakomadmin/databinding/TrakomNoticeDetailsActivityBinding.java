/*
 * Binds the notice details screen: a LinearLayout root holding a card view, a WebView for the
 * notice content and an included toolbar. bind resolves the card and WebView directly, then finds
 * the toolbar's root view and hands it to ToolbarBinding.bind, storing the result in toolBarOther.
 * A missing direct child yields this class's NullPointerException; a missing toolbar title
 * surfaces from ToolbarBinding instead.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class TrakomNoticeDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final WebView noticeContentTv;

  /**
   * A nested binding rather than a view, so the toolbar's title is reached as
   * toolBarOther.tvToolbarTitle.
   */
  @NonNull
  public final ToolbarBinding toolBarOther;

  private TrakomNoticeDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CardView fromOfficeCardview, @NonNull WebView noticeContentTv,
      @NonNull ToolbarBinding toolBarOther) {
    this.rootView = rootView;
    this.fromOfficeCardview = fromOfficeCardview;
    this.noticeContentTv = noticeContentTv;
    this.toolBarOther = toolBarOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrakomNoticeDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrakomNoticeDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trakom_notice_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrakomNoticeDetailsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.noticeContentTv;
      WebView noticeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTv == null) {
        break missingId;
      }

      id = R.id.tool_bar_other;
      // Looked up as a plain View because its concrete type is checked later, when
      // ToolbarBinding.bind casts it to Toolbar.
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      // Throws from inside ToolbarBinding if the included view lacks tv_toolbar_title or is not a
      // Toolbar; that exception passes through unchanged, skipping the handler below.
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      return new TrakomNoticeDetailsActivityBinding((LinearLayout) rootView, fromOfficeCardview,
          noticeContentTv, binding_toolBarOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
