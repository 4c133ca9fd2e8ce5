/*
 * Binds one inflated notice_board_adapter layout to its seven required children: a CardView, an
 * ImageView and five TextViews. The inflate overloads create the tree from the layout resource and
 * pass the root to bind. bind looks up each child by id in a fixed order and stops at the first
 * one that is absent. A caller that already has an inflated view of this layout can call bind
 * alone and gets the same kind of object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class NoticeBoardAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView fromOfficeCardview;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final TextView noticeContentTv;

  @NonNull
  public final TextView noticedot;

  @NonNull
  public final TextView noticenumber;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView viewTv;

  /**
   * Private, so instances come only from bind, which ensures every argument was found first.
   */
  private NoticeBoardAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CardView fromOfficeCardview, @NonNull ImageView infoImageView,
      @NonNull TextView noticeContentTv, @NonNull TextView noticedot,
      @NonNull TextView noticenumber, @NonNull TextView timeTv, @NonNull TextView viewTv) {
    this.rootView = rootView;
    this.fromOfficeCardview = fromOfficeCardview;
    this.infoImageView = infoImageView;
    this.noticeContentTv = noticeContentTv;
    this.noticedot = noticedot;
    this.noticenumber = noticenumber;
    this.timeTv = timeTv;
    this.viewTv = viewTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeBoardAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeBoardAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater give the root layout params from that
    // parent, and the call returns the root rather than the parent.
    View root = inflater.inflate(R.layout.notice_board_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeBoardAdapterBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the exception names the one that is missing.
    int id;
    missingId: {
      // Lookups run in the order written. For example, if fromOffice_cardview and infoImageView
      // exist but noticeContentTv does not, the third check breaks with id set to
      // R.id.noticeContentTv, and the later ids are never examined.
      id = R.id.fromOffice_cardview;
      CardView fromOfficeCardview = ViewBindings.findChildViewById(rootView, id);
      if (fromOfficeCardview == null) {
        break missingId;
      }

      id = R.id.infoImageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.noticeContentTv;
      TextView noticeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTv == null) {
        break missingId;
      }

      id = R.id.noticedot;
      TextView noticedot = ViewBindings.findChildViewById(rootView, id);
      if (noticedot == null) {
        break missingId;
      }

      id = R.id.noticenumber;
      TextView noticenumber = ViewBindings.findChildViewById(rootView, id);
      if (noticenumber == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.viewTv;
      TextView viewTv = ViewBindings.findChildViewById(rootView, id);
      if (viewTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException here
      // even when all seven children are present.
      return new NoticeBoardAdapterBinding((LinearLayout) rootView, fromOfficeCardview,
          infoImageView, noticeContentTv, noticedot, noticenumber, timeTv, viewTv);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
