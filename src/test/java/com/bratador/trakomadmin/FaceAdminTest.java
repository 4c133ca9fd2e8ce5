/*
 * Drives the face-admin screens end to end under Robolectric. A @Before hook logs in as the face
 * admin, starts the sync service and waits until school 1 has two students stored locally. The
 * tests then register a face from a gallery pick or from a picture set through the camera
 * property, scan faces, upload attendance from the reports screen and list the synced students.
 * Each result is checked both in the local database reached through DatabaseClient and in
 * Backend's JSON data. Main-looper time is advanced in 100 ms steps so that frame handling and
 * delayed uploads run only when a test asks for them.
 */
package com.bratador.trakomadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.others.database.DatabaseClient;
import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;
import com.bratador.trakomadmin.others.sync.SyncService;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.activities.LoginActivity;
import com.bratador.trakomadmin.views.activities.SplashActivity;
import com.bratador.trakomadmin.views.activities.face.AddFaceRecognizeActivity;
import com.bratador.trakomadmin.views.activities.face.FRRegistrationActivity;
import com.bratador.trakomadmin.views.activities.face.FaceAdminActivity;
import com.bratador.trakomadmin.views.activities.face.FaceAttendanceReportActivity;
import com.bratador.trakomadmin.views.activities.face.FaceRegisteredStudentsActivity;
import com.bratador.trakomadmin.views.activities.face.ScanFaceRecognizeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;

/** The face admin registers faces, takes attendance by face, syncs it and lists the registered students. */
public class FaceAdminTest extends AppHarness {
    /**
     * Holds the generated portrait files; JUnit deletes the folder after each test, so files never
     * leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The FaceAdminActivity reached after login; every test opens its other screens by tapping
     * tiles on this home.
     */
    private FaceAdminActivity home;

