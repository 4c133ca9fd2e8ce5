/*
 * Lists published notices and lets the user open a dialog showing who each notice was sent to, or
 * start publishing a new one. After the notices arrive, it loads route, class and student details
 * one after another. Each success callback starts the next fetch, so a failure at any stage stops
 * the chain and leaves the later lists as they were. Those lists are used in two ways: to turn the
 * comma-separated ids stored on a notice into readable names, and, serialized to JSON with Gson,
 * as arguments for PublishNoticeTabsFragment.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.ClassesDataListener;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.NoticeBoardDatatListener;
import com.bratador.trakomadmin.interfaces.RoutesDataListener;
import com.bratador.trakomadmin.interfaces.StudentDataListener;
import com.bratador.trakomadmin.interfaces.adapters.NoticeBoardAdapter;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.models.NoticeBoardPojo;
import com.bratador.trakomadmin.models.RouteDtlsPojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.models.StudentDtlsPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.ClassesPresenter;
import com.bratador.trakomadmin.presenters.NoticeBoardPresenter;
import com.bratador.trakomadmin.presenters.RoutesPresenter;
import com.bratador.trakomadmin.presenters.StudentPresenter;

import java.util.ArrayList;
import java.util.List;

public class NoticeBoardFragment extends Fragment implements NoticeBoardDatatListener, RoutesDataListener, ClassesDataListener, StudentDataListener {

    private View view;
    private FragmentInteractionListener fragmentInteractionListener;
    private FloatingActionButton publishNewNoticeBtn;
    private ListView noticeBoardListView;
    private Context context;
    private NoticeBoardAdapter noticeBoardAdapter;
    private NoticeBoardPresenter noticeBoardPresenter;
    private ProgressDialog progressDialog;
    private RoutesPresenter routesPresenter;
    /**
     * Starts as an empty list, so recipient lookups and the publish button have something to work
     * with before routes load; the class and student lists stay null until their fetches succeed.
     */
    private List<RouteDtlsPojo> lstRouteDtlsPojo = new ArrayList<>();

    private LinearLayout noDataLayout;
    private ClassesPresenter classesPresenter;
    private List<ClassDtlsPojo> lstClassDtlsPojo;
    private List<StudentDtlsPojo> lstStudentDtlsPojo;
    private StudentPresenter studentPresenter;

    public NoticeBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notice_board_fragment, container, false);
        // The order matters: initComponents needs the container for the context; generateId must
        // find the button before registerEvents attaches its listener; and the fetch comes last,
        // once the views exist.
        initComponents(container);
        generateId();
        registerEvents();
        initCheckPreviousNotices();

        return view;
    }

    private void initComponents(ViewGroup container) {
        // The context is taken from the container, so this fragment needs a non-null parent view
        // group.
        context = container.getContext();
        noticeBoardPresenter = new NoticeBoardPresenter(this);
        routesPresenter = new RoutesPresenter(this);
        classesPresenter = new ClassesPresenter(this);
        studentPresenter = new StudentPresenter(this);
    }

    private void initCheckPreviousNotices() {
        // The dialog stays up across both the notices fetch and the routes fetch; it is hidden
        // once routes arrive or when either fetch fails.
        progressDialog = Commonutils.getProgressDialog(context, "Fetching notices, Please wait...");
        noticeBoardPresenter.fetchNoticeBoardDtls();
    }

    private void registerEvents() {
        publishNewNoticeBtn.setOnClickListener(view -> floatBtnOnClick());
    }

    @Override
    public void onNoticeBoardDtlsFetchSuccess(final List<NoticeBoardPojo> lstNoticeBoardPojo) {
        if (!Commonutils.isNull(lstNoticeBoardPojo) && !lstNoticeBoardPojo.isEmpty()) {
            noticeBoardAdapter = new NoticeBoardAdapter(context, lstNoticeBoardPojo, o -> infoOnClick((NoticeBoardPojo) o));
            noticeBoardListView.setAdapter(noticeBoardAdapter);
            noticeBoardListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            noticeBoardListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        fetchRouteDtls();
    }

    /**
     * Notices of type "ALL" need no lookup. Any other type needs a non-blank noticeTo string of
     * ids; a missing type or empty ids shows a toast instead of the dialog.
     */
    private void infoOnClick(NoticeBoardPojo notice) {
        String noticeBoardType = notice.getNoticeBoardType();
        if (!Commonutils.isNullString(noticeBoardType)) {
            if (noticeBoardType.equalsIgnoreCase("ALL")) {
                showNoticeInfoDialog("Notice for\nALL");
            } else {
                //Route, class, student
                if (Commonutils.isValidString(notice.getNoticeTo()))
                    findNoticeRecipients(noticeBoardType, notice.getNoticeTo());
                else
                    Commonutils.showtoast("Notice info not available!", getContext());
            }
        } else {
            //no data found
            Commonutils.showtoast("Notice info not available!", getContext());
        }
    }

    /**
     * Each type follows the same pattern: split noticeTo on commas, find the first loaded entity
     * with each id, collect the names, and show them one per line. Ids with no match are skipped
     * silently, and if none match, a toast is shown. A type other than route, class or student
     * does nothing.
     */
    private void findNoticeRecipients(String noticeBoardType, String noticeTo) {
        try {
            if (noticeBoardType.equalsIgnoreCase("route")) {
                //Route
                String routeNames = "";

                // Example: noticeTo "3,7" with loaded routes 3 "North" and 7 "East " builds
                // "North,East ,", which ends up in the dialog as "North\nEast\n" after trimming.
                String selectedRouteIds[] = noticeTo.split(",");
                if (Commonutils.isValidObject(selectedRouteIds) && selectedRouteIds.length > 0) {
                    for (String routeIdString : selectedRouteIds) {
                        if (Commonutils.isValidString(routeIdString)) {
                            for (RouteDtlsPojo routeDtlsPojo : lstRouteDtlsPojo) {
                                // Route ids are compared as strings with exact equals, so " 3"
                                // from "3, 7" would not match id "3".
                                if (Commonutils.isValidString(routeDtlsPojo.getRoute_id()) && routeDtlsPojo.getRoute_id().equals(routeIdString)) {
                                    routeNames = routeNames + routeDtlsPojo.getRoute_name() + ",";
                                    break;
                                }
                            }
                        }
                    }
                }
                if (Commonutils.isValidString(routeNames)) {
                    // The names are run through Commonutils.removeLastComma, split again on commas
                    // and trimmed, so each name lands on its own line of the dialog.
                    String transformedRouteName[] = Commonutils.removeLastComma(routeNames).split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String route : transformedRouteName) {
                        stringBuilder.append(route.trim()).append("\n");
                    }
                    showNoticeInfoDialog("Notice for\nROUTE" + "\n\n\n" + "Notice to\n" + stringBuilder.toString());
                } else
                    Commonutils.showtoast("Notice info not available!", getContext());
            } else if (noticeBoardType.equalsIgnoreCase("class")) {
                //Class
                String classNames = "";
                String selectedClassIds[] = noticeTo.split(",");
                if (Commonutils.isValidObject(selectedClassIds) && selectedClassIds.length > 0) {
                    for (String classIdString : selectedClassIds) {
                        if (Commonutils.isValidString(classIdString)) {
                            for (ClassDtlsPojo classDtlsPojo : lstClassDtlsPojo) {
                                // Unlike the route branch, the class id is not checked for
                                // validity before equals is called on it.
                                if (classDtlsPojo.getId().equals(classIdString)) {
                                    classNames = classNames + classDtlsPojo.getClassName() + ",";
                                    break;
                                }
                            }
                        }
                    }
                }
                if (Commonutils.isValidString(classNames)) {
                    String transformedClassNames[] = Commonutils.removeLastComma(classNames).split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String className : transformedClassNames) {
                        stringBuilder.append(className.trim()).append("\n");
                    }
                    showNoticeInfoDialog("Notice for\nCLASS " + "\n\n\n" + "Notice to\n" + stringBuilder.toString());
                } else
                    Commonutils.showtoast("Notice info not available!", getContext());
            } else if (noticeBoardType.equalsIgnoreCase("student")) {
                //Student
                String studentNames = "";
                String selectedStudentIds[] = noticeTo.split(",");
                if (Commonutils.isValidObject(selectedStudentIds) && selectedStudentIds.length > 0) {
                    for (String studentIdString : selectedStudentIds) {
                        // The student list is checked here because it is null until the last fetch
                        // in the chain succeeds.
                        if (Commonutils.isValidObject(lstStudentDtlsPojo)) {
                            for (StudentDtlsPojo studentDtlsPojo : lstStudentDtlsPojo) {
                                if (studentDtlsPojo.get_student_id().equals(studentIdString)) {
                                    studentNames = studentNames + studentDtlsPojo.get_student_name() + ",";
                                    break;
                                }
                            }
                        }
                    }
                }
                if (Commonutils.isValidString(studentNames)) {
                    String transformedStudentNames[] = Commonutils.removeLastComma(studentNames).split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String studentName : transformedStudentNames) {
                        stringBuilder.append(studentName.trim()).append("\n");
                    }
                    showNoticeInfoDialog("Notice for\nSTUDENT" + "\n\n\n" + "Notice to\n" + stringBuilder.toString());
                } else
                    Commonutils.showtoast("Notice info not available!", getContext());
            }
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
            Commonutils.showtoast("Notice info not available!", getContext());
        }
    }

    private void showNoticeInfoDialog(String msg) {
        new AlertDialog.Builder(context)
                .setTitle("Notice Info")
                .setMessage(msg)
                .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    private void floatBtnOnClick() {
        // The three lists are sent as JSON strings in the arguments; Gson writes a null list as
        // the text "null", which happens when the class or student fetch has not succeeded.
        Gson gson = new Gson();
        String routeDtls = gson.toJson(lstRouteDtlsPojo);
        String classDtls = gson.toJson(lstClassDtlsPojo);
        String studentDtls = gson.toJson(lstStudentDtlsPojo);

        PublishNoticeTabsFragment tabsFragment = new PublishNoticeTabsFragment();
        Bundle args = new Bundle();
        args.putString("routeDtls", routeDtls);
        args.putString("classDtls", classDtls);
        args.putString("studentDtls", studentDtls);
        tabsFragment.setArguments(args);
        // An empty title is passed, unlike the titled screens opened from the menu.
        fragmentInteractionListener.onFragmentMenuInteraction("", tabsFragment);
    }

    @Override
    public void onNoticeBoardDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onNoticeBoardPublishFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onNoticeBoardPublishSuccess(boolean isSuccess, String msg) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void generateId() {
        noticeBoardListView = view.findViewById(R.id.noticeBoardListView);
        publishNewNoticeBtn = view.findViewById(R.id.publishNewNoticeBtn);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            fragmentInteractionListener = (FragmentInteractionListener) context;
        } catch (Exception exception) {
            TrakomLogger.getTrakomLogger().error(exception);
        }
    }

    private void fetchRouteDtls() {
        routesPresenter.fetchRouteDetails();
    }

    @Override
    public void onRoutesDataFetchSuccess(List<RouteDtlsPojo> lstRouteDtlsPojo, List<SchoolRoutePojo> lstSchoolRoutePojo) {
        Commonutils.progressdialog_hide(progressDialog);
        // Replaces the initial empty list with the fetched one, then starts the class fetch, the
        // next link in the chain.
        this.lstRouteDtlsPojo = lstRouteDtlsPojo;
        fetchClassesData();
    }

    @Override
    public void onRoutesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutePathFetchSuccess(String lstRouteCoOrdinatesPojo, RouteDtlsPojo routeDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRoutePathFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRouteDeleteSuccess(boolean isSuccess, String msg) {
        Commonutils.progressdialog_hide(progressDialog);
    }

    @Override
    public void onRouteDeleteFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void fetchClassesData() {
        classesPresenter.fetchClassesData();
    }

    @Override
    public void onClassesDataFetchSuccess(List<ClassDtlsPojo> lstClassDtlsPojo) {
        // The progress dialog is not touched here; it was already hidden when routes arrived.
        this.lstClassDtlsPojo = lstClassDtlsPojo;
        fetchStudentData();
    }

    @Override
    public void onClassesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }

    private void fetchStudentData() {
        studentPresenter.fetchStudentsData();
    }

    @Override
    public void onStudentDataFetchSuccess(List<StudentDtlsPojo> lstStudentDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        // This is the last stage of the chain; student names become available for recipient
        // lookups only from this point.
        this.lstStudentDtlsPojo = lstStudentDtlsPojo;
    }

    @Override
    public void onStudentDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
    }
}
