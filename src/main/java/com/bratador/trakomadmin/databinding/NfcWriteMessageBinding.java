/*
 * Maps the nfc_write_message layout, a RelativeLayout, to three TextViews: nfcContents and the two
 * views named okbtn and rewrite. bind looks them up in that fixed order and builds the instance
 * only when all three exist. The inflate overloads inflate the layout and route the result through
 * bind.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class NfcWriteMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nfcContents;

  @NonNull
  public final TextView okbtn;

  @NonNull
  public final TextView rewrite;

  private NfcWriteMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nfcContents, @NonNull TextView okbtn, @NonNull TextView rewrite) {
    this.rootView = rootView;
    this.nfcContents = nfcContents;
    this.okbtn = okbtn;
    this.rewrite = rewrite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcWriteMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcWriteMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is this layout's root; adding it to the parent
    // afterwards puts it in the same place that attaching during inflation would.
    View root = inflater.inflate(R.layout.nfc_write_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcWriteMessageBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      id = R.id.nfc_contents;
      TextView nfcContents = ViewBindings.findChildViewById(rootView, id);
      if (nfcContents == null) {
        break missingId;
      }

      // Reached only after nfc_contents was found. If okbtn is then missing, id holds R.id.okbtn
      // at the break and the message names okbtn.
      id = R.id.okbtn;
      TextView okbtn = ViewBindings.findChildViewById(rootView, id);
      if (okbtn == null) {
        break missingId;
      }

      id = R.id.rewrite;
      TextView rewrite = ViewBindings.findChildViewById(rootView, id);
      if (rewrite == null) {
        break missingId;
      }

      // Each argument is non-null here because every lookup above passed its null check.
      return new NfcWriteMessageBinding((RelativeLayout) rootView, nfcContents, okbtn, rewrite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
