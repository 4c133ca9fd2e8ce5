/*
 * Binds the sms_template_fragment layout: a RelativeLayout root with two LinearLayouts and the SMS
 * template ListView. inflate always inflates without attaching, adds the root to parent by hand if
 * asked, and calls bind. bind looks up the three children in order and constructs the binding only
 * when all were found. On the first missing child it throws NullPointerException with that view's
 * resource name.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class SmsTemplateFragmentBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final LinearLayout lnrLayout;

  public final LinearLayout noDataLayout;

  /**
   * Found by R.id.smsTemplatesListView and set once; it is the live list inside getRoot()'s tree,
   * so an adapter set through it drives what is shown.
   */
  public final ListView smsTemplatesListView;

  private SmsTemplateFragmentBinding(RelativeLayout rootView, LinearLayout lnrLayout,
      LinearLayout noDataLayout, ListView smsTemplatesListView) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.smsTemplatesListView = smsTemplatesListView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SmsTemplateFragmentBinding inflate(LayoutInflater layoutInflater) {
    // With a null parent the root's XML layout parameters are ignored; the caller must add
    // getRoot() to a container itself.
    return inflate(layoutInflater, null, false);
  }

  public static SmsTemplateFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    // attachToRoot is forced to false so that inflate returns the layout root, not the parent, for
    // bind.
    View root = layoutInflater.inflate(R.layout.sms_template_fragment, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmsTemplateFragmentBinding bind(View rootView) {
    int id;
    // Any break leaves this block with id on the missing view's ID and skips the constructor.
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

      id = R.id.smsTemplatesListView;
      ListView smsTemplatesListView = ViewBindings.findChildViewById(rootView, id);
      if (smsTemplatesListView == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; a different root throws ClassCastException.
      return new SmsTemplateFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          smsTemplatesListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
