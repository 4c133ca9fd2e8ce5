/*
 * Binds the policy screen, a LinearLayout root with a WebView and an included toolbar, following
 * the same inflate-then-bind path as the other bindings. bind finds the WebView, then the
 * toolbar's root, and wraps the latter in a ToolbarBinding; the first missing ID among these two
 * is reported in a NullPointerException.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class TrakomPolicyActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView policyWebView;

  /**
   * Holds the nested toolbar binding, whose own bind already checked for the title view, so its
   * tvToolbarTitle is non-null here.
   */
  @NonNull
  public final ToolbarBinding toolBarOther;

  private TrakomPolicyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull WebView policyWebView, @NonNull ToolbarBinding toolBarOther) {
    this.rootView = rootView;
    this.policyWebView = policyWebView;
    this.toolBarOther = toolBarOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrakomPolicyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrakomPolicyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below when asked, so the parent's layout params apply while
    // bind gets this layout's root.
    View root = inflater.inflate(R.layout.trakom_policy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrakomPolicyActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.policy_web_view;
      WebView policyWebView = ViewBindings.findChildViewById(rootView, id);
      if (policyWebView == null) {
        break missingId;
      }

      id = R.id.tool_bar_other;
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      // Any failure here is ToolbarBinding's own exception about tv_toolbar_title or a cast, not
      // the message built at the end of this method.
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      return new TrakomPolicyActivityBinding((LinearLayout) rootView, policyWebView,
          binding_toolBarOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
