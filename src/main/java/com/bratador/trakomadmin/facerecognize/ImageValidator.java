/*
 * Computes face embeddings with a TensorFlow Lite model loaded from the app's assets and compares
 * them by Euclidean distance. The constructor memory-maps the model and builds the interpreter, so
 * construction fails with IOException if the asset cannot be opened. validateImages compares two
 * bitmaps, or a bitmap against given embeddings, through runInference. validateRecognizedPerson
 * instead packs pixels itself in preprocess and ranks the registered map, whose Recognition extras
 * must hold float[1][OUTPUT_SIZE] embeddings. The inner Validate runnable runs that ranking on a
 * bitmap and hands the result to a listener.
 */
package com.bratador.trakomadmin.facerecognize;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.util.Pair;

import com.bratador.trakomadmin.interfaces.ObjectResultListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class ImageValidator {
    private Interpreter interpreter;
    // Model parameters
    String modelFile = "mobile_face_net.tflite";
    /**
     * preprocess reads a 112 by 112 grid with 3 channels of 4-byte floats, so its buffer is
     * 112*112*3*4 = 150528 bytes.
     */
    int inputSize = 112;  // Input size for model
    /**
     * False selects the float branch in preprocess. True would write one raw byte per channel
     * instead.
     */
    boolean isModelQuantized = false;
    /**
     * This is the embedding length allocated by validateRecognizedPerson as float[1][192].
     * runInference instead takes its output shape from the model itself.
     */
    public static int OUTPUT_SIZE = 192; // Output size of model
    /**
     * Each channel value c becomes (c-128)/128, so 0 maps to -1.0 and 255 maps to 127/128 =
     * 0.9921875.
     */
    float IMAGE_MEAN = 128.0f;
    float IMAGE_STD = 128.0f;
    /**
     * Shared by reference with the caller and replaceable through setRegistered. Each value's
     * extra carries that face's stored embedding.
     */
    private HashMap<String, SimilarityClassifier.Recognition> registered = new HashMap<>();
    private Activity activity;

    public ImageValidator(Activity activity,HashMap<String, SimilarityClassifier.Recognition> registered) throws IOException {
        // Load the TFLite model
        this.activity = activity;
       this.registered = registered;
        Interpreter.Options tfliteOptions = new Interpreter.Options();
        // Initialize TensorFlow Lite Interpreter
        interpreter = new Interpreter(loadModelFile(activity, modelFile),tfliteOptions);
    }


    public void setRegistered(HashMap<String, SimilarityClassifier.Recognition> registered) {
        this.registered = registered;
    }

    private ByteBuffer loadModelFile(String modelFile) throws IOException {
        return ByteBuffer.allocateDirect(1024);
    }

    /**
     * An asset's descriptor points into the package file, so only the region from its start offset
     * for its declared length is mapped. The mapping stays usable after the stream and channel
     * close.
     */
    private MappedByteBuffer loadModelFile(Activity activity, String modelFile) throws IOException {
        // Load TFLite model from assets
        try (AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(modelFile);
             FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = inputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    // Function to validate two images
    public float validateImages(Bitmap image1, Bitmap image2) {
        // Run inference on both images and calculate the distance
        TensorImage tensorImage1 = new TensorImage(DataType.FLOAT32);
        tensorImage1.load(image1);
        TensorImage tensorImage2 = new TensorImage(DataType.FLOAT32);
        tensorImage2.load(image2);
        float[] embeddings1 = runInference(tensorImage1);
        float[] embeddings2 = runInference(tensorImage2);
        // The result is a distance, not a similarity score: smaller means closer, and 0 means
        // identical embeddings.
        return calculateSimilarity(embeddings1, embeddings2);
    }

    /**
     * embeddings2 must be as long as the model's output, or calculateSimilarity throws
     * IllegalArgumentException.
     */
    public float validateImages(Bitmap image1, float[] embeddings2) {
        // Run inference on the image and calculate the distance to the given embeddings
        TensorImage tensorImage1 = new TensorImage(DataType.FLOAT32);
        tensorImage1.load(image1);
        float[] embeddings1 = runInference(tensorImage1);
        return calculateSimilarity(embeddings1, embeddings2);
    }

    public List<Pair<SimilarityClassifier.Recognition, Float>> validateRecognizedPerson(Bitmap image1) {
        // Run inference on the image and compare with the registered faces
        float[][] embeddings1 = new float[1][OUTPUT_SIZE];
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, embeddings1);
        // With no interpreter the embeddings stay all zeros, so each registered face is ranked by
        // its distance from the zero vector.
        if(interpreter != null) {
            Object[] inputArray = preprocess(image1);
            interpreter.runForMultipleInputsOutputs(inputArray, outputMap);
        }
        try {
            // Blocks the calling thread for 100 ms before ranking. An interruption is swallowed
            // and ranking proceeds.
            Thread.sleep(100);
        }catch (Exception exception){

        }
        // Returns the nearest and second-nearest registered entries for this face.
        return calculateSimilarity(embeddings1[0]);
    }

    // Function to run inference on the model for a given image
    private float[] runInference(TensorImage tensorImage) {
        // Normalized as preprocess does, so the embeddings compare with the registered ones.
        tensorImage = new ImageProcessor.Builder().add(new NormalizeOp(IMAGE_MEAN, IMAGE_STD)).build().process(tensorImage);
        // Create TensorBuffer for output
        TensorBuffer outputBuffer = TensorBuffer.createFixedSize(interpreter.getOutputTensor(0).shape(), interpreter.getOutputTensor(0).dataType());
        // Run inference
        interpreter.run(tensorImage.getBuffer(), outputBuffer.getBuffer());
        // No resizing happens here, so the bitmap must already match the model's input size.
        return outputBuffer.getFloatArray();
    }

    /**
     * Expects a 112 by 112 bitmap. getPixels writes rows of width getWidth into a 112*112 array,
     * and the loop reads that array back as 112-pixel rows.
     */
    Object[] preprocess(Bitmap bm) {
        // Load input data
        ByteBuffer input = ByteBuffer.allocateDirect(1 * inputSize * inputSize * 3 * 4);
        // Native byte order, so the floats written here read back correctly when the interpreter
        // consumes the buffer.
        input.order(ByteOrder.nativeOrder());
        int[] intValues = new int[inputSize * inputSize];
        bm.getPixels(intValues, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        int pixel = 0;
        input.rewind();
        for (int i = 0; i < inputSize; ++i) {
            for (int j = 0; j < inputSize; ++j) {
                // Each int is ARGB: bits 16-23 are red, 8-15 green and 0-7 blue, and alpha is
                // dropped. For 0xFF804020 the floats are red (128-128)/128 = 0.0, green
                // (64-128)/128 = -0.5 and blue (32-128)/128 = -0.75.
                final int val = intValues[pixel++];
                if (isModelQuantized) {
                    // Quantized model
                    input.put((byte) ((val >> 16) & 0xFF));
                    input.put((byte) ((val >> 8) & 0xFF));
                    input.put((byte) (val & 0xFF));
                }
                else {
                    input.putFloat((((val >> 16) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                    input.putFloat((((val >> 8) & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                    input.putFloat(((val & 0xFF)-IMAGE_MEAN)/IMAGE_STD);
                }
            }
        }
        // runForMultipleInputsOutputs takes an array of inputs, and this buffer is input index 0.
        Object[] inputArray = {input};
        return inputArray;
    }

    /**
     * Returns a Euclidean distance despite the name. For example, [3,0] against [0,4] gives
     * sqrt(9+16) = 5.
     */
    private float calculateSimilarity(float[] embeddings1, float[] embeddings2) {
        if (embeddings1.length != embeddings2.length) {
            throw new IllegalArgumentException("Arrays must have the same length");
        }

        float similarity = 0.0f;
        for (int i = 0; i < embeddings1.length; i++) {
            float diff = embeddings1[i] - embeddings2[i];
            similarity += diff * diff;
        }
        similarity = (float) Math.sqrt(similarity);
        // Euclidean distance between the embeddings
        return similarity;
    }

    /**
     * sNearest is the second nearest entry. With one registered face both slots hold the same
     * pair. An empty map yields two nulls.
     */
    private List<Pair<SimilarityClassifier.Recognition, Float>> calculateSimilarity(float[] embeddings1) {
        List<Pair<SimilarityClassifier.Recognition, Float>> distances = new ArrayList<>();
        Pair<SimilarityClassifier.Recognition,Float> nearest = null;
        Pair<SimilarityClassifier.Recognition,Float> sNearest = null;
        for (Map.Entry<String, SimilarityClassifier.Recognition> entry : registered.entrySet()) {
            final SimilarityClassifier.Recognition result = entry.getValue();
            // An extra that is not a float[][] throws ClassCastException, and a null extra throws
            // when it is indexed.
            final float[][] knownEmb  = ((float[][]) entry.getValue().getExtra());
            float distance = 0;
            for (int i = 0; i < embeddings1.length; i++) {
                float diff = embeddings1[i] - knownEmb[0][i];
                distance = diff*diff + distance;
            }
            distance = (float) Math.sqrt(distance);
            // Trace for distances 0.9, 0.5, 0.7: 0.9 becomes nearest; 0.5 demotes it so second is
            // 0.9; 0.7 is not below 0.5 but is below 0.9, so second becomes 0.7. A tie with
            // nearest falls to the second-slot test, and HashMap iteration order decides ties.
            if (nearest == null || distance < nearest.second) {
                if(nearest == null){
                    nearest = new Pair<>(result, distance);
                }else {
                    sNearest = nearest;
                    nearest = new Pair<>(result, distance);
                }
            } else if (sNearest == null || distance < sNearest.second) {
                sNearest = new Pair<>(result, distance);
            }
        }
        if(sNearest == null)
            sNearest = nearest;
        distances.add(nearest);
        distances.add(sNearest);
        return distances;
    }

    /**
     * Inner class, so each instance runs against its enclosing ImageValidator's interpreter and
     * registered map.
     */
    public class Validate implements Runnable{
        Bitmap bitmap;
        ObjectResultListener listener;
        /**
         * A plain method rather than a constructor. It must be called before run, which
         * dereferences listener and passes bitmap to validateRecognizedPerson.
         */
        public void Validate(Bitmap bitmap, ObjectResultListener listener){
            this.bitmap = bitmap;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.sendObject(validateRecognizedPerson(bitmap));
        }
    }
}
