package standin.nfc;

import android.nfc.ErrorCodes;
import android.nfc.FormatException;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

/**
 * Stands in for an NFC card (an NFC Forum type 2 tag, 504 bytes of NDEF space) and the phone's NFC
 * service that talks to it, which are not here. {@link #discover()} gives the android.nfc.Tag the
 * service hands over when the card comes into the field, built through the framework's hidden
 * constructor: a blank card offers NdefFormatable, a formatted one Ndef with the message it holds.
 * The card is the tag's service (the hidden INfcTag binder that Ndef and NdefFormatable call): it
 * keeps the NDEF bytes written to it and hands them back on read.
 */
public class NfcCard extends INfcTag.Stub {
    private static final int HANDLE = 1, CAPACITY = 504;
    private final byte[] id;
    private boolean formatted;
    private byte[] ndef;
    private long cookie;

    public NfcCard(byte... id) {
        this.id = id;
    }

    /** The tag the NFC service reports for the card held to the phone; older tags go out of date. */
    public Tag discover() {
        cookie++;
        if (!formatted) {
            return new Tag(id, new int[]{TagTechnology.NDEF_FORMATABLE}, new Bundle[1], HANDLE, cookie, this);
        }
        Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, ndefRead(HANDLE));
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, CAPACITY);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        return new Tag(id, new int[]{TagTechnology.NDEF}, new Bundle[]{extras}, HANDLE, cookie, this);
    }

    @Override public boolean isTagUpToDate(long cookie) { return cookie == this.cookie; }
    @Override public int connect(int handle, int technology) { return ErrorCodes.SUCCESS; }
    @Override public int reconnect(int handle) { return ErrorCodes.SUCCESS; }
    @Override public void resetTimeouts() { }
    @Override public boolean isPresent(int handle) { return true; }
    @Override public boolean isNdef(int handle) { return formatted; }

    @Override public int formatNdef(int handle, byte[] key) {
        if (formatted) return ErrorCodes.ERROR_IO;
        formatted = true;
        return ErrorCodes.SUCCESS;
    }

    @Override public int ndefWrite(int handle, NdefMessage message) {
        if (!formatted || message.getByteArrayLength() > CAPACITY) return ErrorCodes.ERROR_IO;
        ndef = message.toByteArray();
        return ErrorCodes.SUCCESS;
    }

    @Override public NdefMessage ndefRead(int handle) {
        try {
            return ndef == null ? null : new NdefMessage(ndef);
        } catch (FormatException e) {
            return null;
        }
    }

    // Not called by Ndef / NdefFormatable as the app uses them.
    @Override public int[] getTechList(int handle) { throw new UnsupportedOperationException(); }
    @Override public TransceiveResult transceive(int handle, byte[] data, boolean raw) { throw new UnsupportedOperationException(); }
    @Override public int ndefMakeReadOnly(int handle) { throw new UnsupportedOperationException(); }
    @Override public boolean ndefIsWritable(int handle) { throw new UnsupportedOperationException(); }
    @Override public Tag rediscover(int handle) { throw new UnsupportedOperationException(); }
    @Override public int setTimeout(int technology, int timeout) { throw new UnsupportedOperationException(); }
    @Override public int getTimeout(int technology) { throw new UnsupportedOperationException(); }
    @Override public boolean canMakeReadOnly(int ndefType) { throw new UnsupportedOperationException(); }
    @Override public int getMaxTransceiveLength(int technology) { throw new UnsupportedOperationException(); }
    @Override public boolean getExtendedLengthApdusSupported() { throw new UnsupportedOperationException(); }
}
