/*
 * Wraps the face_report_item layout in final typed fields: a CardView root, three text views and
 * an image view. inflate builds the tree and hands its root to bind. bind resolves the four
 * children in a fixed order and builds the binding only when all are found; otherwise it throws
 * for the first absent id.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class FaceReportItemBinding implements ViewBinding {
  /**
   * bind casts the view it receives to CardView, so binding a view of another class fails with a
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView admissionNoTv;

  @NonNull
  public final AppCompatTextView reportedTime;

  @NonNull
  public final AppCompatTextView studentNameTv;

  @NonNull
  public final AppCompatImageView syncStatusIv;

  private FaceReportItemBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView admissionNoTv, @NonNull AppCompatTextView reportedTime,
      @NonNull AppCompatTextView studentNameTv, @NonNull AppCompatImageView syncStatusIv) {
    this.rootView = rootView;
    this.admissionNoTv = admissionNoTv;
    this.reportedTime = reportedTime;
    this.studentNameTv = studentNameTv;
    this.syncStatusIv = syncStatusIv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceReportItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceReportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true the inflater would return
    // parent instead of the card. bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.face_report_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceReportItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break skips the return and reaches the throw with id still set to the lookup that failed.
    // For example, if reported_time is absent, student_name_tv and sync_status_iv are never
    // queried.
    missingId: {
      id = R.id.admission_no_tv;
      AppCompatTextView admissionNoTv = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoTv == null) {
        break missingId;
      }

      id = R.id.reported_time;
      AppCompatTextView reportedTime = ViewBindings.findChildViewById(rootView, id);
      if (reportedTime == null) {
        break missingId;
      }

      id = R.id.student_name_tv;
      AppCompatTextView studentNameTv = ViewBindings.findChildViewById(rootView, id);
      if (studentNameTv == null) {
        break missingId;
      }

      id = R.id.sync_status_iv;
      AppCompatImageView syncStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (syncStatusIv == null) {
        break missingId;
      }

      return new FaceReportItemBinding((CardView) rootView, admissionNoTv, reportedTime,
          studentNameTv, syncStatusIv);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // package:id/reported_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
