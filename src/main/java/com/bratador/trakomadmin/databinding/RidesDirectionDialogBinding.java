/*
 * Gives typed access to the views of the rides_direction_dialog layout: a LinearLayout root
 * holding a Spinner. inflate builds the tree and passes it to bind, which looks up the Spinner by
 * id and throws naming that id if it is absent.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class RidesDirectionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner directionDialogSpnr;

  @NonNull
  public final LinearLayout layoutRoot;

  private RidesDirectionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner directionDialogSpnr, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.directionDialogSpnr = directionDialogSpnr;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidesDirectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidesDirectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation; attachment is left
    // to addView.
    View root = inflater.inflate(R.layout.rides_direction_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidesDirectionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.directionDialogSpnr;
      Spinner directionDialogSpnr = ViewBindings.findChildViewById(rootView, id);
      if (directionDialogSpnr == null) {
        break missingId;
      }

      // layoutRoot is taken from the root view itself rather than looked up, so the fields
      // rootView and layoutRoot hold the same object. This step cannot fail except through the
      // cast.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      return new RidesDirectionDialogBinding((LinearLayout) rootView, directionDialogSpnr,
          layoutRoot);
    }
    // Only the Spinner lookup can get here, so the message always names directionDialogSpnr's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
