/*
 * Shows a route entry form with a name, source, destination, four upward and downward time fields
 * and a temporary-route checkbox. onCreateView inflates the layout, binds the widgets, then
 * attaches click handlers to the time fields. Only the upward start field opens a time picker,
 * which writes the chosen time back into that field; nothing here reads the form or handles the
 * save button.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;

import java.util.Calendar;

public class AddRouteFragment extends Fragment {

    private View view;
    private EditText routeNameEdt;
    private EditText sourceRouteEdt;
    private EditText destinationRouteEdt;
    private EditText upwardStartTimeEdt;
    private EditText upwardEndTimeEdt;
    private EditText downwardStartTimeEdt;
    private EditText downwardEndTimeEdt;
    private CheckBox tempRouteCheckBox;
    private Button saveRouteBtn;

    public AddRouteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_route_fragment, container, false);
        generateId();
        registerEvents();
        return view;
    }

    private void registerEvents() {
        // The other three handlers are empty, so taps on those fields do nothing.
        upwardStartTimeEdt.setOnClickListener(fn -> timePicker());
        upwardEndTimeEdt.setOnClickListener(fn -> {

        });
        downwardStartTimeEdt.setOnClickListener(fn -> {

        });
        downwardEndTimeEdt.setOnClickListener(fn -> {

        });
    }

    /**
     * Must run after inflation, since every lookup searches view.
     */
    private void generateId() {
        routeNameEdt = view.findViewById(R.id.routeNameEdt);
        sourceRouteEdt = view.findViewById(R.id.sourceRouteEdt);
        destinationRouteEdt = view.findViewById(R.id.destinationRouteEdt);
        upwardStartTimeEdt = view.findViewById(R.id.upwardStartTimeEdt);
        upwardEndTimeEdt = view.findViewById(R.id.upwardEndTimeEdt);
        downwardStartTimeEdt = view.findViewById(R.id.downwardStartTimeEdt);
        downwardEndTimeEdt = view.findViewById(R.id.downwardEndTimeEdt);
        tempRouteCheckBox = view.findViewById(R.id.tempRouteCheckBox);
        saveRouteBtn = view.findViewById(R.id.saveRouteBtn);
    }

    private void timePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        // The picker opens at the current hour and minute, and the final true argument selects
        // 24-hour display.
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Hour and minute are joined without zero padding, so 9 and 5 give "9:5".
                upwardStartTimeEdt.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
}
