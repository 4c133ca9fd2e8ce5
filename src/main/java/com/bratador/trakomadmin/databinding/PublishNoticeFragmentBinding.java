/*
 * Binds the publish_notice_fragment layout, a LinearLayout root, to its one EditText,
 * noticeContentEditText. Both inflate overloads end in bind. bind either returns a binding holding
 * that EditText or throws a NullPointerException naming the missing id.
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

public final class PublishNoticeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null on any constructed instance, since bind returns only after finding it.
   */
  @NonNull
  public final EditText noticeContentEditText;

  private PublishNoticeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText noticeContentEditText) {
    this.rootView = rootView;
    this.noticeContentEditText = noticeContentEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishNoticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishNoticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root comes back rather than the parent; the parent is still used
    // for the root's layout params.
    View root = inflater.inflate(R.layout.publish_notice_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishNoticeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.noticeContentEditText;
      EditText noticeContentEditText = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentEditText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new PublishNoticeFragmentBinding((LinearLayout) rootView, noticeContentEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
