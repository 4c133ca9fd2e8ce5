/*
 * Binds the face_registerd_students layout, a CardView with two text views and a
 * CircularNetworkImageView, to typed fields. inflate builds the tree, and bind resolves the three
 * children in order. bind then returns a populated instance or throws a NullPointerException that
 * names the first missing id.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.widgets.CircularNetworkImageView;

public final class FaceRegisterdStudentsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView admissionNoTv;

  /**
   * Typed as CircularNetworkImageView, so the view with id student_image must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularNetworkImageView studentImage;

  @NonNull
  public final AppCompatTextView studentNameTv;

  private FaceRegisterdStudentsBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView admissionNoTv, @NonNull CircularNetworkImageView studentImage,
      @NonNull AppCompatTextView studentNameTv) {
    this.rootView = rootView;
    this.admissionNoTv = admissionNoTv;
    this.studentImage = studentImage;
    this.studentNameTv = studentNameTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceRegisterdStudentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceRegisterdStudentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent, if given, only provides LayoutParams. addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.face_registerd_students, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceRegisterdStudentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    // Lookups run in the order admission_no_tv, student_image, student_name_tv. If the image and
    // the name are both absent, the break at student_image leaves that id for the message.
    missingId: {
      id = R.id.admission_no_tv;
      AppCompatTextView admissionNoTv = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoTv == null) {
        break missingId;
      }

      id = R.id.student_image;
      CircularNetworkImageView studentImage = ViewBindings.findChildViewById(rootView, id);
      if (studentImage == null) {
        break missingId;
      }

      id = R.id.student_name_tv;
      AppCompatTextView studentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (studentNameTv == null) {
        break missingId;
      }

      // Casts the root to CardView; any other root type throws ClassCastException.
      return new FaceRegisterdStudentsBinding((CardView) rootView, admissionNoTv, studentImage,
          studentNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
