/*
 * Shows a live camera preview in a bottom sheet, lets the user switch between front and back
 * cameras, and saves one photo to the app's external pictures folder. When the view is created,
 * the camera permission is checked. Once it is granted, startCamera binds a preview, a
 * still-capture use case and a frame analyzer to the fragment's lifecycle. The shared
 * imageCapture, cameraSelector and flipX fields link the camera-switch button, the bind step and
 * takePhoto. After a photo is saved, the listener receives the file URI and the mirror flag, and
 * the sheet closes.
 */
package com.bratador.trakomadmin.views.dialog;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.SubmitListener;
import com.bratador.trakomadmin.others.utils.RequestPermissionHandler;
import com.bratador.trakomadmin.views.activities.face.FRRegistrationActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CameraBottomDialog extends BottomSheetDialogFragment {
    /**
     * Millisecond resolution keeps names distinct for photos taken within the same second.
     */
    public static final String FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS";
    private ExecutorService cameraExecutor;
    PreviewView viewFinder;
    private String TAG = "CameraActivity";
    /**
     * Stays null until the provider listener in startCamera builds it, and is replaced on every
     * rebind. takePhoto does nothing while it is null.
     */
    private ImageCapture imageCapture;
    CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
    /**
     * Always set together with cameraSelector: true for the front camera, false for the back. It
     * is sent to the listener alongside the saved URI.
     */
    boolean flipX = true;
    /**
     * Receives onSuccess(true, Pair(uri, flipX)) only after a photo has been saved.
     */
    SubmitListener submitListener;

    public CameraBottomDialog(SubmitListener submitListener){
        this.submitListener = submitListener;
    }

    /**
     * Returns false before the dialog exists and after it has been dismissed or hidden.
     */
    public boolean isShowingDialog(){
        return getDialog() != null && getDialog().isShowing();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.activity_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewFinder = view.findViewById(R.id.viewFinder);
        FloatingActionButton button = view.findViewById(R.id.button5);
        // Can call startCamera before cameraExecutor is assigned below. The provider listener is
        // posted to the main executor, so it runs after this method has finished.
        requestPermission();
        view.findViewById(R.id.camera_capture_button).setOnClickListener((e)->{
            takePhoto();
        });
        button.setOnClickListener(v -> {
            // A reference comparison works because cameraSelector is only ever assigned one of
            // these two constants.
            if(cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
               flipX = false;
            }
            else {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                flipX = true;
            }
            // Rebinds with the new selector. unbindAll inside startCamera releases the previous
            // camera first.
            startCamera();
        });

        // Runs the frame analyzer off the main thread, and is shut down in onDestroyView.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    private void takePhoto() {
        // A local copy keeps the capture use case fixed for this call, even if a camera switch
        // replaces the field.
        final ImageCapture imageCapture = this.imageCapture;

        if (imageCapture == null) return;

        final File photoDir = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), FRRegistrationActivity.IMAGE_DIR);
        // A failure to create the folder is only logged, and the capture still goes ahead.
        if (!photoDir.exists() && !photoDir.mkdirs()) {
            Log.d("FaceRecognition", "failed to create directory");
        }

        // Create time stamped name.
        @SuppressLint("SimpleDateFormat") final String name = new SimpleDateFormat(FILENAME_FORMAT, Locale.ENGLISH)
                .format(System.currentTimeMillis());

        // For example, the file is saved as "<timestamp>.jpg" inside the IMAGE_DIR subfolder of
        // Pictures.
        final File photoFile = new File(photoDir, name + ".jpg");
        // Create output options object which contains the file
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile)
                .build();

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()), new ImageCapture.OnImageSavedCallback() {
            // Both callbacks run on the main executor, so calling the listener and dismissing the
            // sheet happen on the UI thread.
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                Uri savedUri;
                try {
                    savedUri = FileProvider.getUriForFile(requireContext(), "com.bratador.trakomadmin", photoFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    savedUri = Uri.fromFile(photoFile);
                }
                String msg = "Photo capture succeeded: " + savedUri;
                // The listener is called before dismiss, while the fragment still has its context.
                submitListener.onSuccess(true, new Pair<>(savedUri,flipX));
                dismiss();
                Log.d(TAG, msg);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Log.e(TAG, "Photo capture failed: ${exc.message}", exception);
                // On failure, the sheet closes without calling the listener.
                dismiss();
            }
        });
    }

    private void startCamera() {
        // Without an attached activity, nothing is bound.
        if (getActivity() != null){
           getActivity().runOnUiThread(()-> {
               final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());

               cameraProviderFuture.addListener(() -> {
                   // Used to bind the lifecycle of cameras to the lifecycle owner
                   ProcessCameraProvider cameraProvider;
                   try {
                       // The listener runs only after the future completes, so get() returns
                       // without waiting.
                       cameraProvider = cameraProviderFuture.get();

                       // Preview
                       Preview preview = new Preview.Builder()
                               .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                               .setTargetRotation(getDisplaySurfaceRotation())
                               .build();

                       // Set up the capture use case to allow users to take photos
                       imageCapture = new ImageCapture.Builder().build();

                       // The analyzer only records each frame's rotation. Each frame must be
                       // closed, or ImageAnalysis stops delivering new ones.
                       ImageAnalysis imageAnalyzer = new ImageAnalysis.Builder()
                               .build();
                       imageAnalyzer.setAnalyzer(cameraExecutor, (image) -> {
                           Log.d(TAG, "Average luminosity: $luma");
                           rotation = image.getImageInfo().getRotationDegrees();
                           image.close();
                       });
                       // Clearing earlier bindings first lets a camera switch bind new use cases
                       // without a conflict.
                       cameraProvider.unbindAll();
                       preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                       // Inside the lambda, "this" is the fragment, so the camera stops and starts
                       // with the fragment's lifecycle.
                       cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalyzer);
                   } catch (ExecutionException | InterruptedException e) {
                       e.printStackTrace();
                   }
               }, ContextCompat.getMainExecutor(requireContext()));
           });
        }
    }
    /**
     * Holds the rotation in degrees of the latest analyzed frame. It is written on the
     * cameraExecutor thread.
     */
    private int rotation;

    int getDisplaySurfaceRotation(){
        // The display is null while the preview view is not attached to a window, so the method
        // falls back to ROTATION_0.
        Display display = viewFinder.getDisplay();
        if(display == null)
            return Surface.ROTATION_0;
        return display.getRotation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets any queued analysis task finish but accepts no new ones.
        cameraExecutor.shutdown();
    }

    private void requestPermission() {
        if (new RequestPermissionHandler().isCameraPermissionGranted()) {
            startCamera();
        } else {
            if (Build.VERSION.SDK_INT < 29) {
                // Request code 251 ties the answer to onRequestPermissionsResult. EasyPermissions
                // shows the rationale text if needed.
                EasyPermissions.requestPermissions(this, "You need to accept the camera permission to use this app",
                        251, "android.permission.CAMERA");
            } else {
                EasyPermissions.requestPermissions(this, "You need to accept the camera permission to use this app",
                        251, "android.permission.CAMERA");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result is passed to EasyPermissions first. Denied permissions are then collected
        // here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        List<String> denied = new ArrayList<>();
        // The loop is bounded by both arrays, so mismatched lengths cannot index past either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (!denied.isEmpty()) onPermissionsDenied(requestCode, denied);
        startCamera();
    }


    void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user chose "don't ask again", only the system settings can grant the permission,
        // so the settings dialog opens. Otherwise the request is made again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();
        } else {
            requestPermission();
        }
    }

}
