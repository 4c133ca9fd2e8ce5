/*
 * Lets an admin pick a class and a student, then tap an NFC tag to see who is stored on it or to
 * write a new encrypted record for that student and report it to the server. Classes come from
 * ClassesPresenter, and picking a class loads its students with a GET (service code 23). Tag
 * intents reach the activity through foreground dispatch while it is resumed, but they are handled
 * only while the write dialog is showing. NdefReaderTask reads the tag off the UI thread; a blank
 * tag is written at once, while a used tag offers a rewrite. After a write the new RFID is POSTed
 * (service code 24).
 */
package com.bratador.trakomadmin.views.activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.AsyncTaskCompleteListener;
import com.bratador.trakomadmin.interfaces.ClassesDataListener;
import com.bratador.trakomadmin.models.ClassDtlsPojo;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.models.StudentnonRfidPojo;
import com.bratador.trakomadmin.others.managers.PendingIntents;
import com.bratador.trakomadmin.others.networking.HttpRequester1;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.Const;
import com.bratador.trakomadmin.others.utils.CustomLog;
import com.bratador.trakomadmin.others.utils.TrakomLogger;
import com.bratador.trakomadmin.presenters.ClassesPresenter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both spinners, for ClassesPresenter results and for HttpRequester1
 * responses, so all of the screen's flow runs through the callbacks below.
 */
