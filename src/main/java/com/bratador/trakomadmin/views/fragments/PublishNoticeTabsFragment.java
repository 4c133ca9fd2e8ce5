/*
 * Hosts a two-tab pager for notice content and notice recipients, and publishes the notice when
 * the toolbar done item is pressed. Arguments are forwarded to the recipients fragment, which
 * parses the route, class and student lists from them; without arguments no tabs are built. On
 * done, content comes from PublishNoticeFragment, and the type and recipient ids come from
 * NoticeTypeSelectionFragment. A confirmation dialog then hands them to NoticeBoardPresenter,
 * which reports back through the listener methods here, and each of those hides the progress
 * dialog shown at publish time.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.NoticeBoardDatatListener;
import com.bratador.trakomadmin.interfaces.adapters.TabsPagerAdapter;
import com.bratador.trakomadmin.models.FragmentInfoPojo;
import com.bratador.trakomadmin.models.NoticeBoardPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.NoticeBoardPresenter;

import java.util.ArrayList;
import java.util.List;

public class PublishNoticeTabsFragment extends Fragment implements NoticeBoardDatatListener {
    private View view;
    private TabLayout noticeInfoTabLayout;
    private ViewPager noticeInfoPager;
    private TabsPagerAdapter tabsPagerAdapter;
    /**
     * Fragment arguments, passed unchanged to the recipients tab.
     */
    private Bundle bundle;
    private PublishNoticeFragment publishNoticeFragment;
    private NoticeTypeSelectionFragment noticeTypeSelectionFragment;
    private Context context;
    private ProgressDialog progressDialog;
    private NoticeBoardPresenter noticeBoardPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.publish_notice_tabs_fragment, container, false);
        initComponents(container);
        generateId();
        processBundle();
        return view;
    }

    private void processBundle() {
        bundle = getArguments();
        if (!Commonutils.isNull(bundle)) {
            setTabs();
        }
    }

    private void setTabs() {
        publishNoticeFragment = new PublishNoticeFragment();
        noticeTypeSelectionFragment = new NoticeTypeSelectionFragment();
        // The recipients fragment reads the classDtls, studentDtls and routeDtls JSON keys from
        // these arguments.
        noticeTypeSelectionFragment.setArguments(bundle);
        populateTabsPager();
    }

    private void populateTabsPager() {
        List<FragmentInfoPojo> lstItems = new ArrayList<FragmentInfoPojo>();
        FragmentInfoPojo publishNoticeInfo = new FragmentInfoPojo("Notice Content", publishNoticeFragment);
        lstItems.add(publishNoticeInfo);
        FragmentInfoPojo noticeRecipientInfo = new FragmentInfoPojo("Notice Recipients", noticeTypeSelectionFragment);
        lstItems.add(noticeRecipientInfo);

        // The child fragment manager ties the tab fragments to this fragment. The list order fixes
        // the tab indices, content at 0 and recipients at 1, which doneOnClick relies on.
        tabsPagerAdapter = new TabsPagerAdapter(context, getChildFragmentManager(), lstItems);
        noticeInfoPager.setAdapter(tabsPagerAdapter);
        noticeInfoTabLayout.setupWithViewPager(noticeInfoPager);
    }

    private void generateId() {
        noticeInfoPager = view.findViewById(R.id.noticeInfoPager);
        noticeInfoTabLayout = view.findViewById(R.id.noticeInfoTabLayout);
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        // This fragment is the presenter's listener, so publish results arrive in the callbacks
        // below.
        noticeBoardPresenter = new NoticeBoardPresenter(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        menu.findItem(R.id.menu_done).setVisible(true)
                .setOnMenuItemClickListener(menuItem -> {
                    doneOnClick();
                    // Returning false leaves the click unconsumed, so normal menu handling still
                    // runs.
                    return false;
                });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void doneOnClick() {
        String noticeContent = publishNoticeFragment.getNoticeContent();
        // Checks run in order: the content must be non-empty, then either recipient ids exist or
        // the type is ALL; otherwise the user is sent to the recipients tab.
        if (!Commonutils.isNullString(noticeContent)) {
            String noticeType = noticeTypeSelectionFragment.getNoticeType();
            String noticeRecipients = noticeTypeSelectionFragment.getNoticeRecipients();
            if (!Commonutils.isNullString(noticeRecipients))
                showConfirmationDialog(noticeContent, noticeType, noticeRecipients);
            else {
                // ALL needs no ids, so it publishes with an empty recipient string.
                if (noticeType.equalsIgnoreCase("ALL"))
                    showConfirmationDialog(noticeContent, noticeType, "");
                else {
                    Toast.makeText(context, "Please select the recipients for notice!", Toast.LENGTH_SHORT).show();
                    noticeInfoPager.setCurrentItem(1);
                }
            }
        } else
            Toast.makeText(context, "Please enter content for notice!", Toast.LENGTH_SHORT).show();
    }

    private void showConfirmationDialog(String noticeContent, String noticeType, String noticeToStr) {
        new AlertDialog.Builder(context)
                .setTitle("Publish Notice")
                .setMessage("This will publish notice for " + noticeType)
                .setPositiveButton("PUBLISH", (dialog, which) -> publishBtnOnClick(noticeContent, noticeType, noticeToStr))
                .setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void publishBtnOnClick(String noticeContent, String noticeType, String noticeToStr) {
        // The progress dialog is kept in a field so that whichever listener callback the presenter
        // invokes can hide it.
        progressDialog = Commonutils.getProgressDialog(context, "Publishing your notice, Please wait..");
        noticeBoardPresenter.publishNoticeBoard(noticeContent, noticeType, noticeToStr);
    }

    @Override
    public void onNoticeBoardDtlsFetchSuccess(List<NoticeBoardPojo> lstNoticeBoardPojo) {
        Commonutils.progressdialog_hide(progressDialog);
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
        // The message is shown for both success and failure; "" + msg shows "null" if msg is null.
        Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
        // Only a successful publish leaves the screen, through the activity's back handling, and
        // only while the fragment is still attached to an activity.
        if (isSuccess) {
            if (!Commonutils.isNull(getActivity()))
                getActivity().onBackPressed();
        }
    }
}
