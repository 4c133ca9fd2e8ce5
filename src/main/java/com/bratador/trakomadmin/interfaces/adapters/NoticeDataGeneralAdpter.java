/*
 * Shows one list of students, classes or routes as rows of a name plus a checkbox, with the
 * dataType string choosing the kind. Checking a box calls the matching add method of
 * NoticeDataAdapterListener with the item's id, and unchecking calls the remove method. Each
 * position gets its own view type, so a recycled row only returns to the position it was made for,
 * and the checkbox state stays with its item. The list is typed List<?> and cast according to
 * dataType, so the caller must pass items of the class that dataType names.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.NoticeDataAdapterListener;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.StudentDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.List;

public class NoticeDataGeneralAdpter extends ArrayAdapter {
    /**
     * Items of unknown type; getView casts them to StudentDtlsPojo, ClassDtlsPojo or RouteDtlsPojo
     * according to dataType.
     */
    private List<?> lstData;
    private Context context;
    private View view;
    private ViewHolder holder;
    /**
     * Chooses the row binding: "studentDtls", "classDtls" or "routeDtls". It must be non-null
     * because getView switches on it.
     */
    private String dataType;
    private NoticeDataAdapterListener noticeDataAdapterListener;

    public NoticeDataGeneralAdpter(Context context, List<?> lstData, String dataType, NoticeDataAdapterListener noticeDataAdapterListener) {
        super(context, android.R.layout.simple_list_item_1,lstData);
        this.context=context;
        this.lstData=lstData;
        this.dataType=dataType;
        this.noticeDataAdapterListener=noticeDataAdapterListener;
    }

    /**
     * At least one type must be reported, so an empty list still returns 1. With 3 items it
     * returns 3, which matches types 0, 1 and 2 from getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    /**
     * Using the position as the type gives ListView a separate recycle bin per row, so one row's
     * view, with its checked box, is never handed to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because every position has its own type, a row is built once per position and later
        // calls get that same view back.
        if(convertView==null)
        {
            view= LayoutInflater.from(context).inflate(R.layout.notice_data_general_adapter,null);

            ViewHolder viewHolder=new ViewHolder();
            viewHolder.dataTv=view.findViewById(R.id.dataTv);
            viewHolder.dataCheckBox=view.findViewById(R.id.dataCheckBox);

            view.setTag(viewHolder);
        }
        else
        {
            view=convertView;
        }
        holder=(ViewHolder)view.getTag();

        // A dataType outside the three cases leaves the row as inflated, with no text and no
        // checkbox listener.
        switch (dataType) {
            case "studentDtls":
                // When the name is null the text is left untouched, so the row keeps whatever it
                // showed before.
                if(!Commonutils.isNull(((StudentDtlsPojo)lstData.get(position)).get_student_name())) {
                    holder.dataTv.setText(((StudentDtlsPojo) lstData.get(position)).get_student_name());
                }
                // Setting a listener replaces the one from an earlier bind, so each checkbox has
                // one active callback. It fires on any checked change, including changes made in
                // code.
                holder.dataCheckBox.setOnCheckedChangeListener((btnV,isChecked) -> {
                    //here we check which checkbox listener is called and based on result we will call adapter callbacks.
                    if(isChecked) //if checkbox is checked
                    {
                        // The id is read from the list when the change happens, not when the row
                        // was bound.
                        studentCheckBoxOnChecked(((StudentDtlsPojo)lstData.get(position)).get_student_id());
                    }
                    else //if checkbox is unchecked.
                    {
                        studentCheckBoxOnUnchecked(((StudentDtlsPojo)lstData.get(position)).get_student_id());
                    }
                });
                break;
            case "classDtls":
                // Same pattern as the student case, using the class name for the text and the
                // class id for the callbacks.
                if(!Commonutils.isNull(((ClassDtlsPojo)lstData.get(position)).getClassName())) {
                    holder.dataTv.setText(((ClassDtlsPojo) lstData.get(position)).getClassName());
                }
                holder.dataCheckBox.setOnCheckedChangeListener((btnV,isChecked) -> {
                    //here we check which checkbox listener is called and based on result we will call adapter callbacks.
                    if(isChecked) //if checkbox is checked
                    {
                        classesCheckBoxOnChecked(((ClassDtlsPojo)lstData.get(position)).getId());
                    }
                    else //if checkbox is unchecked.
                    {
                        classesCheckBoxOnUnchecked(((ClassDtlsPojo)lstData.get(position)).getId());
                    }
                });
                break;
            case "routeDtls":
                // Same pattern again, using the route name for the text and the route id for the
                // callbacks.
                if(!Commonutils.isNull(((RouteDtlsPojo)lstData.get(position)).getRoute_name())) {
                    holder.dataTv.setText(((RouteDtlsPojo) lstData.get(position)).getRoute_name());
                }
                holder.dataCheckBox.setOnCheckedChangeListener((btnV,isChecked) -> {
                    //here we check which checkbox listener is called and based on result we will call adapter callbacks.
                    if(isChecked) //if checkbox is checked
                    {
                        routeCheckBoxOnChecked(((RouteDtlsPojo)lstData.get(position)).getRoute_id());
                    }
                    else //if checkbox is unchecked.
                    {
                        routeCheckBoxOnUnchecked(((RouteDtlsPojo)lstData.get(position)).getRoute_id());
                    }
                });
                break;
        }

        return view;
    }

    /**
     * Each helper forwards one checkbox change to the listener without a null check, so the
     * constructor needs a non-null listener.
     */
    private void studentCheckBoxOnUnchecked(String student_id) {
        noticeDataAdapterListener.onStudentRemoved(student_id);
    }

    private void studentCheckBoxOnChecked(String student_id) {
        noticeDataAdapterListener.onStudentAdded(student_id);
    }

    private void classesCheckBoxOnUnchecked(String classId) {
        noticeDataAdapterListener.onClassRemoved(classId);
    }

    private void classesCheckBoxOnChecked(String classId) {
        noticeDataAdapterListener.onClassAdded(classId);
    }

    private void routeCheckBoxOnUnchecked(String route_id) {
        noticeDataAdapterListener.onRouteRemoved(route_id);
    }

    private void routeCheckBoxOnChecked(String route_id) {
        noticeDataAdapterListener.onRouteAdded(route_id);
    }

    /**
     * Stored in the row's tag so a reused row skips the view lookups.
     */
    private class ViewHolder
    {
        private TextView dataTv;
        private CheckBox dataCheckBox;
    }
}
