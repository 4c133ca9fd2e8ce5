/*
 * Shows a settings menu of four buttons and routes each tap to the right destination. onCreateView
 * inflates the layout, takes the context from the container, binds the buttons by id and then
 * attaches click handlers. The Configure Alerts and SMS Templates buttons pass a title and a new
 * fragment to the hosting activity through the listener captured in onAttach. About Us opens its
 * own activity, while logout asks for confirmation, clears stored user preferences, opens the
 * login screen and finishes the host activity.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.views.activities.AboutUsActivity;
import com.bratador.trakomadmin.views.activities.LoginActivity;

public class SettingFragment extends Fragment {
    private View view;
    private Context context;

    private Button configureBtn;
    private Button smsTemplatesBtn;
    private Button logoutBtn;
    private Button aboutUsBtn;
    /**
     * Set from the host activity in onAttach and used by both menu buttons to swap in a new
     * fragment.
     */
    private FragmentInteractionListener fragmentInteractionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_fragment, container, false);
        // Order matters here: generateId must fill the button fields before registerEvents
        // dereferences them.
        initComponents(container);
        generateId();
        registerEvents();

        return view;
    }

    private void initComponents(ViewGroup container) {
        context = container.getContext();
    }

    private void registerEvents() {
        configureBtn.setOnClickListener(view -> configureBtnOnClick());
        smsTemplatesBtn.setOnClickListener(view -> smsTemplatesBtnOnClick());
        logoutBtn.setOnClickListener(view -> logoutBtnOnClick());
        aboutUsBtn.setOnClickListener(view -> aboutUsBtnOnClick());
    }

    private void aboutUsBtnOnClick() {
        startActivity(new Intent(context, AboutUsActivity.class));
    }

    private void logoutBtnOnClick() {
        new AlertDialog.Builder(context)
                .setTitle("Logout")
                .setMessage("This will logout the account")
                .setPositiveButton("LOGOUT", (di, i) -> {
                    // Stored user preferences are cleared before the login screen starts, so the
                    // login screen finds no leftover session data.
                    PreferenceHelper.getPref().clearAllUserPreferences();
                    startActivity(new Intent(context, LoginActivity.class));
                    // Finishing the host activity closes the logged-in screens, so they are not
                    // left behind the login screen.
                    requireActivity().finish();
                }).setNegativeButton("CANCEL", (di, i) -> di.dismiss())
                .show();

    }

    private void configureBtnOnClick() {
        // Each tap builds a fresh fragment instance and hands it, with its title, to the host
        // activity.
        fragmentInteractionListener.onFragmentMenuInteraction("Configure Alerts", new ConfigureAlertFragment());

    }

    private void smsTemplatesBtnOnClick() {
        fragmentInteractionListener.onFragmentMenuInteraction("SMS Templates", new SmsTemplatesFragment());
    }

    private void generateId() {
        configureBtn = view.findViewById(R.id.configureBtn);
        smsTemplatesBtn = view.findViewById(R.id.smsTemplatesBtn);
        logoutBtn = view.findViewById(R.id.logoutBtn);
        aboutUsBtn = view.findViewById(R.id.aboutUsBtn);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws if the host activity does not implement FragmentInteractionListener; the
            // exception is logged and the listener stays null.
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }
}
