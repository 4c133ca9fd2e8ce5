/*
 * Binds the activity_add_face_registration layout, whose ConstraintLayout root holds a camera
 * PreviewView, a button, two floating action buttons, a FrameLayout container, a LinearLayout and
 * a message text. Inflation always goes through bind, which looks up each child by id in order and
 * throws on the first one missing, so any binding returned carries non-null references in all
 * eight fields.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bratador.trakomadmin.R;

public final class ActivityAddFaceRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addFaceBtn;

  @NonNull
  public final FloatingActionButton button5;

  @NonNull
  public final FrameLayout container;

  /**
   * Refers to the same object as rootView, not to a separate child view.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton galleryBtn;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final PreviewView previewView;

  private ActivityAddFaceRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addFaceBtn, @NonNull FloatingActionButton button5,
      @NonNull FrameLayout container, @NonNull ConstraintLayout coordinatorLayout,
      @NonNull FloatingActionButton galleryBtn, @NonNull LinearLayout llView,
      @NonNull TextView messageTv, @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.addFaceBtn = addFaceBtn;
    this.button5 = button5;
    this.container = container;
    this.coordinatorLayout = coordinatorLayout;
    this.galleryBtn = galleryBtn;
    this.llView = llView;
    this.messageTv = messageTv;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFaceRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFaceRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout root comes back; it is added to the parent only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_face_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFaceRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup so that the exception below can report exactly which view
      // failed; any further required view must repeat that pattern.
      id = R.id.add_face_btn;
      AppCompatButton addFaceBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFaceBtn == null) {
        break missingId;
      }

      id = R.id.button5;
      FloatingActionButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is reused as coordinatorLayout with a cast and no lookup, so id is not updated
      // here and a wrong root type throws ClassCastException rather than the missing-view error.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.galleryBtn;
      FloatingActionButton galleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtn == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; rootView and coordinatorLayout are passed
      // as the same object.
      return new ActivityAddFaceRegistrationBinding((ConstraintLayout) rootView, addFaceBtn,
          button5, container, coordinatorLayout, galleryBtn, llView, messageTv, previewView);
    }
    // For example, with only previewView absent, every earlier lookup succeeds, id holds
    // R.id.previewView, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
