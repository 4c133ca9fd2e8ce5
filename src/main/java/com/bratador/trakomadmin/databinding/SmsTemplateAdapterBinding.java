/*
 * Holds typed references to one sms_template_adapter item: a CardView and four TextViews under a
 * LinearLayout root. Each call to inflate builds a new view tree and a new binding, whose fields
 * point only into that tree. bind looks the five children up by ID in a fixed order. It returns an
 * instance only if all five exist; otherwise it throws NullPointerException naming the first ID
 * not found.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class SmsTemplateAdapterBinding implements ViewBinding {
  /**
   * The root view
   */
  private final LinearLayout rootView;

  /**
   * Found under R.id.fromOffice_cardview; the field name drops the underscore, but the lookup uses
   * the resource ID as written, so renaming the ID in the layout means changing it here too.
   */
  public final CardView fromOfficeCardview;

  public final TextView modifyTv;

  public final TextView msgContentTv;

  public final TextView msgStatusTv;

  public final TextView msgTypeTv;

  /**
   * Only bind calls this, after all five lookups succeeded, so every field is non-null.
   */
  private SmsTemplateAdapterBinding(LinearLayout rootView, CardView fromOfficeCardview,
      TextView modifyTv, TextView msgContentTv, TextView msgStatusTv, TextView msgTypeTv) {
    this.rootView = rootView;
    this.fromOfficeCardview = fromOfficeCardview;
    this.modifyTv = modifyTv;
    this.msgContentTv = msgContentTv;
    this.msgStatusTv = msgStatusTv;
    this.msgTypeTv = msgTypeTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmsTemplateAdapterBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Passing the containing parent with attachToRoot false gives the item root layout parameters
   * suited to that parent without adding it, leaving placement to the container.
   */
  public static SmsTemplateAdapterBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    View root = layoutInflater.inflate(R.layout.sms_template_adapter, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmsTemplateAdapterBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so if several views are missing the error names the one
      // checked first, here fromOffice_cardview before the TextViews.
      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.modifyTv;
      TextView modifyTv = ViewBindings.findChildViewById(rootView, id);
      if (modifyTv == null) {
        break missingId;
      }

      id = R.id.msgContentTv;
      TextView msgContentTv = ViewBindings.findChildViewById(rootView, id);
      if (msgContentTv == null) {
        break missingId;
      }

      id = R.id.msgStatusTv;
      TextView msgStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (msgStatusTv == null) {
        break missingId;
      }

      id = R.id.msgTypeTv;
      TextView msgTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (msgTypeTv == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
      return new SmsTemplateAdapterBinding((LinearLayout) rootView, fromOfficeCardview, modifyTv,
          msgContentTv, msgStatusTv, msgTypeTv);
    }
    // getResourceName turns the stored ID into a name such as package:id/msgTypeTv for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
