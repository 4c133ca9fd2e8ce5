/*
 * Reads the user name and password, refuses empty ones, shows a progress dialog and asks
 * LoginPresenter for one of two logins, chosen by the face login box. The presenter answers
 * through the LoginDataListener callbacks, and both of them hide that dialog. On success, the
 * push-token sync service starts if the preferences say it hasn't run yet. The intent from
 * Commonutils.getUserBaseIntent then replaces this screen.
 */
package com.bratador.trakomadmin.views.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.LoginDataListener;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.gcm.DeviceDtlsSyncService;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.presenters.LoginPresenter;

/**
 * Logs in a transport admin, or a face admin when the face login box is ticked, then opens that
 * role's home screen.
 */
public class LoginActivity extends AppCompatActivity implements LoginDataListener {
    private EditText usernameEditText, passwordEditText;
    private CheckBox faceLoginReq;
    private LoginPresenter loginPresenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        usernameEditText = findViewById(R.id.usernameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        faceLoginReq = findViewById(R.id.faceLoginReq);
        Button loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(view -> loginBtnOnClick());
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * An empty user name or password is refused before any request is made.
     */
    private void loginBtnOnClick() {
        // The user name is trimmed and the password is not, so spaces inside a password are sent
        // as typed. A name of only spaces becomes empty and is refused.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (Commonutils.isNullString(username) || Commonutils.isNullString(password)) {
            Commonutils.showtoast(getString(R.string.enter_username_and_password), this);
            return;
        }
        // The dialog is kept in a field because the callbacks, not this method, hide it.
        progressDialog = Commonutils.getProgressDialog(this, getString(R.string.please_wait));
        if (faceLoginReq.isChecked()) {
            loginPresenter.fetchAdminFaceLoginDtls(username, password);
        } else {
            loginPresenter.fetchAdminLoginDtls(username, password);
        }
    }

    @Override
    public void onLoginDtlsFetchSuccess(boolean success) {
        // The dialog is hidden before success is checked, so a false result also clears it.
        Commonutils.progressdialog_hide(progressDialog);
        if (!success) {
            Commonutils.showtoast(getString(R.string.invalid_response_please_try_again_after_some_time), this);
            return;
        }
        // The push token is registered with the server once per login.
        if (!PreferenceHelper.getPref().isDeviceDetailsSynced()) {
            startService(new Intent(this, DeviceDtlsSyncService.class));
        }
        startActivity(Commonutils.getUserBaseIntent(this));
        // finish() drops the login screen, so Back from the home screen does not return to it.
        finish();
    }

    @Override
    public void onLoginDtlsFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        // A failed fetch is always reported as a wrong user name or password, whatever caused it.
        Commonutils.showtoast(getString(R.string.invalid_username_or_password), this);
    }
}
