/*
 * Binds a preview and an ImageCapture use case to the chosen camera. It turns either a captured
 * photo or a gallery pick into a JPEG in the app's external pictures folder. Both paths meet in
 * returnFace, which decodes that file, scales it, runs it through the TensorFlow Lite model and
 * hands the embedding, file URI and bitmap back before finishing. Switching cameras rebinds
 * everything and replaces imageCapture. takePhoto does nothing until the first binding has set it.
 */
package com.bratador.trakomadmin.views.activities.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.bratador.trakomadmin.databinding.ActivityAddFaceRegistrationBinding;
import com.bratador.trakomadmin.facerecognize.ImageValidator;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.views.dialog.CameraBottomDialog;
import com.google.common.util.concurrent.ListenableFuture;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

/**
 * Captures a student's face for FRRegistrationActivity: the add button takes a picture from the
 * camera preview (the gallery button picks one instead), which is saved as a JPEG and turned into
 * the face embedding by the face model, fed as ImageValidator feeds it (112x112 RGB, mean and std
 * 128). Returns RESULT_OK with "result" (float[1][192]), "uri" (the JPEG) and "bitmap" (the face).
 */
public class AddFaceRecognizeActivity extends AppCompatActivity {
    /**
     * Side of the square model input in pixels; the input buffer and the pixel array are sized
     * from it.
     */
    private static final int INPUT_SIZE = 112;
    /**
     * Each channel value v becomes (v - 128) / 128, so 0 maps to -1.0 and 255 to about 0.992.
     */
    private static final float IMAGE_MEAN = 128.0f;
    private static final float IMAGE_STD = 128.0f;

    private ActivityAddFaceRegistrationBinding binding;
    private ImageCapture imageCapture;
    private CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;

    /**
     * Registered as a field initialiser because a result launcher must be registered before the
     * activity starts. A cancelled pick, or one without data, leaves the screen open with nothing
     * returned.
     */
    private final ActivityResultLauncher<Intent> pickImage = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null && result.getResultCode() == RESULT_OK) {
            savePickedImage(result.getData().getData());
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddFaceRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.addFaceBtn.setOnClickListener(v -> takePhoto());
        binding.galleryBtn.setOnClickListener(v -> pickImage.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        binding.button5.setOnClickListener(v -> {
            cameraSelector = cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA
                    ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA;
            startCamera();
        });
        startCamera();
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The provider future completes asynchronously. The listener runs on the main thread,
        // where the use cases are bound.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                // A new ImageCapture on every start keeps the field pointing at the use case bound
                // to the current camera.
                imageCapture = new ImageCapture.Builder().build();
                // Unbinding first keeps a camera switch from leaving the old camera's use cases
                // bound beside the new ones.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        // imageCapture is null until the provider listener has bound the first one, so a tap
        // before then is ignored.
        if (imageCapture == null) return;
        final File photoFile = newPhotoFile();
        // The picture is written straight to photoFile. The callback runs on the main thread, so
        // returnFace can set the result and finish there.
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(photoFile).build(), ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                returnFace(photoFile);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                // On failure the activity stays open for another try.
                Commonutils.showtoast("Photo capture failed", AddFaceRecognizeActivity.this);
            }
        });
    }

    /**
     * The picked picture is saved as a JPEG of its own, like a captured one.
     */
    private void savePickedImage(Uri uri) {
        File photoFile = newPhotoFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(photoFile)) {
            // The picture is re-encoded at quality 95, not copied, so the file is a JPEG whatever
            // format was picked. A stream the decoder cannot read ends in the same toast.
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            Commonutils.showtoast("Could not read the picture", this);
            return;
        }
        returnFace(photoFile);
    }

    private File newPhotoFile() {
        // The folder is FRRegistrationActivity.IMAGE_DIR under the app-specific external pictures
        // directory. mkdirs does nothing when it already exists.
        File photoDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), FRRegistrationActivity.IMAGE_DIR);
        photoDir.mkdirs();
        // The file is named from the current time in CameraBottomDialog.FILENAME_FORMAT, plus
        // .jpg.
        return new File(photoDir, new SimpleDateFormat(CameraBottomDialog.FILENAME_FORMAT, Locale.ENGLISH).format(System.currentTimeMillis()) + ".jpg");
    }

    private void returnFace(File photoFile) {
        // The whole picture is scaled with filtering to 112x112 without cropping. A 480x640 photo,
        // for example, is scaled by about 0.233 across and 0.175 down.
        Bitmap face = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photoFile.getPath()), INPUT_SIZE, INPUT_SIZE, true);
        try {
            Intent data = new Intent();
            // faceEmbedding throws IOException when the model cannot be loaded. No result is then
            // set, and the activity stays open.
            data.putExtra("result", faceEmbedding(face));
            data.putExtra("uri", Uri.fromFile(photoFile));
            // A 112x112 ARGB_8888 bitmap holds 112*112*4 = 50,176 bytes of pixels, small enough to
            // travel as a Parcelable extra.
            data.putExtra("bitmap", face);
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            Commonutils.showtoast("Face model not available", this);
        }
    }

    private float[][] faceEmbedding(Bitmap face) throws IOException {
        // 4 bytes per float times 3 channels per pixel gives 112*112*3*4 = 150,528 bytes. The
        // buffer is direct and in native byte order, as the interpreter reads it.
        ByteBuffer input = ByteBuffer.allocateDirect(INPUT_SIZE * INPUT_SIZE * 3 * 4).order(ByteOrder.nativeOrder());
        int[] pixels = new int[INPUT_SIZE * INPUT_SIZE];
        // getPixels yields packed ARGB ints row by row. The shifts below take red, green and blue
        // in that order and drop alpha.
        face.getPixels(pixels, 0, INPUT_SIZE, 0, 0, INPUT_SIZE, INPUT_SIZE);
        for (int pixel : pixels) {
            input.putFloat((((pixel >> 16) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
            input.putFloat((((pixel >> 8) & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
            input.putFloat(((pixel & 0xFF) - IMAGE_MEAN) / IMAGE_STD);
        }
        // The output shape is a batch of one row of ImageValidator.OUTPUT_SIZE floats.
        float[][] embedding = new float[1][ImageValidator.OUTPUT_SIZE];
        // The model is memory-mapped from the assets, and a new interpreter is built for each face
        // and closed after its one run.
        Interpreter interpreter = new Interpreter(FileUtil.loadMappedFile(this, "mobile_face_net.tflite"), new Interpreter.Options());
        interpreter.run(input, embedding);
        interpreter.close();
        return embedding;
    }
}
