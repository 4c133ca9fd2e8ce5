/*
 * Gives typed access to the two spinners, the read button and the nested toolbar of the
 * activity_nfc_registration layout. The inflate overloads build the tree and pass its root to
 * bind. bind looks up each child by id in a fixed order, wraps the toolbar view in a
 * ToolbarBinding and only then calls the private constructor. The first id that is not found ends
 * bind with a NullPointerException carrying its resource name.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class ActivityNfcRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner classitem;

  @NonNull
  public final Button nfcreadbtn;

  @NonNull
  public final Spinner studentitem;

  @NonNull
  public final ToolbarBinding toolBarOther;

  private ActivityNfcRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner classitem, @NonNull Button nfcreadbtn, @NonNull Spinner studentitem,
      @NonNull ToolbarBinding toolBarOther) {
    this.rootView = rootView;
    this.classitem = classitem;
    this.nfcreadbtn = nfcreadbtn;
    this.studentitem = studentitem;
    this.toolBarOther = toolBarOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout's root rather than the
    // parent, while the parent still shapes its layout parameters; attaching is done separately.
    View root = inflater.inflate(R.layout.activity_nfc_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcRegistrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.classitem;
      Spinner classitem = ViewBindings.findChildViewById(rootView, id);
      if (classitem == null) {
        break missingId;
      }

      id = R.id.nfcreadbtn;
      Button nfcreadbtn = ViewBindings.findChildViewById(rootView, id);
      if (nfcreadbtn == null) {
        break missingId;
      }

      id = R.id.studentitem;
      Spinner studentitem = ViewBindings.findChildViewById(rootView, id);
      if (studentitem == null) {
        break missingId;
      }

      id = R.id.tool_bar_other;
      View toolBarOther = ViewBindings.findChildViewById(rootView, id);
      if (toolBarOther == null) {
        break missingId;
      }
      // Runs only after the null check above, since ToolbarBinding.bind must be given the view
      // that was actually found.
      ToolbarBinding binding_toolBarOther = ToolbarBinding.bind(toolBarOther);

      return new ActivityNfcRegistrationBinding((ConstraintLayout) rootView, classitem, nfcreadbtn,
          studentitem, binding_toolBarOther);
    }
    // With classitem present but nfcreadbtn absent, id is R.id.nfcreadbtn here, so the message
    // names that resource and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
