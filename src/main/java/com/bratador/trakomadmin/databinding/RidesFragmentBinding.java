/*
 * Gives typed access to the views of the rides_fragment layout: a RelativeLayout root with two
 * LinearLayouts, a RadioGroup, three RadioButtons and a ListView. Either inflate overload inflates
 * the layout and calls bind, which can also bind a tree inflated elsewhere. bind resolves the
 * seven children in a fixed order. The first absent one ends the search and is named in a
 * NullPointerException, so one run reports at most one missing id. When all are found, a single
 * instance holds the seven references alongside the root.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratador.trakomadmin.R;

public final class RidesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lnrLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final RadioButton radioButtonAll;

  @NonNull
  public final RadioButton radioButtonDrop;

  @NonNull
  public final RadioButton radioButtonPickUp;

  /**
   * Held separately from the three RadioButtons. bind looks the buttons up before the group, but
   * that order only decides which id is reported when several are absent.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ListView ridesListView;

  private RidesFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout lnrLayout,
      @NonNull LinearLayout noDataLayout, @NonNull RadioButton radioButtonAll,
      @NonNull RadioButton radioButtonDrop, @NonNull RadioButton radioButtonPickUp,
      @NonNull RadioGroup radioGroup, @NonNull ListView ridesListView) {
    this.rootView = rootView;
    this.lnrLayout = lnrLayout;
    this.noDataLayout = noDataLayout;
    this.radioButtonAll = radioButtonAll;
    this.radioButtonDrop = radioButtonDrop;
    this.radioButtonPickUp = radioButtonPickUp;
    this.radioGroup = radioGroup;
    this.ridesListView = ridesListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. When attachToParent is true the parent must not be null,
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.rides_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lnrLayout;
      LinearLayout lnrLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnrLayout == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.radioButtonAll;
      RadioButton radioButtonAll = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAll == null) {
        break missingId;
      }

      id = R.id.radioButtonDrop;
      RadioButton radioButtonDrop = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDrop == null) {
        break missingId;
      }

      id = R.id.radioButtonPickUp;
      RadioButton radioButtonPickUp = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPickUp == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.ridesListView;
      ListView ridesListView = ViewBindings.findChildViewById(rootView, id);
      if (ridesListView == null) {
        break missingId;
      }

      // The RelativeLayout cast matches getRoot's return type and throws ClassCastException for
      // any other root.
      return new RidesFragmentBinding((RelativeLayout) rootView, lnrLayout, noDataLayout,
          radioButtonAll, radioButtonDrop, radioButtonPickUp, radioGroup, ridesListView);
    }
    // id holds the lookup that failed. For example, with radioButtonDrop absent the three later
    // lookups are skipped and the message names radioButtonDrop's resource, in the form
    // package:id/radioButtonDrop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
