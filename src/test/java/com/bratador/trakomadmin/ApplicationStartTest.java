/*
 * Checks that the application object built from the manifest is ApplicationController, and that
 * startup creates exactly one account of the app's own type. The check waits because that account
 * appears only after startup has run.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;

import com.bratador.trakomadmin.others.app.ApplicationController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApplicationStartTest extends AppHarness {

    @Test
    public void applicationComesUpFromTheManifestAndMakesTheSyncAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // Exactly one account is required, so a start that created a second account of this type
        // would fail here, not only in the name check.
        waitFor("the sync account", () -> accounts.getAccountsByType("com.bratador.trakomadmin").length == 1);
        assertEquals("Trakom Admin", accounts.getAccountsByType("com.bratador.trakomadmin")[0].name);
    }
}
