/*
 * Exposes the four buttons of the setting_fragment layout as typed fields over a LinearLayout
 * root. Creation runs inflate, then bind. bind finds aboutUsBtn, configureBtn, logoutBtn and
 * smsTemplatesBtn in that order, stops at the first one absent and throws NullPointerException
 * with its resource name. A returned instance therefore holds all four buttons.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class SettingFragmentBinding implements ViewBinding {
  /**
   * The root view
   */
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and never reassigned; a listener attached through it acts on the
   * button inside getRoot()'s tree.
   */
  public final Button aboutUsBtn;

  public final Button configureBtn;

  public final Button logoutBtn;

  public final Button smsTemplatesBtn;

  private SettingFragmentBinding(LinearLayout rootView, Button aboutUsBtn, Button configureBtn,
      Button logoutBtn, Button smsTemplatesBtn) {
    this.rootView = rootView;
    this.aboutUsBtn = aboutUsBtn;
    this.configureBtn = configureBtn;
    this.logoutBtn = logoutBtn;
    this.smsTemplatesBtn = smsTemplatesBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingFragmentBinding inflate(LayoutInflater layoutInflater) {
    // A null parent means the root's XML layout parameters are dropped; the caller attaches
    // getRoot() itself.
    return inflate(layoutInflater, null, false);
  }

  public static SettingFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
      boolean attachToRoot) {
    View root = layoutInflater.inflate(R.layout.setting_fragment, parent, false);
    // With attachToRoot true the parent must be non-null, or addView throws after the layout was
    // already inflated.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingFragmentBinding bind(View rootView) {
    // id always holds the ID of the lookup in progress, which is the value the error message
    // reports after a break.
    int id;
    missingId: {
      id = R.id.aboutUsBtn;
      Button aboutUsBtn = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsBtn == null) {
        break missingId;
      }

      id = R.id.configureBtn;
      Button configureBtn = ViewBindings.findChildViewById(rootView, id);
      if (configureBtn == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.smsTemplatesBtn;
      Button smsTemplatesBtn = ViewBindings.findChildViewById(rootView, id);
      if (smsTemplatesBtn == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a different root type throws ClassCastException
      // instead of the ID message.
      return new SettingFragmentBinding((LinearLayout) rootView, aboutUsBtn, configureBtn,
          logoutBtn, smsTemplatesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
