/*
 * Checks the notice board as the admin: the notice list, the recipients dialog behind each row's
 * info icon, the full notice in a web view screen, and publishing to chosen classes with its
 * validation. The board loads notices, routes, classes and students one after another, and the
 * tests need all of them. So openNoticeBoard waits on the fragment's private student list through
 * reflection. done idles the main looper, so any toast or dialog raised by the done action is in
 * place before a test reads it.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.TrakomWebViewActivity;
import com.bratador.trakomadmin.views.fragments.NoticeBoardFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.backend.Backend;

/** The notice board, one notice in full, and publishing a notice. */
public class NoticeBoardTest extends AppHarness {

    /** Opens the notice board and waits for its chain (notices, routes, classes, students). */
    private MainTransportActivity openNoticeBoard() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "Notice Board");
        // The board fragment is looked up once here. The wait then polls its private field, which
        // stays null until the last load of the chain has ended.
        Fragment board = home.getSupportFragmentManager().findFragmentById(R.id.containerFrame);
        waitFor("the notices and their recipients", () -> field(board, "lstStudentDtlsPojo") != null);
        return home;
    }

    private static Object field(Object owner, String name) {
        try {
            // Looks the field up on NoticeBoardFragment rather than on the owner's class, so the
            // owner must be that fragment or a subclass; reflection errors become test failures.
            Field f = NoticeBoardFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(MainTransportActivity home, int position) {
        ListView list = home.findViewById(R.id.noticeBoardListView);
        // Builds the row fresh from the adapter with no recycled view, so rows that are not on
        // screen can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    /** The recipients the row's info icon lists. */
    private static String recipients(MainTransportActivity home, int position) {
        // The tap shows a dialog whose message lists the recipients. It is dismissed so that the
        // next call reads its own dialog and not this one.
        tap(row(home, position).findViewById(R.id.infoImageView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    @Test
    public void theBoardListsTheNoticesNewestFirstWithTheirRecipientsByName() {
        MainTransportActivity home = openNoticeBoard();
        assertEquals(4, ((ListView) home.findViewById(R.id.noticeBoardListView)).getAdapter().getCount());
        assertEquals("Please collect the new bus pass from the transport office.",
                ((TextView) row(home, 0).findViewById(R.id.noticeContentTv)).getText().toString().trim());
        // The message is "Notice for", the type, a gap, "Notice to", then one name per line. The
        // class type keeps a trailing space, and a notice for all has no recipient part.
        assertEquals("Notice for\nSTUDENT\n\n\nNotice to\nVivaan Reddy\nArjun Rao\n", recipients(home, 0));
        assertEquals("Notice for\nCLASS \n\n\nNotice to\nClass 5 - A\n", recipients(home, 1));
        assertEquals("Notice for\nROUTE\n\n\nNotice to\nRoute 1 - BTM Layout\nRoute 2 - Indiranagar\n", recipients(home, 2));
        assertEquals("Notice for\nALL", recipients(home, 3));
    }

    @Test
    public void viewShowsTheWholeNoticeWithItsSender() {
        MainTransportActivity home = openNoticeBoard();
        tap(row(home, 2).findViewById(R.id.viewTv));
        TrakomWebViewActivity notice = next(TrakomWebViewActivity.class);
        // The web view's HTML comes from the shadow's record of the last loadDataWithBaseURL call.
        String html = shadowOf((android.webkit.WebView) notice.findViewById(R.id.noticeContentTv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>From Monday, <b>Route 1</b> and <b>Route 2</b> buses leave <i>10 minutes earlier</i>"));
        assertTrue(html, html.contains("Sent by Green Valley Public School on "));
        assertEquals("Notice 3", notice.getSupportActionBar().getTitle().toString());
        tapText(notice.getWindow().getDecorView(), "Navigate up");
        assertTrue(notice.isFinishing());
    }

    /** Opens the publish screen and types the content. */
    private static MainTransportActivity startPublishing(MainTransportActivity home, String content) {
        click(home, R.id.publishNewNoticeBtn);
        type(home, R.id.noticeContentEditText, content);
        ((Spinner) home.findViewById(R.id.noticeTypeSpinner)).setSelection(1); // Class
        // Picking Class loads the classes into the data list, and the wait ends once all three are
        // there.
        waitFor("the classes to pick from", () -> ((ListView) home.findViewById(R.id.dataListView)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.dataListView)).getAdapter().getCount() == 3);
        return home;
    }

    private static void done(MainTransportActivity home) {
        // Runs the toolbar's done item, then idles the main looper so its toast or dialog is shown
        // before the caller checks.
        home.toolbar.getMenu().performIdentifierAction(R.id.menu_done, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNoticePublishedToTwoClassesIsListedFirstWithThem() {
        MainTransportActivity home = startPublishing(openNoticeBoard(), "Sports day on Monday: buses leave at 7 AM.");
        ListView classes = home.findViewById(R.id.dataListView);
        // Ticks the check boxes on the first two class rows, built fresh from the adapter, and the
        // count view then reads 2.
        for (int i = 0; i < 2; i++) tap(classes.getAdapter().getView(i, null, classes).findViewById(R.id.dataCheckBox));
        assertEquals("2", ((TextView) home.findViewById(R.id.selectedItemsCountTv)).getText().toString());
        // Another type is picked, then the caution is cancelled: the classes stay picked under Class.
        Spinner type = home.findViewById(R.id.noticeTypeSpinner);
        // Choosing the first type raises a caution dialog. Cancelling it keeps the type at Class,
        // position 1, and keeps both classes picked.
        type.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, type.getSelectedItemPosition());
        done(home);
        // Confirming sends the notice. The board then reloads with five notices, the new one
        // first.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the board again", () -> home.findViewById(R.id.noticeBoardListView) != null
                && ((ListView) home.findViewById(R.id.noticeBoardListView)).getAdapter() != null);
        assertEquals(5, ((ListView) home.findViewById(R.id.noticeBoardListView)).getAdapter().getCount());
        assertEquals("Notice published successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Sports day on Monday: buses leave at 7 AM.",
                ((TextView) row(home, 0).findViewById(R.id.noticeContentTv)).getText().toString().trim());
        assertEquals("Notice for\nCLASS \n\n\nNotice to\nClass 5 - A\nClass 6 - B\n", recipients(home, 0));
    }

    @Test
    public void aNoticeWithoutContentOrRecipientsIsRefusedWithoutARequest() {
        MainTransportActivity home = startPublishing(openNoticeBoard(), "  ");
        // The shown dialogs are counted so the test can prove later that done raised none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        done(home);
        // Content made only of spaces is refused before the recipients are checked.
        assertEquals("Please enter content for notice!", ShadowToast.getTextOfLatestToast());
        type(home, R.id.noticeContentEditText, "Sports day on Monday.");
        done(home);
        assertEquals("Please select the recipients for notice!", ShadowToast.getTextOfLatestToast());
        // With no recipients picked, the pager stays on the recipients page, index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.noticeInfoPager)).getCurrentItem());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The Backend still holds its four notices, so no request went out.
        assertEquals(4, Backend.data().getAsJsonArray("notices").size());
    }
}
