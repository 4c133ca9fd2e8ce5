/*
 * Builds the map info window for a marker from the object in the marker's tag. One inflated view
 * is shared by every marker. On each call, getInfoWindow hides all optional rows, checks the tag's
 * type and shows only the rows that type fills. The types handled are a bus trip, an always-on
 * vehicle and a stop. Markers without a known tag fall back to their title and snippet, and are
 * hidden when the title is blank.
 */
package com.bratador.trakomadmin.views.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.models.TraceBusesModel;
import com.bratador.trakomadmin.models.TraceVehicles24By7Model;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

public class CustomMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once and reused for every marker, so each call has to reset what the previous
     * marker changed.
     */
    private final View view;

    public CustomMarkerInfoAdapter(Activity activity) {
        // Inflated with no parent, because the map draws the returned view itself.
        view = activity.getLayoutInflater()
                .inflate(R.layout.plan_marker_detail_layout, null);
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        // Any exception is logged, and the view is still returned in whatever state it reached.
        try
        {
            // A marker with no tag falls through to its title and snippet.
            if(marker!=null)
            {
                TextView appointtitleTv = view.findViewById(R.id.appointTitleTv);
                LinearLayout planMarkerLayout = view.findViewById(R.id.plan_marker_ll);
                TextView driverTv = view.findViewById(R.id.driverTv);
                TextView startTimeTv = view.findViewById(R.id.startTimeTv);
                TextView endTimeTv = view.findViewById(R.id.endTimeTv);
                TextView vehicleNoTv = view.findViewById(R.id.vehicleNoTv);
                String snippet = marker.getSnippet();
                String title = marker.getTitle();
                marker.getPosition();
                Object taggedObject = marker.getTag();

                // Hiding every optional row first stops text from a previously shown marker from
                // appearing.
                vehicleNoTv.setVisibility(View.GONE);
                endTimeTv.setVisibility(View.GONE);
                startTimeTv.setVisibility(View.GONE);
                driverTv.setVisibility(View.GONE);
                // Reset because the vehicle branches turn all-caps on for this shared TextView.
                driverTv.setAllCaps(false);
                // The fallback branch can hide the whole view, so it is made visible again here.
                view.setVisibility(View.VISIBLE);
                if(taggedObject instanceof TraceBusesModel)
                {
                    TraceBusesModel data = (TraceBusesModel) taggedObject;
                    // For example, a trip with no usable route name has "NA" passed as the
                    // default, giving a bold "Route : " label followed by NA.
                    String routeText = "<b>Route : </b>" + Commonutils.isValidStringOrDef(data.getRouteName(),"NA");
                    appointtitleTv.setVisibility(View.VISIBLE);
                    appointtitleTv.setText(Html.fromHtml(routeText));
                    // This row is checked only for null, while the other rows use isValidString.
                    if(data.getDriverName()!=null)
                    {
                        driverTv.setVisibility(View.VISIBLE);
                        driverTv.setText(Html.fromHtml("<b>Driver: </b>"+ Commonutils.isValidStringOrDef(data.getDriverName(),"NA")));
                    }
                    if(Commonutils.isValidString(data.getTripStartedOn()))
                    {
                        startTimeTv.setVisibility(View.VISIBLE);
                        startTimeTv.setText(Html.fromHtml("<b>Started At : </b>" + data.getTripStartedOn()));
                    }
                    if(Commonutils.isValidString(data.getTripEndedOn()))
                    {
                        endTimeTv.setVisibility(View.VISIBLE);
                        endTimeTv.setText(Html.fromHtml("<b>Ended At : </b>" + data.getTripEndedOn()));
                    }
                    if(Commonutils.isValidString(data.getVehicleNo()))
                    {
                        vehicleNoTv.setVisibility(View.VISIBLE);
                        vehicleNoTv.setText(Html.fromHtml("<b>Vehicle No : </b>" + data.getVehicleNo()));
                        // Only the vehicle number row uses capitals, and the reset above turns
                        // them off on the next call.
                        vehicleNoTv.setAllCaps(true);
                    }else{
                        vehicleNoTv.setVisibility(View.GONE);
                    }
                }else if(taggedObject instanceof TraceVehicles24By7Model)
                {
                    TraceVehicles24By7Model data = (TraceVehicles24By7Model) taggedObject;
                    // For this type, the title row shows the driver, and the driver row is reused
                    // for the vehicle number.
                    String routeText = "<b>Driver : </b>" + Commonutils.isValidStringOrDef(data.getDriverName(),"NA");
                    appointtitleTv.setVisibility(View.VISIBLE);
                    appointtitleTv.setText(Html.fromHtml(routeText));

                    if(Commonutils.isValidString(data.getVehicleNo()))
                    {
                        driverTv.setVisibility(View.VISIBLE);
                        driverTv.setText(Html.fromHtml("<b>Vehicle No : </b>"+data.getVehicleNo()));
                        driverTv.setAllCaps(true);
                    }
                }else if(taggedObject instanceof StopDetail)
                {
                    // Stop markers centre the layout's contents.
                    planMarkerLayout.setGravity(Gravity.CENTER);
                    StopDetail data = (StopDetail) taggedObject;
                    appointtitleTv.setVisibility(View.VISIBLE);
                    appointtitleTv.setText(Commonutils.isValidStringOrDef(data.getStoppageName(),"NA"));

                    if(Commonutils.isValidString(data.getStoppageAddress()))
                    {
                        driverTv.setVisibility(View.VISIBLE);
                        // The stop address is parsed as HTML, so markup inside it is rendered.
                        driverTv.setText(Html.fromHtml(Commonutils.isValidStringOrDef(data.getStoppageAddress(),"NA")));

                    }
                }
                else if(Commonutils.isValidString(title)){
                    appointtitleTv.setVisibility(View.VISIBLE);
                    appointtitleTv.setText(title);
                    if(Commonutils.isValidString(snippet))
                    {
                        driverTv.setVisibility(View.VISIBLE);
                        driverTv.setText(snippet);
                    }
                }else{
                    // An untagged marker with a blank title gets a hidden window.
                    view.setVisibility(View.GONE);
                }
            }
        }catch (Exception e)
        {
            TrakomLogger.getTrakomLogger().error(e);
        }

        // A non-null view here replaces the whole default info window frame.
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map calls this only when getInfoWindow returns null, and null here keeps the default
        // contents.
        return null;
    }
}
