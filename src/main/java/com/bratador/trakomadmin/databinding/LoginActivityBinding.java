/*
 * Binds the login_activity layout, whose root is a NestedScrollView, to eight child views of
 * several widget types held in final fields. inflate builds the tree and delegates to bind. bind
 * checks all eight ids in a fixed order and builds the binding only when every one resolves;
 * otherwise it throws for the first that does not. Because the fields are final, each binding
 * stays tied to the one tree it was built from.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class LoginActivityBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the incoming view to NestedScrollView, so a view of another
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatCheckBox faceLoginReq;

  @NonNull
  public final AppCompatImageView iv;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final AppCompatButton loginBtn;

  /**
   * Typed as plain EditText, so the view found under passwordEditText must be an EditText or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final AppCompatTextView text5;

  @NonNull
  public final EditText usernameEditText;

  private LoginActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatCheckBox faceLoginReq, @NonNull AppCompatImageView iv,
      @NonNull LinearLayout ll, @NonNull AppCompatButton loginBtn,
      @NonNull EditText passwordEditText, @NonNull TextView privacyPolicy,
      @NonNull AppCompatTextView text5, @NonNull EditText usernameEditText) {
    this.rootView = rootView;
    this.faceLoginReq = faceLoginReq;
    this.iv = iv;
    this.ll = ll;
    this.loginBtn = loginBtn;
    this.passwordEditText = passwordEditText;
    this.privacyPolicy = privacyPolicy;
    this.text5 = text5;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the scroll view itself. Attaching
    // through parent.addView keeps bind working on that root rather than on parent.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order: faceLoginReq, iv, ll, loginBtn, passwordEditText,
    // privacy_policy, text5, usernameEditText. A break at any step leaves id on that step, so the
    // error reports only the first absent view even when several are absent.
    missingId: {
      id = R.id.faceLoginReq;
      AppCompatCheckBox faceLoginReq = ViewBindings.findChildViewById(rootView, id);
      if (faceLoginReq == null) {
        break missingId;
      }

      id = R.id.iv;
      AppCompatImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.text5;
      AppCompatTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      return new LoginActivityBinding((NestedScrollView) rootView, faceLoginReq, iv, ll, loginBtn,
          passwordEditText, privacyPolicy, text5, usernameEditText);
    }
    // Resolves the failing id to its "package:type/entry" name. For example, an absent loginBtn
    // yields "Missing required view with ID: package:id/loginBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
