/*
 * Loads the saved SMS templates through a presenter and shows them either in a list or in an
 * empty-state layout. onCreateView inflates the view, creates the presenter with this fragment as
 * its callback, binds the views, and then opens a progress dialog and starts the fetch. The
 * presenter reports back through onSmsTemplateDtlsFetchSuccess or onSmsTemplateDtlsFetchFailed.
 * Both callbacks hide the dialog.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.SmsTemplateDataListener;
import com.bratador.trakomadmin.interfaces.adapters.SmsTemplatesAdapter;
import com.bratador.trakomadmin.models.SmsTemplatePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.SmsTemplatePresenter;

import java.util.List;

public class SmsTemplatesFragment extends Fragment implements SmsTemplateDataListener {
    private Context context;
    private View view;

    private ListView smsTemplatesListView;
    private SmsTemplatesAdapter smsTemplatesAdapter;
    private LinearLayout noDataLayout;

    /**
     * Created with this fragment as listener, so fetch results come back to the two callback
     * methods below.
     */
    private SmsTemplatePresenter smsTemplatePresenter;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sms_template_fragment, container, false);
        initComponents(container);
        // Views are bound before the fetch starts, so the list and no-data layout exist whenever a
        // callback arrives.
        generateId();
        initCheckPreviousSmsTemplates();
        return view;
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
        smsTemplatePresenter = new SmsTemplatePresenter(this);
    }

    private void initCheckPreviousSmsTemplates() {
        progressDialog = Commonutils.getProgressDialog(context, "Fetching previous sms templates, Please wait...");
        smsTemplatePresenter.fetchSmsTemplates();
    }


    @Override
    public void onSmsTemplateDtlsFetchSuccess(List<SmsTemplatePojo> smsTemplatePojo) {
        Commonutils.progressdialog_hide(progressDialog);
        // A null or empty result takes the else branch and shows the no-data layout instead of an
        // empty list.
        if (!Commonutils.isNull(smsTemplatePojo) && !smsTemplatePojo.isEmpty()) {
            // A new adapter is built on every successful fetch and replaces any earlier one on the
            // list.
            smsTemplatesAdapter = new SmsTemplatesAdapter(context, smsTemplatePojo);
            smsTemplatesListView.setAdapter(smsTemplatesAdapter);
            smsTemplatesListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            smsTemplatesListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSmsTemplateDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // When the fetch fails, the fragment backs out through the activity's back handling; the
        // null check skips this once the fragment is no longer attached.
        if (!Commonutils.isNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    private void generateId() {
        smsTemplatesListView = view.findViewById(R.id.smsTemplatesListView);
        noDataLayout = view.findViewById(R.id.noDataLayout);
    }
}
