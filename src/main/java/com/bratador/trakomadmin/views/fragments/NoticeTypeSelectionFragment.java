/*
 * Lets the user pick a notice type from a spinner and, for the route, class and student types,
 * tick recipients from lists parsed as JSON out of the fragment arguments. onCreateView binds the
 * views, attaches the spinner listener, parses the arguments and then fills the spinner, whose
 * selection callback rebuilds the list through setUpList. The list adapter reports each tick
 * through the add and remove callbacks, which edit the shared lstSelectedIds and refresh the count
 * label. Changing type while ids are selected asks for confirmation and, on cancel, puts the
 * previous position back; the parent reads the result through getNoticeType and
 * getNoticeRecipients.
 */
package com.bratador.trakomadmin.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.NoticeDataAdapterListener;
import com.bratador.trakomadmin.interfaces.adapters.NoticeDataGeneralAdpter;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.StudentDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoticeTypeSelectionFragment extends Fragment implements NoticeDataAdapterListener {
    private static final String TAG = "NoticeTypeSelectionFragment";
    private View view;
    private Spinner noticeTypeSpinner;
    private ListView dataListView;
    private Context context;
    private List<ClassDtlsPojo> lstClassDtlsPojo;
    private List<StudentDtlsPojo> lstStudentDtlsPojo;
    private List<RouteDtlsPojo> lstRouteDtlsPojo;
    private TextView selectedItemsCountTv;
    private LinearLayout noDataLayout, selectionLayout;
    private SearchView searchView;
    /**
     * Ids ticked in the current list. It is null until the first setUpList and is replaced by a
     * new empty list on each type change; adds are not checked, so it may hold duplicates.
     */
    private List<String> lstSelectedIds;
    /**
     * Spinner position whose list is on screen, used to roll back a cancelled type change; it
     * starts at 0.
     */
    private int lastPosition;
    /**
     * Set just before a programmatic setSelection so the selection callback that call raises is
     * swallowed once instead of reopening the confirmation dialog.
     */
    private boolean revertingSelection;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notice_type_selection_fragment, container, false);
        // Order matters: context is taken first, views are bound before the listener is attached,
        // and arguments are parsed before the spinner adapter is set, so the selection callback
        // that follows finds the lists ready.
        initComponents(container);
        generateId();
        registerEvents();
        processBundle();
        populateNoticeTypeSpinner();
        return view;
    }

    private void processBundle() {
        Bundle bundle = getArguments();
        // Each of the three JSON strings is optional; a missing or empty one leaves its list null,
        // which the matching list setter shows as the no-data layout.
        if (!Commonutils.isNull(bundle)) {
            String classDtls = bundle.getString("classDtls");
            if (!Commonutils.isNullString(classDtls)) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ClassDtlsPojo elements rather than untyped maps; the same pattern is used for
                // students and routes.
                Type type = new TypeToken<List<ClassDtlsPojo>>() {
                }.getType();
                lstClassDtlsPojo = new Gson().fromJson(classDtls, type);
            }

            String studentDtls = bundle.getString("studentDtls");
            if (!Commonutils.isNullString(studentDtls)) {
                Type type = new TypeToken<List<StudentDtlsPojo>>() {
                }.getType();
                lstStudentDtlsPojo = new Gson().fromJson(studentDtls,
                        type);
            }

            String routeDtls = bundle.getString("routeDtls");
            if (!Commonutils.isNullString(routeDtls)) {
                Type type = new TypeToken<List<RouteDtlsPojo>>() {
                }.getType();
                lstRouteDtlsPojo = new Gson().fromJson(routeDtls,
                        type);
            }
        }
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
    }

    private void populateNoticeTypeSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Const.LIST_NOTICE_TYPE);
        noticeTypeSpinner.setAdapter(arrayAdapter);
    }

    private void registerEvents() {
        noticeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                noticeTypeSpinnerOnItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void noticeTypeSpinnerOnItemSelected(final int position) {
        // Consumes the one callback raised by the setSelection in revertNoticeTypeSelection and
        // clears the flag, so later picks by the user are handled normally.
        if (revertingSelection) {
            revertingSelection = false;
            return;
        }
        // With nothing selected the switch happens at once; otherwise the user must confirm,
        // because setUpList discards the selection. PROCEED switches, while CANCEL and a
        // back-press cancel both revert.
        if (Commonutils.isNull(lstSelectedIds) || lstSelectedIds.isEmpty())
            setUpList(position);
        else
            new AlertDialog.Builder(context)
                    .setTitle("Caution")
                    .setMessage("Previous selection will be cleared off")
                    .setPositiveButton("PROCEED", (dialog, which) -> setUpList(position))
                    .setNegativeButton("CANCEL", (dialog, which) -> {
                        revertNoticeTypeSelection();
                        dialog.dismiss();
                    })
                    .setOnCancelListener(dialog -> revertNoticeTypeSelection())
                    .show();
    }

    private void revertNoticeTypeSelection() {
        // The flag is set only together with a real position change, so it pairs with the callback
        // that change produces.
        if (noticeTypeSpinner.getSelectedItemPosition() != lastPosition) {
            revertingSelection = true;
            noticeTypeSpinner.setSelection(lastPosition);
        }
    }

    private void setUpList(int position) {
        CustomLog.e(TAG, "Position -> " + position);
        // The position is recorded first so a later cancelled switch can return here. The
        // selection is reset because ids from one type do not belong to another, which also makes
        // lstSelectedIds non-null before any adapter can call back.
        lastPosition = position;
        lstSelectedIds = new ArrayList<>();
        updateSelectedCount();
        // Positions 0 to 2 have pickable lists. Any higher position (3 maps to ALL in
        // getNoticeType) hides the list, the empty view and the counter, since no recipients are
        // chosen.
        if (position < 3) {
            populateDataListView(position);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataListView.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.GONE);
        }
    }

    private void populateDataListView(int position) {
        // The case order route, class, student matches ROUTE, CLASS, STUDENT in getNoticeType, so
        // the two switches must change together.
        switch (position) {
            case 0:
                setRouteDataToList();
                break;

            case 1:
                setClassesDataToList();
                break;

            case 2:
                setStudentDataToList();
                break;
        }
    }

    private void setStudentDataToList() {
        // A null or empty list shows the no-data layout and hides the list and counter. Otherwise
        // a new adapter, tagged with the same key used in the arguments, is attached and the list
        // and counter are shown.
        if (!Commonutils.isNull(lstStudentDtlsPojo) && !lstStudentDtlsPojo.isEmpty()) {
            NoticeDataGeneralAdpter adpter = new NoticeDataGeneralAdpter(context, lstStudentDtlsPojo, "studentDtls", this);
            dataListView.setAdapter(adpter);
            noDataLayout.setVisibility(View.GONE);
            dataListView.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataListView.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.GONE);
        }
    }

    private void setClassesDataToList() {
        // Same visibility rules as the student list, applied to the class list.
        if (!Commonutils.isNull(lstClassDtlsPojo) && !lstClassDtlsPojo.isEmpty()) {
            NoticeDataGeneralAdpter adpter = new NoticeDataGeneralAdpter(context, lstClassDtlsPojo, "classDtls", this);
            dataListView.setAdapter(adpter);
            noDataLayout.setVisibility(View.GONE);
            dataListView.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataListView.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.GONE);
        }
    }

    private void setRouteDataToList() {
        // Same visibility rules as the student list, applied to the route list.
        if (!Commonutils.isNull(lstRouteDtlsPojo) && !lstRouteDtlsPojo.isEmpty()) {
            NoticeDataGeneralAdpter adpter = new NoticeDataGeneralAdpter(context, lstRouteDtlsPojo, "routeDtls", this);
            dataListView.setAdapter(adpter);
            noDataLayout.setVisibility(View.GONE);
            dataListView.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataListView.setVisibility(View.GONE);
            selectionLayout.setVisibility(View.GONE);
        }
    }

    private void generateId() {
        noticeTypeSpinner = view.findViewById(R.id.noticeTypeSpinner);
        dataListView = view.findViewById(R.id.dataListView);
        selectedItemsCountTv = view.findViewById(R.id.selectedItemsCountTv);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        selectionLayout = view.findViewById(R.id.selectionLayout);
    }

    public String getNoticeType() {
        String noticeType = null;
        // Reads the live spinner position rather than lastPosition; any position outside 0 to 3
        // yields null.
        switch (noticeTypeSpinner.getSelectedItemPosition()) {
            case 0:
                noticeType = "ROUTE";
                break;
            case 1:
                noticeType = "CLASS";
                break;
            case 2:
                noticeType = "STUDENT";
                break;
            case 3:
                noticeType = "ALL";
                break;
        }
        return noticeType;
    }

    public String getNoticeRecipients() {
        // An empty or never-created selection returns an empty string, which also keeps the
        // deleteCharAt below from running at index -1.
        if (Commonutils.isNull(lstSelectedIds) || lstSelectedIds.isEmpty())
            return "";
        String data = "";
        for (String id : lstSelectedIds
        ) {
            data += id + ",";
        }
        data.trim();
        // drop the trailing comma
        StringBuilder builder = new StringBuilder(data);
        // Each id was written with a trailing comma, so removing the last character leaves a plain
        // comma list: ids 7 and 9 give "7,9," and then "7,9".
        builder.deleteCharAt(data.length() - 1);
        return builder.toString();
    }

    @Override
    public void onStudentAdded(String student_id) {
        // lstSelectedIds is non-null here because the adapter that calls these methods is attached
        // only after setUpList creates the list.
        lstSelectedIds.add(student_id);
        updateSelectedCount();
    }

    @Override
    public void onStudentRemoved(String student_id) {
        // List.remove(Object) drops only the first equal entry, so an id that was added twice
        // stays selected once.
        lstSelectedIds.remove(student_id);
        updateSelectedCount();
    }

    @Override
    public void onClassRemoved(String classId) {
        lstSelectedIds.remove(classId);
        updateSelectedCount();
    }

    @Override
    public void onClassAdded(String classId) {
        lstSelectedIds.add(classId);
        updateSelectedCount();
    }

    @Override
    public void onRouteRemoved(String route_id) {
        lstSelectedIds.remove(route_id);
        updateSelectedCount();
    }

    @Override
    public void onRouteAdded(String route_id) {
        lstSelectedIds.add(route_id);
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        // The count is the list size, so any duplicates are included.
        selectedItemsCountTv.setText(lstSelectedIds.size() + "");
    }
}