public class NfcRegistration extends AppCompatActivity implements AdapterView.OnItemSelectedListener, ClassesDataListener, AsyncTaskCompleteListener {
    Spinner classitem, studentitem;
    List<String> classname, studentlistspin;
    /**
     * Class ids in the same order as the class spinner's entries, so a spinner position indexes
     * this list directly.
     */
    List<String> classids;
    /**
     * Filled in the same loop as studentlistspin, so a student spinner position picks the matching
     * id and name here.
     */
    List<StudentnonRfidPojo> studentList;
    Button nfcread;
    private ClassesPresenter classesPresenter;
    TextView nfcMesssage, ok, rewrite;
    private NfcAdapter mNfcAdapter;
    Toolbar actionBar;
    /**
     * Id of the class selected last; it becomes the first part of each RFID value written to a
     * tag.
     */
    String classid;
    private boolean writeMode;
    IntentFilter[] nfcIntentFilter;
    PendingIntent pendingIntent;
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String TAG = "NFC";
    StudentnonRfidPojo studdet;
     /**
      * Tag intent stored by handleIntent before the background read starts, so that writeToNfc can
      * take the Tag from it once the read finishes.
      */
     Intent writeintent;
    /**
     * Time of the last accepted click, in milliseconds; only isRecentClicks reads and updates it.
     */
    private long lastTimeClicked = 0;
    /**
     * Stays null until setDialog first runs; onNewIntent checks it, so a tap before the write
     * button is pressed only shows a toast.
     */
    AlertDialog alertDialog = null;
    /**
     * Set by the Rewrite button so that the next tap overwrites the tag and the class list is not
     * reloaded when the old dialog closes; a rewrite that goes through Ndef clears it again.
     */
    boolean rewriteFlag = false;
    /**
     * Trimmed text read from the tag by NdefReaderTask.
     */
    String data = null;
    String studid;
    private ProgressDialog progressDialog;
    private PreferenceHelper preferenceHelper;
    String studentname;
    /**
     * RFID read from the tag currently registered, sent as PreviousRFID. It is reset to an empty
     * string when a blank tag is read. Being static, it outlives this activity instance.
     */
    public static  String  OldRfid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_registration);
        classitem = findViewById(R.id.classitem);
        studentitem = findViewById(R.id.studentitem);
        nfcread = findViewById(R.id.nfcreadbtn);
        setActionbarTitle();
        studdet=new StudentnonRfidPojo();

    preferenceHelper=new PreferenceHelper(this);

        classname = new ArrayList<>();
        classids = new ArrayList<>();
        studentlistspin = new ArrayList<>();
        studentList = new ArrayList<>();

          // The presenter's success and failure callbacks both hide progressDialog, which is
          // assigned a few lines below.
          classesPresenter=new ClassesPresenter(this);
        classesPresenter.fetchClassesData();


        progressDialog = Commonutils.getProgressDialog(this, "Getting class details....");

        // One listener serves both spinners; onItemSelected tells them apart by view id.
        classitem.setOnItemSelectedListener(this);
        studentitem.setOnItemSelectedListener(this);

        // The filters and the pending intent must exist before onResume turns on foreground
        // dispatch.
        initNFC();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Setting an adapter with items makes the spinner select position 0 and call back here, so
        // loading the classes also loads the first class's students.
        if (parent.getId() == R.id.classitem) {

            // Clears the old students and detaches the adapter so that no student from the
            // previous class can stay selected while the new list loads.
            studentlistspin.clear();
            studentList.clear();
            studentitem.setAdapter(null);
            progressDialog = Commonutils.getProgressDialog(this, "Getting student details....");

            classid = classids.get(position);
            fetchNonNfcstudentdata(classids.get(position));
        } else if (parent.getId() == R.id.studentitem) {
            // Works only because studentList and studentlistspin were built in the same order.
            studid = studentList.get(position).getStudentId();
            studentname = studentList.get(position).getStudentName();
        }
    }

    @Override
    public void onClassesDataFetchSuccess(List<ClassDtlsPojo> lstClassDtlsPojo) {
        Commonutils.progressdialog_hide(progressDialog);
        List<String> lisst = new ArrayList<String>();
        // Classes are fetched again whenever the write dialog closes, so the old ids are dropped
        // first to stay aligned with the new list.
        classids.clear();
        // Sorted by name before the names and ids are read, so a spinner position indexes both.
        Collections.sort(lstClassDtlsPojo, (a, b) -> a.getClassName().compareTo(b.getClassName()));

        for (int i=0;i<lstClassDtlsPojo.size();i++) {
            lisst.add(lstClassDtlsPojo.get(i).getClassName());
            classids.add(lstClassDtlsPojo.get(i).getId());
        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NfcRegistration.this, android.R.layout.simple_spinner_item, lisst);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replacing the adapter resets the selection, which leads through onItemSelected to a
        // student fetch for the first class.
        classitem.setAdapter(dataAdapter);

        Log.e("classes", String.valueOf(lisst));
    }

    @Override
    public void onClassesDataFetchFailed() {
        Commonutils.progressdialog_hide(progressDialog);
        Toast.makeText(this, "Something went wrong ! please check your internet connection ", Toast.LENGTH_LONG).show();
    }

    public void fetchNonNfcstudentdata(String classid) {
        HashMap map = new HashMap();
        // GET with schoolid from the stored preferences and the chosen classid as query
        // parameters.
        map.put("url", "https://api.fleetapp.example/api/GetNonRFIDStudentsBySchoolAndClassId" + "?" + "schoolid" + "=" + preferenceHelper.getSchoolId() + "&" + "classid" + "=" + classid);
        CustomLog.e("nonnfc", "MAP --> " + map);
        // Request code 23 routes the reply to case 23 in onTaskCompleted and onError.
        new HttpRequester1(this, Const.GET, map, 23, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode, Object obj) {
        CustomLog.e("nonnfc", "Response ->" + response);
        // A response that Commonutils.isNullString treats as null is not handled at all.
        if (!Commonutils.isNullString(response)) {
            switch (serviceCode) {
                case 23: {

                    try {

                        JSONObject object = new JSONObject(response);
                        boolean flag = object.getBoolean("Success");
                        String strMessage = object.getString("Message");
                        // Students are read only when Success is true and res_Obj is present. An
                        // empty res_Obj array adds no rows, so the spinner keeps no adapter and
                        // the progress dialog is not hidden here.
                        if (flag && !object.isNull("res_Obj")) {
                            JSONArray jsonArray = object.getJSONArray("res_Obj");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A new object for each row, so every entry in studentList is a
                                // separate student.
                                studdet=new StudentnonRfidPojo();

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                studdet.setStudentId(jsonObject.getString("StudentId"));
                                studdet.setStudentName(jsonObject.getString("StudentName"));
                                studentlistspin.add(jsonObject.getString("StudentName"));
                                // Rebuilds the spinner adapter and hides the progress dialog after
                                // each row, so the spinner shows the rows loaded so far.
                                setStudentdata();
                                studentList.add(studdet);


                            }


                        } else if (strMessage != null && strMessage.equalsIgnoreCase("No records found")) {
                            Commonutils.progressdialog_hide(progressDialog);

                            Toast.makeText(this, "No records found for this class", Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                        Commonutils.progressdialog_hide(progressDialog);
                        Toast.makeText(this, "Something went wrong ! please try again", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                // Reply to the AssignStudentRFID POST: a toast for success, otherwise the server's
                // own message.
                case 24: {

                    try {
                        JSONObject object = new JSONObject(response);
                        boolean flag = object.getBoolean("Success");
                        String strMessage = object.getString("Message");
                        if (flag) {
                            Commonutils.showtoast("NFC Register Successfully", getApplicationContext());



                        } else {

                            Commonutils.showtoast(strMessage, getApplicationContext());

                        }

                    }catch (JSONException e)
                    {

                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(VolleyError error, int serviceCode, Object obj) {
        switch (serviceCode) {
            case 23: {
                Commonutils.progressdialog_hide(progressDialog);

                Toast.makeText(this, "Something went wrong ! please check your internet connection", Toast.LENGTH_LONG).show();


            }
            break;
            // Code 24 is sent only after a tag write, which happens inside the dialog, so the
            // dialog's views already exist here.
            case 24: {

                Commonutils.progressdialog_hide(progressDialog);

                nfcMesssage.setText(getString(R.string.error_message)+" Check your Internet");
                ok.setVisibility(View.VISIBLE);
                ok.setText("OK");
                rewrite.setVisibility(View.GONE);
                Toast.makeText(this, "Something went wrong !  please check your internet connection", Toast.LENGTH_LONG).show();

            }
            break;
        }
    }

    public  void  setStudentdata()
    {
        Commonutils.progressdialog_hide(progressDialog);
        // The adapter is built on the live studentlistspin list, which later rows keep adding to.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NfcRegistration.this, android.R.layout.simple_spinner_item, studentlistspin);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        studentitem.setAdapter(dataAdapter);

    }
    /**
     * Each call inflates a fresh view and rebinds nfcMesssage, ok and rewrite, so the tag
     * callbacks always update the dialog that is showing.
     */
    public void setDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.nfc_write_message, null);
        dialogBuilder.setView(view);
        nfcMesssage = view.findViewById(R.id.nfc_contents);
        ok=view.findViewById(R.id.okbtn);
        rewrite =view.findViewById(R.id.rewrite);
        nfcMesssage.setText(getString(R.string.message_tap_tag));
         alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // Closing the dialog after a normal write reloads the classes, which in turn
                // refreshes the student list. A rewrite skips this because it reopens the dialog
                // at once.
                if(!rewriteFlag) {
                    classesPresenter.fetchClassesData();

                }
            }
        });

        rewrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android delivers the dismiss listener through a posted message, so rewriteFlag
                // is already true when that listener runs.
                alertDialog.dismiss();
                rewriteFlag=true;

                setDialog();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });



    }

    /**
     * Takes a View so it can act as a click handler; the dialog opens only when both a class and a
     * student are selected.
     */
    public void readCardDialog(View view) {
        if (classitem.getSelectedItem() == null) {
            Toast.makeText(NfcRegistration.this, "No item selected", Toast.LENGTH_SHORT).show();
        } else if (studentitem.getSelectedItem() == null) {
            Toast.makeText(NfcRegistration.this, "No item selected", Toast.LENGTH_SHORT).show();
        } else

            setDialog();
    }


    private void initNFC() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        nfcSetting();
    }

    public void nfcSetting() {
        IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        IntentFilter ndefDetected = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter techDetected = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        // Tech, tag and NDEF discovery actions are all passed to foreground dispatch; handleIntent
        // acts on the tag and tech actions only.
        nfcIntentFilter = new IntentFilter[]{techDetected, tagDetected, ndefDetected};
        pendingIntent = PendingIntents.getIntent().getActivityPendingIntent(this);
    }

    private void writeToNfc(Intent intent, String data) {
        // The Tag comes from the stored intent, so each write goes to the tag from the last tap
        // handled as ACTION_TAG_DISCOVERED.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Log.d("nfcwrite", "onNewIntent: " + intent.getAction());


        NdefRecord record;

        try {
            // Wraps the Base64 ciphertext in an NFC Forum text record (see createRecord).
            record = createRecord(data);
        } catch (UnsupportedEncodingException e) {
            TrakomLogger.getTrakomLogger().error(e);
            record = null;


        }
        NdefMessage message = new NdefMessage(new NdefRecord[]{record});
        Ndef ndef = null;
        // Ndef.get returns null for a tag that is not NDEF formatted, which leads to the
        // formatting branch below.
        if (tag != null) {
            nfcMesssage.setText(getString(R.string.message_tag_detected));
            ndef = Ndef.get(tag);
        }

        // If the tag is already formatted, just write the message to it
        if (ndef != null) {
            nfcMesssage.setText(getString(R.string.message_write_progress));

            try {
                ndef.connect();

            } catch (IOException e) {

                TrakomLogger.getTrakomLogger().error(e);

            }


            try {
                ndef.getType();
                ndef.writeNdefMessage(message);
                ndef.close();
                // The success text depends on whether this write is a rewrite; the flag is cleared
                // so the next tap is treated normally again.
                if(rewriteFlag)
                {
                nfcMesssage.setText(getString(R.string.message_write_success_rewrite)+ " For " + studentname);
                rewriteFlag=false;
                }
                else
                {
                    nfcMesssage.setText(getString(R.string.message_write_success)+ " For " + studentname);
                }
                ok.setVisibility(View.VISIBLE);
                String JsonString="";
                try {
                    // Decrypts the text just written to get the RFID back from its JSON, then
                    // POSTs it with the school and student ids (service code 24).
                    JsonString = decrypt(data,"YOUR_SHARED_KEY");
                // store in server
                    JSONObject jsonObject=new JSONObject(JsonString);
                    String    RFID=jsonObject.getString("RFID") ;
                sendNonNfcStudentServer(preferenceHelper.getSchoolId(),RFID,studid);


                } catch (JSONException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                } catch (GeneralSecurityException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                }


            } catch (IOException e) {

                TrakomLogger.getTrakomLogger().error(e);
                nfcMesssage.setText(getString(R.string.error_message));
                ok.setVisibility(View.VISIBLE);
            } catch (FormatException e) {

                TrakomLogger.getTrakomLogger().error(e);
                nfcMesssage.setText(getString(R.string.error_message));
                ok.setVisibility(View.VISIBLE);
            } finally {
                // After a successful write, close runs a second time here; any exception from it
                // is ignored.
                try {
                    ndef.close();
                } catch (Exception e) {
                }
            }
        } else {
            // If the tag is not formatted, format it with the message
            NdefFormatable format = NdefFormatable.get(tag);
            if (format != null) {
                try {
                    format.connect();
                    format.format(message);
                    nfcMesssage.setText(getString(R.string.message_write_success)+ " For " + studentname);
                    ok.setVisibility(View.VISIBLE);

                    String JsonString="";
                    try {
                        JsonString = decrypt(data,"YOUR_SHARED_KEY");
                        // store in server

                        JSONObject jsonObject=new JSONObject(JsonString);
                        String    RFID=jsonObject.getString("RFID") ;
                        // Same server report as the Ndef branch, using the RFID decrypted from the
                        // data just written.
                        sendNonNfcStudentServer(preferenceHelper.getSchoolId(),RFID,studid);

                    } catch (JSONException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    } catch (GeneralSecurityException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    }


                } catch (FormatException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                } catch (IOException e) {
                    TrakomLogger.getTrakomLogger().error(e);
                } finally {
                    try {
                        format.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be enabled while the activity is resumed, so it is turned
        // on here and off in onPause.
        WriteModeOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WriteModeOff();
    }

    private void WriteModeOn() {
        writeMode = true;
        // mNfcAdapter is null on a device without NFC; no tag intents then arrive.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, nfcIntentFilter, null);
    }


    private void WriteModeOff() {
        writeMode = true;
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A tap is processed only while the write dialog is showing; otherwise the user is told to
        // open it first.
        if (alertDialog != null) {
            if(alertDialog.isShowing())
            {
                handleIntent(intent);
            }
            else
            {
                Commonutils.showtoast("Please Click On Write NFC",getApplicationContext());}
        }
        else
            { Commonutils.showtoast("Please Click On Write NFC",getApplicationContext());

        }

    }

    /**
     * Sends the new RFID together with OldRfid, which is empty for a blank tag and holds the
     * earlier RFID after a rewrite was offered.
     */
    public void sendNonNfcStudentServer(String schoolid, String RFID,String studentid) {

        HashMap map = new HashMap();
        map.put("url", "https://api.fleetapp.example/api/AssignStudentRFID");
        map.put("school_id", schoolid);
        map.put("RFID", RFID);
        map.put("PreviousRFID", OldRfid);
        map.put("student_id", studentid);

        CustomLog.e("nonnfc", "MAP --> " + map);
        // Request code 24 routes the reply to case 24 of onTaskCompleted and onError.
        new HttpRequester1(this, Const.POST, map, 24, this);

    }

    private NdefRecord createRecord(String text) throws UnsupportedEncodingException {

        String lang = "en";
        // getBytes() uses the platform default charset, which is UTF-8 on Android; the Base64 text
        // passed in is plain ASCII in any case.
        byte[] textBytes = text.getBytes();
        byte[] langBytes = lang.getBytes("US-ASCII");
        int langLength = langBytes.length;
        int textLength = textBytes.length;
        // Payload layout: a status byte holding the language length with bit 7 clear (UTF-8), then
        // the language code, then the text. For "en", payload[0] is 2, bytes 1 and 2 hold "en",
        // and the text starts at index 3.
        byte[] payload = new byte[1 + langLength + textLength];
        payload[0] = (byte) langLength;
        System.arraycopy(langBytes, 0, payload, 1, langLength);
        System.arraycopy(textBytes, 0, payload, 1 + langLength, textLength);

        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);

    }

    /**
     * Reads the tag on a worker thread and decides in onPostExecute, on the UI thread, whether to
     * show the current owner, to rewrite or to write a new record.
     */
    private class NdefReaderTask extends AsyncTask<Tag, Void, String> {

        @Override
        protected String doInBackground(Tag... params) {
            Tag tag = params[0];

            Ndef tech = Ndef.get(tag);
            // A tag without Ndef tech yields null, which onPostExecute treats as a blank tag and
            // writes.
            if (tech == null) {
                return null;
            }


            // Uses the message cached when the tag was discovered, so no tag I/O takes place here.
            NdefMessage ndefMessage = tech.getCachedNdefMessage();
            if (ndefMessage != null) {
                NdefRecord[] records = ndefMessage.getRecords();
                // Returns the first text record or MIME record found; any other record type is
                // skipped.
                for (NdefRecord ndefRecord : records) {
                    if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                        try {
                            return readText(ndefRecord);
                        } catch (UnsupportedEncodingException e) {
                            Log.e("exeption", e.toString());
                        }
                    } else {
                        // MIME records are also passed to readText, which reads them with the
                        // text-record layout.
                        if (ndefRecord.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
                            try {
                                return readText(ndefRecord);
                            } catch (UnsupportedEncodingException e) {
                                TrakomLogger.getTrakomLogger().error(e);

                                Log.e("exeption", "error");
                            }
                        }
                    }
                }
            }
            return null;
        }

        private String readText(NdefRecord record) throws UnsupportedEncodingException {
            byte[] payload = record.getPayload();
            // Bit 7 of the status byte selects UTF-16 over UTF-8, and the low six bits give the
            // language length. A status byte of 0x02 gives UTF-8 with the text starting at index
            // 3.
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageSize = payload[0] & 0x3F;
            return new String(payload, languageSize + 1, payload.length - languageSize - 1, textEncoding);
        }

        @Override
        protected void onPostExecute(String result) {


            if (result != null) {

                // Trimming removes the newline that Base64.DEFAULT adds at the end.
                data=result.trim();
                // Set only after the user chose Rewrite, so in that case this tap overwrites the
                // tag without asking again.
                if(rewriteFlag)
                { reWriteNFC();

                }
                else {

                    String JsonString=null;
                    try {
                        // If decryption fails, JsonString stays null and the isJSONValid check
                        // below decides what is shown.
                        JsonString = decrypt(data,"YOUR_SHARED_KEY");
                    } catch (GeneralSecurityException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    } catch (IOException e) {
                        TrakomLogger.getTrakomLogger().error(e);
                    }

                    try {
                        if(Commonutils.isJSONValid(JsonString)) {
                            JSONObject jsonObject = new JSONObject(JsonString);
                            String studentId = jsonObject.getString("studentId");
                            String studentName = jsonObject.getString("studentName");
                            // Stored so that a later rewrite can send this value to the server as
                            // PreviousRFID.
                            OldRfid=jsonObject.getString("RFID");
                            nfcMesssage.setText("student " + studentName + " registered on this card! do you want update/rewrite card?");
                            ok.setText("No");
                            ok.setVisibility(View.VISIBLE);
                            rewrite.setVisibility(View.VISIBLE);
                        }else
                        {
                            // Text that is not this app's JSON is shown as read, and a rewrite is
                            // still offered.
                            nfcMesssage.setText(result + " registered on this card! do you want update/rewrite card?");
                            ok.setText("No");
                            ok.setVisibility(View.VISIBLE);
                            rewrite.setVisibility(View.VISIBLE);

                        }
                    }catch (Exception e)
                    {
                        TrakomLogger.getTrakomLogger().error(e);
                    }

                }


            } else {
                // A blank tag has no earlier RFID, so PreviousRFID will be empty.
                OldRfid = "";
                Gson g = new Gson();
                String id;
                id = null;
                String value;
                // RFID value built as class_seconds_student. For class 7, 1000 seconds and student
                // 42 it is "7_1000_42".
                value = classid + "_" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + "_" + studid;

                // Each key and value is passed through Gson.toJson to get a quoted, escaped JSON
                // string. This gives {"studentId":"42","RFID":"7_1000_42","studentName":"X"}.
                String studentMessage = "{" + g.toJson("studentId") + ":" + g.toJson(studid) + "," + g.toJson("RFID") + ":" + g.toJson(value) + "," + g.toJson("studentName") + ":" + g.toJson(studentname) + "}";
                Log.d("nfc_id_data", studentMessage);
                try {
                    // If encryption throws, id stays null.
                    id = encrypt(studentMessage, "YOUR_SHARED_KEY");

                } catch (UnsupportedEncodingException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (InvalidKeyException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (NoSuchAlgorithmException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (NoSuchPaddingException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (InvalidAlgorithmParameterException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (IllegalBlockSizeException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                } catch (BadPaddingException e) {
                    TrakomLogger.getTrakomLogger().error(e);

                }

                // Writes to the tag from the intent stored in handleIntent.
                writeToNfc(writeintent, id);


            }

        }
    }

    private void setActionbarTitle() {
        actionBar = findViewById(R.id.tool_bar_other);
        ActivityInfo appInfo = null;
        try {
            appInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // The toolbar takes the activity's own label only when it defines one; otherwise it
            // keeps its current title.
            if (appInfo.labelRes > 0)
                actionBar.setTitle(appInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
        setSupportActionBar(actionBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void convertJson() {
        Gson gson = new Gson();

        //Convert to JSON Form:
        String jsonRepresentation = gson.toJson(studdet);
        Log.e("Json format:", gson.toJson(studdet));

    }

    /**
     * Called from onPostExecute after a rewrite was chosen and the tag was tapped again. It builds
     * the same payload as a blank-tag write.
     */
    void reWriteNFC() {
        nfcMesssage.setText(getString(R.string.please_wait));

        Gson g = new Gson();

        String id;
        id=null;
        String value;
        // The seconds part makes the new RFID differ from the one already on the tag, provided the
        // two writes are at least a second apart.
        value=classid+"_"+  TimeUnit.MILLISECONDS.toSeconds (System.currentTimeMillis())+"_"+studid;
        String studentMessage="{"+  g.toJson("studentId")+":"+  g.toJson(studid)+","+  g.toJson("RFID")+":"+ g.toJson(value)+","+  g.toJson("studentName")+":"+  g.toJson(studentname)+"}";
        Log.d("nfc_id_data",studentMessage);
        try{


            id = encrypt(studentMessage,"YOUR_SHARED_KEY");

        }catch (UnsupportedEncodingException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (InvalidKeyException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (NoSuchAlgorithmException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (NoSuchPaddingException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (InvalidAlgorithmParameterException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (IllegalBlockSizeException e) {
            TrakomLogger.getTrakomLogger().error(e);

        } catch (BadPaddingException e) {
            TrakomLogger.getTrakomLogger().error(e);

        }

        writeToNfc(writeintent, id);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Log.e("NFC", "&&&HandleIntent" +action );



        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

            String type = intent.getType();
            // Stored before the read starts, because writeToNfc takes its Tag from this intent
            // after the background task finishes.
            writeintent = intent;

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Log.d(TAG, "tag is : " + type);
            new NdefReaderTask().execute(tag);

            Log.d(TAG, "Wrong mime type: " + type);

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            Log.d(TAG, "tag is: in ACTION_TECH_DISCOVERED ");
            // On this path the tag is read only if it lists Ndef tech. writeintent is not updated
            // here, so a write that follows uses the intent stored by the last
            // ACTION_TAG_DISCOVERED dispatch.
            String[] techList = tag.getTechList();
            String searchedTech = Ndef.class.getName();
            for (String tech : techList) {
                if (searchedTech.equals(tech)) {
                    new NdefReaderTask().execute(tag);
                    Log.d(TAG, "tech inside ACTION_TECH_DISCOVERED " + tech);

                    break;
                }
            }

        }
    }


    public String encrypt(String dataToEncrypt,String sharedKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The text is encoded as UTF-8 and the same 16 derived bytes serve as both key and IV, so
        // decrypt must derive them the same way.
        byte[] dataToEncryptBytes = dataToEncrypt.getBytes("UTF-8");
        byte[] keyByteArray = getKeyBytes(sharedKey);
        byte[] encryptedBytes = encrypt(dataToEncryptBytes, keyByteArray, keyByteArray);
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; Base64.decode
        // in decrypt accepts this whitespace.
        return Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
    }

    public byte[] encrypt(byte[] inputData,byte[] secretKey,byte[] initializationVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // CBC with PKCS5 padding rounds the output up to whole 16-byte blocks: 70 input bytes
        // become 80 bytes, which is 108 Base64 characters.
        Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey,"AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initializationVector);
        encryptCipher.init(Cipher.ENCRYPT_MODE,secretKeySpec,ivParameterSpec);
        return encryptCipher.doFinal(inputData);
    }

    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        // Fixed at 16 bytes, which means AES-128. A longer key keeps its first 16 UTF-8 bytes, and
        // a 5-byte key is followed by 11 zero bytes.
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes("UTF-8");
        System.arraycopy(parameterKeyBytes,0, keyBytes, 0, Math.min(parameterKeyBytes.length,keyBytes.length));
        return keyBytes;
    }

    public String decrypt(String encryptedData,String sharedKey) throws GeneralSecurityException, IOException {
        // Reverses encrypt: Base64 decode, derive the same key and IV, decrypt and read the result
        // as UTF-8.
        byte[] encryptedText = Base64.decode(encryptedData,Base64.DEFAULT);
        byte[] keyBytes = getKeyBytes(sharedKey);
        byte[] decrypted = decrypt(encryptedText, keyBytes, keyBytes);
        return new String(decrypted, "UTF-8");
    }

    public byte[] decrypt(byte[] encryptedText,byte[] secretKey,byte[] initializationVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initializationVector);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKeySpec,ivParameterSpec);
        // With the wrong key or damaged data, doFinal usually fails the padding check and throws a
        // GeneralSecurityException subtype.
        return decryptCipher.doFinal(encryptedText);
    }
    boolean isRecentClicks() {
        // Clicks less than 2000 ms after the last accepted one are reported as recent; only an
        // accepted click moves the timestamp.
        if(System.currentTimeMillis() - lastTimeClicked  < 2000L) {
            //recent click - dont process same
            Log.i(getClass().getSimpleName(),"recent");
            return true;
        } else {
            lastTimeClicked = System.currentTimeMillis();
            return false;
        }
    }

}
