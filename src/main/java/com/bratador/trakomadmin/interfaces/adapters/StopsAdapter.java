/*
 * Fills each row of a stop list with the stop's name, its address and a reached or unreached
 * status badge, and reports a tapped stop through ObjectResultListener. getView inflates
 * stops_layout_adapter only for new rows and caches their child views in a ViewHolder tagged onto
 * the row. On every call it then rebinds each field from lstStopsDtlsPojo at the given position.
 * The listener is optional, and taps are ignored when it is null.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.models.StopDetail;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class StopsAdapter extends ArrayAdapter<StopDetail> {
    ObjectResultListener objectResultListener;

    /**
     * Child views of one row, found once at inflation and kept as the row's tag.
     */
    private class ViewHolder {
        private TextView stopNameTv, stopStatusTv, stopAddressTv;
        LinearLayout stopLayoutLl;
    }

    private List<StopDetail> lstStopsDtlsPojo;
    private final Context context;

    /**
     * The int that the stop's message-sent field must parse to for the stop to count as reached.
     */
    public static final int IS_REACHED = 1;

    public StopsAdapter(Context context, List<StopDetail> lstStopsDtlsPojo, ObjectResultListener objectResultListener) {
        super(context, android.R.layout.simple_list_item_1, lstStopsDtlsPojo);
        this.context = context;
        this.lstStopsDtlsPojo = lstStopsDtlsPojo;
        this.objectResultListener = objectResultListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stops_layout_adapter, null);
            holder = new StopsAdapter.ViewHolder();
            holder.stopNameTv = convertView.findViewById(R.id.stopNameTv);
            holder.stopStatusTv = convertView.findViewById(R.id.stopStatusTv);
            holder.stopAddressTv = convertView.findViewById(R.id.stopAddressTv);
            holder.stopLayoutLl = convertView.findViewById(R.id.stop_layout_ll);
            convertView.setTag(holder);
        }
        holder = (StopsAdapter.ViewHolder) convertView.getTag();
        if (!Commonutils.isNull(lstStopsDtlsPojo.get(position).getStoppageName())) {
            // Name and address are written only when they pass the isNull check. Otherwise the
            // field is cleared.
            holder.stopNameTv.setText(lstStopsDtlsPojo.get(position).getStoppageName());
        } else {
            holder.stopNameTv.setText("");
        }
        if (!Commonutils.isNull(lstStopsDtlsPojo.get(position).getStoppageAddress())) {
            holder.stopAddressTv.setText(lstStopsDtlsPojo.get(position).getStoppageAddress());
        } else {
            holder.stopAddressTv.setText("");
        }
        // A stop is shown as reached only when Commonutils.parseInt of its message-sent field
        // gives 1. A value of 1 gets the app-colour badge, and any other result, such as 0, gets
        // the red unreached badge.
        if (IS_REACHED == Commonutils.parseInt(lstStopsDtlsPojo.get(position).getIsMessageSent())){
            holder.stopStatusTv.setText(R.string.reached);
            holder.stopStatusTv.setBackground(context.getResources().getDrawable(R.drawable.lable_rect_app_color));
        }else {
            holder.stopStatusTv.setText(R.string.unreached);
            holder.stopStatusTv.setBackground(context.getResources().getDrawable(R.drawable.lable_rect_red));
        }
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row reports the stop now shown at that position.
        holder.stopLayoutLl.setOnClickListener(view -> {
            if (objectResultListener != null)
                objectResultListener.sendObject(lstStopsDtlsPojo.get(position));
        });

        return convertView;
    }
}
