/*
 * Gives typed access to the msg_alert_dialog layout: its root LinearLayout and the EditText named
 * noticeContentEditText. bind exposes the root twice, as rootView for getRoot and as the public
 * layoutRoot, and looks up only the EditText by id. The inflate overloads produce the tree and
 * pass it to bind.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class MsgAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final EditText noticeContentEditText;

  private MsgAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot,
      @NonNull EditText noticeContentEditText) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.noticeContentEditText = noticeContentEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_alert_dialog, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgAlertDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      // Taken straight from rootView rather than searched for, so it has no null check and id is
      // not set for it; only the EditText lookup can lead to the exception.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.noticeContentEditText;
      EditText noticeContentEditText = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentEditText == null) {
        break missingId;
      }

      return new MsgAlertDialogBinding((LinearLayout) rootView, layoutRoot, noticeContentEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
