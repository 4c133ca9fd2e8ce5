/*
 * Exposes the sync account's authenticator to the system account manager. onCreate builds one
 * Authenticator per service instance and onBind hands out its binder. The authenticator either
 * refuses each account operation or returns null for it.
 */
package com.bratador.trakomadmin.others.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Authenticator service for the app's sync account, which needs no credentials: the sync adapter
 * only needs an account of this type to run under.
 */
public class GenericAccountService extends Service {
    /**
     * GetAccount pairs this type with ACCOUNT_NAME; the account manager tells accounts apart by
     * that pair.
     */
    public static final String ACCOUNT_TYPE = "com.bratador.trakomadmin";
    public static final String ACCOUNT_NAME = "Trakom Admin";
    private Authenticator mAuthenticator;

    /**
     * The one sync account; SyncUtils adds it and requests syncs for it.
     */
    public static Account GetAccount() {
        // Returns a new object on each call, but Account equality compares name and type, so every
        // result names the same account.
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        // Android calls onCreate before onBind, so onBind finds the authenticator already built.
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    /**
     * Offers no account operations: the account is created by the app itself.
     */
    public static class Authenticator extends AbstractAccountAuthenticator {

        public Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing properties is refused with UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // Returns null instead of throwing, unlike the refused operations.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            // Also returns null, as addAccount does.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            // No tokens are issued; a caller asking for one gets UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
