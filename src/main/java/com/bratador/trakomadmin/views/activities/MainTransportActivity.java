/*
 * Installs the toolbar as the action bar and registers with ApplicationController, so an expired
 * session can send the user back to login. It then shows MenuFragment. A new intent to the running
 * activity clears the fragment back stack and shows a fresh menu built from the new extras. Menu
 * items call onFragmentMenuInteraction, which swaps the fragment in and records it under its
 * title. The registration is undone in onDestroy.
 */
package com.bratador.trakomadmin.views.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.BaseActivityListener;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.views.fragments.MenuFragment;

/**
 * Home of the transport admin: hosts the screens as fragments in containerFrame, starting with
 * MenuFragment, which gets the launching intent's extras (notification_type) as its arguments.
 */
public class MainTransportActivity extends AppCompatActivity implements FragmentInteractionListener, BaseActivityListener {
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ApplicationController.getInstance().registerBaseActivityListener(this);
        // Runs only on a fresh start. After recreation the fragment manager restores the shown
        // fragment itself, and a new menu here would replace it.
        if (savedInstanceState == null) {
            showMenu(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent and its notification extras.
        setIntent(intent);
        showMenu(intent);
    }

    private void showMenu(Intent intent) {
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(intent.getExtras());
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so Back from the new menu
        // leaves the activity instead of reaching an older screen.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrame, menuFragment).commit();
    }

    @Override
    public void onFragmentMenuInteraction(String title, Fragment fragment) {
        // Each screen becomes a back-stack entry named by its title, so Back returns to the
        // previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerFrame, fragment)
                .addToBackStack(title)
                .commit();
        setTitle(title);
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * The session is already cleared by the request that found it expired.
     */
    @Override
    public void expiredLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back from login cannot
        // reach a screen of the expired session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        ApplicationController.getInstance().unregisterBaseActivityListener();
        super.onDestroy();
    }
}
