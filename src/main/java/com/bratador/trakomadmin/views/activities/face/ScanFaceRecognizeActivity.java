/*
 * Reuses the capture layout with its add and gallery buttons hidden. A preview and a keep-latest
 * ImageAnalysis are bound, and frames are analysed on one background thread by an ImageValidator.
 * The validator starts with an empty map that face-data updates fill. Results come back through
 * sendObject: face lists go to onFaceValidated on the main thread, and the Boolean sent after
 * speaking clears isRecognizing. That volatile flag is shared by the camera and main threads. It
 * is set when a match is announced and cleared only by that Boolean.
 */
package com.bratador.trakomadmin.views.activities.face;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.databinding.ActivityAddFaceRegistrationBinding;
import com.bratador.trakomadmin.facerecognize.FaceRecognizedTextToSpeechListener;
import com.bratador.trakomadmin.facerecognize.ImageValidator;
import com.bratador.trakomadmin.facerecognize.SimilarityClassifier;
import com.bratador.trakomadmin.interfaces.ObjectResultListener;
import com.bratador.trakomadmin.interfaces.UpdateEmbedKeyListener;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.helper.StudentFaceDbHelper;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.RequestPermissionHandler;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes attendance by face on the capture screen's layout: each camera frame, scaled to the
 * model's 112x112 input, is matched against the registered faces (ImageValidator). The nearest face
 * within MATCH_DISTANCE is marked present and announced by FaceRecognizedTextToSpeechListener,
 * which also starts the upload. Scanning waits until the name has been spoken, and the student
 * just marked is not marked again until another face (or none) has been seen.
 */
public class ScanFaceRecognizeActivity extends AppCompatActivity implements ObjectResultListener, UpdateEmbedKeyListener {
    /**
     * Every frame is scaled to this square before matching.
     */
    private static final int INPUT_SIZE = 112;
    /**
     * Largest embedding distance still taken as the same face.
     */
    private static final float MATCH_DISTANCE = 1.0f;
    /**
     * Tells this camera request apart in onRequestPermissionsResult.
     */
    private static final int CAMERA_REQUEST_CODE = 251;

    private ActivityAddFaceRegistrationBinding binding;
    private ImageValidator imageValidator;
    private FaceRecognizedTextToSpeechListener speechListener;
    private ExecutorService cameraExecutor;
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
    /**
     * Written on the main thread and read on the camera thread, hence volatile. While it is true,
     * frames are closed without analysis.
     */
    private volatile boolean isRecognizing;
    /**
     * Admission number of the student marked last, read and written only on the main thread.
     */
    private String lastAdmissionNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddFaceRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.galleryBtn.setVisibility(View.GONE);
        binding.addFaceBtn.setVisibility(View.GONE);
        binding.button5.setOnClickListener(v -> {
            cameraSelector = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
                    ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
            startCamera();
        });
        try {
            // Starts with no registered faces; updateFaceEmbeddingKeys supplies them.
            imageValidator = new ImageValidator(this, new HashMap<>());
        } catch (IOException e) {
            Commonutils.showtoast("Face model not available", this);
            // finish() is followed by return, so nothing below runs with a null imageValidator.
            finish();
            return;
        }
        speechListener = new FaceRecognizedTextToSpeechListener(this, this);
        cameraExecutor = Executors.newSingleThreadExecutor();
        // The registered faces are read now and replaced after every face data sync.
        ApplicationController.getInstance().registerUpdateEmbedKeyListener(this);
        StudentFaceDbHelper.getInstance().readFaceEmbedding();
        // Without the permission, the camera starts from onRequestPermissionsResult instead, and a
        // denial leaves the preview blank.
        if (new RequestPermissionHandler().isCameraPermissionGranted()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request is interrupted, hence the length check.
        if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                // cameraExecutor has a single thread, so at most one frame is analysed at a time.
                imageAnalysis.setAnalyzer(cameraExecutor, this::analyze);
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageAnalysis);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Runs on the camera thread; the result comes back through sendObject.
     */
    private void analyze(ImageProxy image) {
        // Frames that arrive while a name is being announced are skipped.
        if (!isRecognizing) {
            Bitmap face = Bitmap.createScaledBitmap(image.toBitmap(), INPUT_SIZE, INPUT_SIZE, true);
            ImageValidator.Validate validate = imageValidator.new Validate();
            validate.Validate(face, this);
            // run is called directly, so matching happens on this camera thread before the frame
            // is closed.
            validate.run();
        }
        // Each frame must be closed, analysed or not, or ImageAnalysis stops delivering new ones.
        image.close();
    }

    @Override
    public void updateFaceEmbeddingKeys(HashMap<String, SimilarityClassifier.Recognition> registered) {
        // Replaces the validator's registered faces with the full set it is given.
        imageValidator.setRegistered(registered);
    }

    /**
     * Gets the nearest faces of a frame (a List) or, once the name has been spoken, true.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void sendObject(Object object) {
        if (object instanceof List) {
            // The list arrives on the camera thread. Its handling touches views and
            // lastAdmissionNo, so it is posted to the UI thread.
            runOnUiThread(() -> onFaceValidated((List<Pair<SimilarityClassifier.Recognition, Float>>) object));
        } else if (object instanceof Boolean) {
            isRecognizing = false;
        }
    }

    private void onFaceValidated(List<Pair<SimilarityClassifier.Recognition, Float>> distances) {
        // Only the first pair is used, taken as the nearest face; a null pair means no match.
        Pair<SimilarityClassifier.Recognition, Float> nearest = distances.get(0);
        // A distance of 0.8 passes, while 1.2 shows "not recognized". Clearing lastAdmissionNo
        // lets the same student be marked again after an unknown face or no face.
        if (nearest == null || nearest.second > MATCH_DISTANCE) {
            binding.messageTv.setText(R.string.face_not_recognized);
            lastAdmissionNo = null;
            return;
        }
        SimilarityClassifier.Recognition student = nearest.first;
        // A frame analysed before the flag was set can still post a result, so the flag is checked
        // again here. The same student twice in a row is ignored.
        if (isRecognizing || student.getAdmissionNo().equals(lastAdmissionNo)) return;
        // Set before speaking, so the camera thread skips frames until the Boolean sent after
        // speaking clears it.
        isRecognizing = true;
        lastAdmissionNo = student.getAdmissionNo();
        // Shows the person's name, or the admission number when the name is not a valid string.
        binding.messageTv.setText(getString(R.string.face_recognized, Commonutils.isValidStringOrDef(student.getPerson(), student.getAdmissionNo())));
        speechListener.setRecognition(student);
        // Runs on the main thread with the recognition set just before it.
        speechListener.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later face-data updates from reaching this destroyed screen.
        ApplicationController.getInstance().unregisterUpdateEmbedKeyListener();
        // cameraExecutor is null when the model failed to load and onCreate returned early.
        // shutdown lets a running analysis finish but accepts no new frames.
        if (cameraExecutor != null) cameraExecutor.shutdown();
    }
}
