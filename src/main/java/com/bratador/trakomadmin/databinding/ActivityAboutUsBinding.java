/*
 * Binds the activity_about_us layout: a LinearLayout root holding three ImageView and TextView
 * pairs, a privacy policy text and a version text. Both inflate overloads inflate without
 * attaching, optionally add the view to the parent, and call bind. bind looks up each of the eight
 * child views by id in a fixed order and fails on the first one absent, so a binding it returns
 * has every field set.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

/**
 * Fields are final and filled once by the private constructor; callers obtain instances only
 * through inflate or bind.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contact1ImageView;

  @NonNull
  public final TextView contact1Tv;

  @NonNull
  public final ImageView contact2ImageView;

  @NonNull
  public final TextView contact2Tv;

  @NonNull
  public final ImageView emailImageView;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final TextView versionTv;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contact1ImageView, @NonNull TextView contact1Tv,
      @NonNull ImageView contact2ImageView, @NonNull TextView contact2Tv,
      @NonNull ImageView emailImageView, @NonNull TextView emailTv,
      @NonNull TextView privacyPolicy, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.contact1ImageView = contact1ImageView;
    this.contact1Tv = contact1Tv;
    this.contact2ImageView = contact2ImageView;
    this.contact2Tv = contact2Tv;
    this.emailImageView = emailImageView;
    this.emailTv = emailTv;
    this.privacyPolicy = privacyPolicy;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when the break fires, it names exactly the
      // view that was missing; any further required view must follow the same pattern.
      id = R.id.contact1ImageView;
      ImageView contact1ImageView = ViewBindings.findChildViewById(rootView, id);
      if (contact1ImageView == null) {
        break missingId;
      }

      id = R.id.contact1Tv;
      TextView contact1Tv = ViewBindings.findChildViewById(rootView, id);
      if (contact1Tv == null) {
        break missingId;
      }

      id = R.id.contact2ImageView;
      ImageView contact2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (contact2ImageView == null) {
        break missingId;
      }

      id = R.id.contact2Tv;
      TextView contact2Tv = ViewBindings.findChildViewById(rootView, id);
      if (contact2Tv == null) {
        break missingId;
      }

      id = R.id.emailImageView;
      ImageView emailImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailImageView == null) {
        break missingId;
      }

      id = R.id.emailTv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      // The resource id is privacy_policy while the field is privacyPolicy, so the error message
      // shows the underscore form.
      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast assumes the root is a LinearLayout
      // and throws ClassCastException otherwise.
      return new ActivityAboutUsBinding((LinearLayout) rootView, contact1ImageView, contact1Tv,
          contact2ImageView, contact2Tv, emailImageView, emailTv, privacyPolicy, versionTv);
    }
    // For example, if only versionTv is absent, id still holds R.id.versionTv and the exception
    // reads "Missing required view with ID: " followed by its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
