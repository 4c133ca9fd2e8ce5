/*
 * Registers NFC cards to students from the NFC Registration screen, holding an NfcCard to the
 * activity. Each test checks the card's decrypted record, the card dialog's text and the student's
 * rfid in the Backend. Closing the card dialog makes the screen reload its classes and students
 * and move the selection on to the next student, so dismiss waits for a new adapter before the
 * next write. Holding a card already bound to a student offers a rewrite, which moves the binding
 * to the selected student and clears the old one.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.nfc.NdefRecord;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bratador.trakomadmin.views.activities.MainTransportActivity;
import com.bratador.trakomadmin.views.activities.NfcRegistration;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.backend.Backend;
import standin.nfc.NfcCard;

/** NFC card registration. */
public class NfcRegistrationTest extends AppHarness {

    private static NfcRegistration open() {
        MainTransportActivity home = logIn(ADMIN, ADMIN_PASSWORD, false, MainTransportActivity.class);
        tapText(home.findViewById(R.id.Menu_Recyclerview), "NFC Registration");
        NfcRegistration nfc = next(NfcRegistration.class);
        // Waits on the selected item rather than on the adapter, so the students have loaded and
        // the first one is selected.
        waitFor("the students", () -> "Vivaan Reddy".equals(student(nfc)));
        return nfc;
    }

    private static Object student(NfcRegistration nfc) {
        // String.equals matches only another String, so the waits that compare with this need the
        // spinner's items to be plain name strings.
        return ((Spinner) nfc.findViewById(R.id.studentitem)).getSelectedItem();
    }

    /**
     * Closes the card dialog with the button, after which the screen reloads its classes and then
     * the selected class's students: waits for that reload, so no request of it is still under way.
     */
    private static void dismiss(NfcRegistration nfc, String button) {
        // The adapter from before the tap is kept so the wait can recognise the reloaded one by
        // identity.
        SpinnerAdapter before = ((Spinner) nfc.findViewById(R.id.studentitem)).getAdapter();
        tapText(dialog(), button);
        waitFor("the reloaded students", () -> {
            SpinnerAdapter now = ((Spinner) nfc.findViewById(R.id.studentitem)).getAdapter();
            return now != null && now != before;
        });
    }

    /** The card dialog on screen (progress dialogs come and go over it). */
    private static View dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs that are hidden or lack the nfc contents view,
        // so a progress dialog on top is passed over. Returns null when no card dialog is up.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.nfc_contents) != null) return shown.get(i).getWindow().getDecorView();
        }
        return null;
    }

    private static String dialogText() {
        // Gives an empty string when no card dialog is up, so the startsWith checks fail and the
        // waits keep polling.
        return dialog() == null ? "" : String.join("|", texts(dialog()));
    }

    private static void write(NfcRegistration nfc, NfcCard card) {
        // The read button readies the screen for a card, and then the card is held to it.
        click(nfc, R.id.nfcreadbtn);
        holdCard(nfc, card);
    }

    private static String rfidOnServer(String studentId) {
        for (JsonElement e : Backend.data().getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            // An rfid of JSON null counts as unbound and gives null, the same as an unknown
            // student.
            if (s.get("id").getAsString().equals(studentId)) return s.get("rfid").isJsonNull() ? null : s.get("rfid").getAsString();
        }
        return null;
    }

    /** The card's text record, decrypted with the app's key (AES/CBC, key = IV = the key's first 16 bytes). */
    private static JsonObject record(NfcCard card) throws Exception {
        // Only the first record of the card's NDEF message is read, and it must be an RTD text
        // record.
        NdefRecord record = card.ndefRead(0).getRecords()[0];
        assertTrue(Arrays.equals(NdefRecord.RTD_TEXT, record.getType()));
        // copyOf cuts the key's UTF-8 bytes to exactly 16, or pads them with zeros, to give an
        // AES-128 key; the same bytes also serve as the IV.
        byte[] payload = record.getPayload(), key = Arrays.copyOf("YOUR_SHARED_KEY".getBytes(StandardCharsets.UTF_8), 16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        // A text record's payload starts with a status byte followed by the language code.
        // Skipping 1 plus that byte leaves the Base64 text, so a status byte of 2 skips 3 bytes.
        // The MIME decoder accepts line breaks inside the Base64.
        byte[] text = Base64.getMimeDecoder().decode(Arrays.copyOfRange(payload, 1 + payload[0], payload.length));
        return JsonParser.parseString(new String(aes.doFinal(text), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void aBlankCardIsWrittenAndBoundToTheStudentAndNamesThemWhenHeldAgain() throws Exception {
        NfcRegistration nfc = open();
        NfcCard card = new NfcCard((byte) 4, (byte) 0x5A, (byte) 0x31, (byte) 0x7C);
        write(nfc, card);
        waitFor("the registration", () -> "NFC Register Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject onCard = record(card);
        assertEquals("3003", onCard.get("studentId").getAsString());
        assertEquals("Vivaan Reddy", onCard.get("studentName").getAsString());
        // The RFID must end with an underscore and the student's id, and the Backend stores
        // exactly the same string.
        assertTrue(onCard.get("RFID").getAsString().matches("11_\\d+_3003"));
        assertEquals(onCard.get("RFID").getAsString(), rfidOnServer("3003"));
        assertTrue(dialogText(), dialogText().startsWith("Card written successfully For Vivaan Reddy"));

        // OK closes the dialog, and the reload moves the selection to the next student.
        dismiss(nfc, "OK");
        assertEquals("Ananya Iyer", student(nfc));
        write(nfc, card);
        // The same card held again is not rewritten; its record names the bound student and the
        // dialog offers a rewrite.
        waitFor("the card's student", () -> dialogText().startsWith("student Vivaan Reddy registered on this card!"));
        assertTrue(dialogText(), dialogText().contains("Rewrite"));
    }

    @Test
    public void aRewriteMovesTheCardAndADeclinedOneStaysWithItsStudent() throws Exception {
        NfcRegistration nfc = open();
        // The two cards differ only in their second byte.
        NfcCard first = new NfcCard((byte) 4, (byte) 1), second = new NfcCard((byte) 4, (byte) 2);
        write(nfc, first);
        waitFor("the first card", () -> rfidOnServer("3003") != null);
        dismiss(nfc, "OK");
        assertEquals("Ananya Iyer", student(nfc));
        write(nfc, first);
        waitFor("the card's student", () -> dialogText().startsWith("student Vivaan Reddy"));
        // No declines the rewrite. The next write then binds the second card to the next student,
        // while the first card stays with its original student.
        dismiss(nfc, "No");
        write(nfc, second);
        waitFor("the second card", () -> rfidOnServer("3004") != null);
        assertEquals(record(first).get("RFID").getAsString(), rfidOnServer("3003"));

        dismiss(nfc, "OK");
        assertEquals("Ishaan Nair", student(nfc));
        write(nfc, first);
        waitFor("the card's student", () -> dialogText().startsWith("student Vivaan Reddy"));
        // Rewrite needs the card held again. The binding moves to the third student and the first
        // student's rfid is cleared.
        tapText(dialog(), "Rewrite");
        holdCard(nfc, first);
        waitFor("the rewrite", () -> rfidOnServer("3005") != null);
        assertTrue(dialogText(), dialogText().startsWith("Card rewritten successfully For Ishaan Nair"));
        assertEquals(record(first).get("RFID").getAsString(), rfidOnServer("3005"));
        assertNull(rfidOnServer("3003"));
    }
}
