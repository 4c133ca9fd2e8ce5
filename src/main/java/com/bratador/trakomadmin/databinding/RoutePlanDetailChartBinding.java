/*
 * Wraps the route_plan_detail_chart layout so callers reach its tabs, radio buttons, arrival
 * switch, route list and frames through typed fields instead of repeated lookups. Instances are
 * made by inflate, which always inflates without attaching, adds the view to the parent by hand if
 * asked, and then hands the root to bind. bind finds each required child by ID in a fixed order.
 * It builds the object only when every lookup found a view, so each public field of a returned
 * instance is non-null. Otherwise it throws, naming the first ID it could not find.
 */
package com.bratador.trakomadmin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and all fields are
 * final, so the references never change after construction.
 */
public final class RoutePlanDetailChartBinding implements ViewBinding {
  /**
   * The root view
   */
  private final LinearLayout rootView;

  /**
   * Bus type marker 1
   */
  public final TabItem busTypeMarkerOne;

  /**
   * Bus type marker 2
   */
  public final TabItem busTypeMarkerTwo;

  /**
   * Switch for arrival setting
   */
  public final SwitchCompat chkArrivalSetting;

  /**
   * Found under R.id.commentView and set once in the constructor; like every field here it points
   * at the live view inside getRoot()'s tree, so changes made through it show on screen directly.
   */
  public final TextView commentView;

  /**
   * Default tab item
   */
  public final TabItem defaultMarkerTabItem;

  public final TabItem hideMarkerItem;

  public final TabLayout menuTablayout;

  /**
   * List of route plan
   */
  public final RecyclerView planRouteView;

  public final RadioButton radioButton1;

  public final RadioButton radioButton2;

  public final RadioButton radioButton3;

  public final RadioGroup radioGroup;

  /**
   * remove dialog button
   */
  public final ImageView removeDialogIv;

  /**
   * Same object as the private rootView returned by getRoot(): bind takes it by casting the root
   * rather than searching, because the lookups there only search below the root.
   */
  public final LinearLayout rootLL;

  public final FrameLayout routePlanGroup;

  public final FrameLayout routeViewFl;

  /**
   * Only bind calls this, and only after every lookup returned a view, so no argument arrives
   * null.
   */
  private RoutePlanDetailChartBinding(LinearLayout rootView, TabItem busTypeMarkerOne,
      TabItem busTypeMarkerTwo, SwitchCompat chkArrivalSetting, TextView commentView,
      TabItem defaultMarkerTabItem, TabItem hideMarkerItem, TabLayout menuTablayout,
      RecyclerView planRouteView, RadioButton radioButton1, RadioButton radioButton2,
      RadioButton radioButton3, RadioGroup radioGroup, ImageView removeDialogIv,
      LinearLayout rootLL, FrameLayout routePlanGroup, FrameLayout routeViewFl) {
    this.rootView = rootView;
    this.busTypeMarkerOne = busTypeMarkerOne;
    this.busTypeMarkerTwo = busTypeMarkerTwo;
    this.chkArrivalSetting = chkArrivalSetting;
    this.commentView = commentView;
    this.defaultMarkerTabItem = defaultMarkerTabItem;
    this.hideMarkerItem = hideMarkerItem;
    this.menuTablayout = menuTablayout;
    this.planRouteView = planRouteView;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioGroup = radioGroup;
    this.removeDialogIv = removeDialogIv;
    this.rootLL = rootLL;
    this.routePlanGroup = routePlanGroup;
    this.routeViewFl = routeViewFl;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML are dropped; the caller must attach
   * getRoot() itself.
   */
  public static RoutePlanDetailChartBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static RoutePlanDetailChartBinding inflate(LayoutInflater layoutInflater,
      ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is passed as false and the attach is done by hand below, because inflate with
    // true would return the parent instead of the layout root, and bind needs the root; the parent
    // still supplies layout parameters.
    View root = layoutInflater.inflate(R.layout.route_plan_detail_chart, parent, false);
    // A null parent with attachToRoot true throws NullPointerException here, after the layout has
    // already been inflated.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its ID in id before searching, so a break leaves id on the first missing view
   * in this order, and later views are not checked; if both radioButton2 and routeViewFl are
   * absent, the message names radioButton2.
   */
  public static RoutePlanDetailChartBinding bind(View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the throw;
    // only the return at the block's end avoids the exception.
    missingId: {
      id = R.id.busTypeMarkerOne;
      TabItem busTypeMarkerOne = ViewBindings.findChildViewById(rootView, id);
      if (busTypeMarkerOne == null) {
        break missingId;
      }

      id = R.id.busTypeMarkerTwo;
      TabItem busTypeMarkerTwo = ViewBindings.findChildViewById(rootView, id);
      if (busTypeMarkerTwo == null) {
        break missingId;
      }

      id = R.id.chk_arrival_setting;
      SwitchCompat chkArrivalSetting = ViewBindings.findChildViewById(rootView, id);
      if (chkArrivalSetting == null) {
        break missingId;
      }

      id = R.id.commentView;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.defaultMarkerTabItem;
      TabItem defaultMarkerTabItem = ViewBindings.findChildViewById(rootView, id);
      if (defaultMarkerTabItem == null) {
        break missingId;
      }

      id = R.id.hideMarkerItem;
      TabItem hideMarkerItem = ViewBindings.findChildViewById(rootView, id);
      if (hideMarkerItem == null) {
        break missingId;
      }

      id = R.id.menuTablayout;
      TabLayout menuTablayout = ViewBindings.findChildViewById(rootView, id);
      if (menuTablayout == null) {
        break missingId;
      }

      id = R.id.planRouteView;
      RecyclerView planRouteView = ViewBindings.findChildViewById(rootView, id);
      if (planRouteView == null) {
        break missingId;
      }

      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.removeDialogIv;
      ImageView removeDialogIv = ViewBindings.findChildViewById(rootView, id);
      if (removeDialogIv == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the ID message, if the inflated root is not a
      // LinearLayout.
      LinearLayout rootLL = (LinearLayout) rootView;

      id = R.id.routePlanGroup;
      FrameLayout routePlanGroup = ViewBindings.findChildViewById(rootView, id);
      if (routePlanGroup == null) {
        break missingId;
      }

      id = R.id.routeViewFl;
      FrameLayout routeViewFl = ViewBindings.findChildViewById(rootView, id);
      if (routeViewFl == null) {
        break missingId;
      }

      return new RoutePlanDetailChartBinding((LinearLayout) rootView, busTypeMarkerOne,
          busTypeMarkerTwo, chkArrivalSetting, commentView, defaultMarkerTabItem, hideMarkerItem,
          menuTablayout, planRouteView, radioButton1, radioButton2, radioButton3, radioGroup,
          removeDialogIv, rootLL, routePlanGroup, routeViewFl);
    }
    // Turns the numeric ID into its resource name so the message shows which view is absent, e.g.
    // "com.bratador.trakomadmin:id/routeViewFl".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