    @Before
    public void logInAsFaceAdmin() throws Exception {
        // A device has been up for a while: SyncUtils starts the sync service at most once in 5 s of uptime.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Camera and media-image permissions are granted before any screen starts, so the capture
        // and gallery paths find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Has to follow the splash launch, because the splash is what starts the service or
        // requests the account sync that this helper looks for.
        startSyncService();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.usernameEditText, FACE_ADMIN);
        type(login, R.id.passwordEditText, FACE_ADMIN_PASSWORD);
        // The face-login option is ticked before submitting; the test then expects
        // FaceAdminActivity rather than another home.
        click(login, R.id.faceLoginReq);
        click(login, R.id.loginBtn);
        waitFor("the login", login::isFinishing);
        home = next(FaceAdminActivity.class);
        // No face is stored yet, so the home fetches the school's faces.
        waitFor("the face data", () -> "Synced successfully".equals(ShadowToast.getTextOfLatestToast()));
        // School 1 must hold two students after the fetch; the students-list test later expects
        // the same two rows.
        assertEquals(2, DatabaseClient.getInstance().getRDataBase().studentDao().getAllStudentsbySchoolId(1).size());
    }

    @After
    public void unplugCamera() {
        // Clears the picture path set by camera(), so the next test starts with no camera image
        // configured.
        System.clearProperty("trakom.camera.image");
    }

    @Test
    public void aFacePickedFromTheGalleryIsRegisteredOnTheServer() throws IOException {
        FRRegistrationActivity registration = openRegistration();
        AddFaceRecognizeActivity capture = openCapture(registration);
        click(capture, R.id.galleryBtn);
        // The gallery button must ask for a result with ACTION_PICK; the test answers it with the
        // generated file's URI, as if that file had been picked.
        ShadowActivity.IntentForResult picker = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(capture).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(aaravsFace())));
        String encoding = register(registration, capture);

        // The server record for student 3001 must carry exactly the encoding the capture produced,
        // together with the face model version string.
        JsonObject face = student("3001").getAsJsonObject("face");
        assertEquals(encoding, face.get("encodedText").getAsString());
        assertEquals("ML_16.1.6_TF_2.14.0", face.get("faceVersion").getAsString());
        byte[] image = Backend.faceImage("3001");
        assertEquals((byte) 0xFF, image[0]); // the saved JPEG
        assertEquals((byte) 0xD8, image[1]);
    }

    @Test
    public void scanningMarksARegisteredFaceOnceAndAStrangerNotAtAll() throws IOException {
        // Registers student 3001 from the camera picture, which stays set as the camera image for
        // the scan below.
        registerFromCamera(aaravsFace());
        ScanFaceRecognizeActivity scan = openScan();
        // Each loop step advances 100 ms first, so at least one camera frame is handled before the
        // attendance count is read.
        runUntil("Aarav marked", () -> attendance().size() == 1);
        assertEquals("GV2019001", attendance().get(0).getAdmissionNo());
        assertEquals("Aarav Sharma face recognition completed successfully.",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Keeping the same face in view over many more frames must not add rows; the server array
        // must also hold only the one upload.
        runUntil("the upload", () -> attendance().get(0).isSynced()); // while Aarav stays in front of the camera
        assertEquals(1, Backend.data().getAsJsonArray("attendance").size());

        // Points the camera at a portrait with different face and background colours, which must
        // not match the registered face.
        camera(picture(Color.rgb(120, 200, 90), Color.rgb(200, 40, 40)));
        runUntil("the stranger seen", () -> message(scan).equals(scan.getString(R.string.face_not_recognized)));
        // A failed match adds no row, so the count is still one.
        assertEquals(1, attendance().size());
    }

    @Test
    public void theReportsSyncUploadsThePendingAttendance() throws IOException {
        registerFromCamera(aaravsFace());
        ScanFaceRecognizeActivity scan = openScan();
        // Only a single idle step is taken here, unlike in runUntil, so the looper is not run any
        // further and the row stays unsynced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // one camera frame
        waitFor("Aarav marked", () -> attendance().size() == 1);
        // Closing the scan screen brings the home back, and its Reports tile is tapped next.
        scan.finish();
        // The clock stands (only drawing moves it a little), so the upload that marking starts,
        // 100 ms later, has not run: the row is pending.

        tapText(home.getWindow().getDecorView(), "Reports");
        FaceAttendanceReportActivity report = next(FaceAttendanceReportActivity.class);
        RecyclerView rows = report.findViewById(R.id.attendance_report_rv);
        waitFor("the report", () -> rows.getChildCount() == 1);
        // A pending row shows the baseline_cloud_sync icon; after the menu sync it must change to
        // baseline_cloud_sync_done.
        assertEquals(R.drawable.baseline_cloud_sync, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.sync_status_iv)).getDrawable()).getCreatedFromResId());
        // The upload now comes from the report's sync menu item, not from the delayed upload that
        // marking scheduled.
        shadowOf(report).clickMenuItem(R.id.sync_item);
        waitFor("the upload", () -> attendance().get(0).isSynced());
        waitFor("the synced mark", () -> shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.sync_status_iv)).getDrawable()).getCreatedFromResId() == R.drawable.baseline_cloud_sync_done);
        // The server row ties admission number GV2019001 to student id 3001.
        JsonObject row = Backend.data().getAsJsonArray("attendance").get(0).getAsJsonObject();
        assertEquals("GV2019001", row.get("AdmissionNo").getAsString());
        assertEquals("3001", row.get("StudentId").getAsString());
    }

    @Test
    public void theStudentsListShowsTheSyncedFacesWithTheirPhotos() {
        tapText(home.getWindow().getDecorView(), "School Students");
        FaceRegisteredStudentsActivity students = next(FaceRegisteredStudentsActivity.class);
        // The reset drops the success toast left over from login, so the wait below can only be
        // satisfied by this sync's toast.
        ShadowToast.reset();
        shadowOf(students).clickMenuItem(R.id.sync_item);
        waitFor("the sync", () -> "Synced successfully".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = students.findViewById(R.id.students_rv);
        // Two rows are expected, matching the two students stored at login.
        waitFor("the list", () -> list.getChildCount() == 2);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("Aarav Sharma") && texts.contains("GV2019001"));
        // Aarav's stored portrait has a blue background (#4A90D9); the placeholder has none.
        runUntil("Aarav's photo", () -> Color.blue(photoPixel(list.getChildAt(0))) > 180);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The app starts the sync service itself, or, when its account's sync is already requested,
     * leaves it to the system, which runs that sync through the same service.
     */
    private void startSyncService() throws Exception {
        Intent intent;
        // Drains the started-service queue, discarding intents for any other class, until a
        // SyncService intent turns up or the queue returns null.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !SyncService.class.getName().equals(intent.getComponent().getClassName()));
        // When the intent is found, the service is created from the app's own intent; when it is
        // not, the harness's runSync is called instead.
        if (intent != null) {
            Robolectric.buildService(SyncService.class, intent).create();
        } else {
            runSync();
        }
    }

    /** The first class's first student, Aarav Sharma (3001), is preselected. */
    private FRRegistrationActivity openRegistration() {
        tapText(home.getWindow().getDecorView(), "Add Face");
        FRRegistrationActivity registration = next(FRRegistrationActivity.class);
        // The spinner has no entries until the first class's students have loaded, so a count
        // above zero is the sign the screen is ready.
        waitFor("the first class's students", () -> ((Spinner) registration.findViewById(R.id.studentitem)).getCount() > 0);
        return registration;
    }

    private AddFaceRecognizeActivity openCapture(FRRegistrationActivity registration) {
        click(registration, R.id.inputImageView);
        // Peeking leaves the request on the queue; register() later takes it with
        // getNextStartedActivityForResult so it can deliver the result.
        Intent intent = shadowOf(registration).peekNextStartedActivityForResult().intent;
        // Robolectric does not start the requested activity, so the capture screen is launched
        // from the exact intent the registration asked for.
        return launch(AddFaceRecognizeActivity.class, intent);
    }

    /** Hands the capture's result to the registration screen and registers it; returns the encoding sent. */
    private String register(FRRegistrationActivity registration, AddFaceRecognizeActivity capture) {
        // The capture finishing is taken as the sign that a face was taken and its result set.
        waitFor("the face", capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), result);
        tapText(registration.getWindow().getDecorView(), registration.getString(R.string.register_face));
        // The result extra is a float[][]; converting it with Commonutils.float2DArrayToString
        // gives the string that the server's encodedText is compared against.
        String encoding = Commonutils.float2DArrayToString((float[][]) result.getSerializableExtra("result"));
        // Registration counts as done only once student 3001's encodedText on the server equals
        // that string.
        waitFor("the registration", () -> student("3001").getAsJsonObject("face").get("encodedText").getAsString().equals(encoding));
        return encoding;
    }

    private void registerFromCamera(File face) {
        camera(face);
        FRRegistrationActivity registration = openRegistration();
        AddFaceRecognizeActivity capture = openCapture(registration);
        click(capture, R.id.add_face_btn);
        String encoding = register(registration, capture);
        // Also waits until the face-data sync has copied the same encoding into the local row for
        // GV2019001 in school 1, before any scan is opened.
        waitFor("the face data sync", () -> encoding.equals(DatabaseClient.getInstance().getRDataBase().studentDao()
                .getStudentDetails("GV2019001", 1).getEncodedText()));
        // Finishing the registration screen leaves the home in place for openScan to tap.
        registration.finish();
    }

    private ScanFaceRecognizeActivity openScan() {
        tapText(home.getWindow().getDecorView(), "Face Recognition");
        return next(ScanFaceRecognizeActivity.class);
    }

    /** Lets the clock run (the camera delivers a frame each 100 ms) until the condition holds. */
    private static void runUntil(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each poll advances the main looper by 100 ms before testing, so time keeps moving
            // while the condition is still false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static String message(ScanFaceRecognizeActivity scan) {
        return ((TextView) scan.findViewById(R.id.messageTv)).getText().toString();
    }

    private static int photoPixel(View row) {
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) row.findViewById(R.id.student_image)).getDrawable();
        // Pixel (2,2) lies near a corner, away from the centred disc of a portrait, so it shows
        // the background colour.
        return photo.getBitmap().getPixel(2, 2);
    }

    private static List<FaceRecAttendanceEntity> attendance() {
        // Attendance rows for school 1, the school whose students were stored at login.
        return DatabaseClient.getInstance().getRDataBase().fcRecAttendanceTableDao().getAllBySchoolId(1);
    }

    private static JsonObject student(String id) {
        for (JsonElement e : Backend.data().getAsJsonArray("students")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        // Fails the test instead of returning null when the server has no student with that id.
        throw new AssertionError("no student " + id);
    }

    private File aaravsFace() throws IOException {
        // A skin-toned disc on a blue background; the same colours are reused by every test that
        // registers this student.
        return picture(Color.rgb(230, 190, 160), Color.rgb(40, 90, 160));
    }

    /** A portrait: a face-coloured disc on a background. */
    private File picture(int face, int background) throws IOException {
        // In the 240×320 bitmap the disc is centred at (120,140) with radius 80, so it spans x
        // 40–200 and y 60–220, leaving background on every side.
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(face);
        canvas.drawCircle(120, 140, 80, paint);
        // Each call writes a new file in the temporary folder, so pictures made earlier in a test
        // stay valid.
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the drawn colours reach the app unchanged; the quality value 100
            // has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void camera(File picture) {
        // The path is held as a JVM-wide system property, so it persists across activities until
        // unplugCamera clears it.
        System.setProperty("trakom.camera.image", picture.getPath());
    }
}
