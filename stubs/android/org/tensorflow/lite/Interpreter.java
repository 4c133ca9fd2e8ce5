// Stand-in for TensorFlow Lite's Interpreter: the served tensorflow-lite-api AAR has only the API,
// and the native interpreter does not load on this JVM. It keeps the model buffer without parsing
// it and acts as a fixed face-embedding model: one 1x112x112x3 FLOAT32 input, one 1x192 FLOAT32
// output holding the mean of each colour channel over an 8x8 grid of 14x14-pixel cells, so the
// same picture gives the same embedding and different pictures differ.

package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

    private static final int SIZE = 112;
    private static final int CHANNELS = 3;
    private static final int GRID = 8;
    private static final int CELL = SIZE / GRID;
    private static final int EMBEDDING = GRID * GRID * CHANNELS;

    private final ByteBuffer model;
    private final FloatTensor input = new FloatTensor(0, "input", new int[] {1, SIZE, SIZE, CHANNELS});
    private final FloatTensor output = new FloatTensor(1, "embedding", new int[] {1, EMBEDDING});
    private boolean closed;

    public Interpreter(ByteBuffer byteBuffer, Options options) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
        }
        // Unlike TensorFlow Lite, whose Interpreter parses the model here and throws on a buffer
        // that does not hold a valid model, this stub never reads the buffer and ignores the
        // options, so any non-null buffer is accepted and the same fixed embedding is computed
        // whatever model was given.
        this.model = byteBuffer;
    }

    public void run(Object input, Object output) {
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, output);
        runForMultipleInputsOutputs(new Object[] {input}, outputs);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        checkNotClosed();
        if (inputs == null || inputs.length != 1) {
            throw new IllegalArgumentException("Invalid input: the model has 1 input tensor.");
        }
        if (outputs == null || outputs.isEmpty()) {
            throw new IllegalArgumentException("Input error: Outputs should not be null or empty.");
        }
        for (Integer index : outputs.keySet()) {
            if (index == null || index != 0) {
                throw new IllegalArgumentException("Invalid output tensor index: " + index);
            }
        }
        readInto(input, inputs[0]);
        embed(input.data, output.data);
        writeFrom(output, outputs.get(0));
    }

    public Tensor getInputTensor(int inputIndex) {
        checkNotClosed();
        if (inputIndex != 0) {
            throw new IllegalArgumentException("Invalid input tensor index: " + inputIndex);
        }
        return input;
    }

    public Tensor getOutputTensor(int outputIndex) {
        checkNotClosed();
        if (outputIndex != 0) {
            throw new IllegalArgumentException("Invalid output tensor index: " + outputIndex);
        }
        return output;
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }

    /** Mean of each channel over each 14x14 cell; values are ordered cell row, cell column, channel. */
    private static void embed(float[] pixels, float[] embedding) {
        Arrays.fill(embedding, 0f);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int cell = (y / CELL) * GRID + x / CELL;
                for (int c = 0; c < CHANNELS; c++) {
                    embedding[cell * CHANNELS + c] += pixels[(y * SIZE + x) * CHANNELS + c];
                }
            }
        }
        for (int i = 0; i < embedding.length; i++) {
            embedding[i] /= CELL * CELL;
        }
    }

    /**
     * Copies a ByteBuffer (the whole buffer, whatever its position), a FloatBuffer or a nested
     * float array of the tensor's shape into the tensor.
     */
    private static void readInto(FloatTensor tensor, Object source) {
        float[] data = tensor.data;
        if (source instanceof ByteBuffer) {
            ByteBuffer bytes = (ByteBuffer) source;
            checkBytes(tensor, bytes.capacity());
            ByteBuffer view = bytes.duplicate().order(bytes.order());
            for (int i = 0; i < data.length; i++) {
                data[i] = view.getFloat(i * 4);
            }
        } else if (source instanceof FloatBuffer) {
            FloatBuffer floats = (FloatBuffer) source;
            checkBytes(tensor, floats.capacity() * 4);
            for (int i = 0; i < data.length; i++) {
                data[i] = floats.get(i);
            }
        } else if (source != null && source.getClass().isArray()) {
            checkShape(tensor, source);
            int[] position = {0};
            flatten(source, data, position);
        } else {
            throw new IllegalArgumentException("DataType error: cannot resolve DataType of "
                    + (source == null ? "null" : source.getClass().getName()));
        }
    }

    /** Copies the tensor into a ByteBuffer or FloatBuffer (from its position) or a float array. */
    private static void writeFrom(FloatTensor tensor, Object target) {
        float[] data = tensor.data;
        if (target instanceof ByteBuffer) {
            ByteBuffer bytes = (ByteBuffer) target;
            checkBytes(tensor, bytes.capacity());
            for (float value : data) {
                bytes.putFloat(value);
            }
        } else if (target instanceof FloatBuffer) {
            FloatBuffer floats = (FloatBuffer) target;
            checkBytes(tensor, floats.capacity() * 4);
            floats.put(data);
        } else if (target != null && target.getClass().isArray()) {
            checkShape(tensor, target);
            int[] position = {0};
            unflatten(data, target, position);
        } else {
            throw new IllegalArgumentException("DataType error: cannot resolve DataType of "
                    + (target == null ? "null" : target.getClass().getName()));
        }
    }

    private static void checkBytes(FloatTensor tensor, int bytes) {
        if (bytes != tensor.numBytes()) {
            throw new IllegalArgumentException("Cannot copy between a TensorFlowLite tensor ("
                    + tensor.name() + ") with " + tensor.numBytes() + " bytes and a Java Buffer with "
                    + bytes + " bytes.");
        }
    }

    private static void checkShape(FloatTensor tensor, Object array) {
        int[] shape = new int[tensor.numDimensions()];
        Object level = array;
        for (int d = 0; d < shape.length; d++) {
            if (level == null || !level.getClass().isArray()) {
                shape = null;
                break;
            }
            shape[d] = java.lang.reflect.Array.getLength(level);
            level = shape[d] > 0 ? java.lang.reflect.Array.get(level, 0) : null;
        }
        if (shape == null || !Arrays.equals(shape, tensor.shape()) || !(level instanceof Float)) {
            throw new IllegalArgumentException("Cannot copy between a TensorFlowLite tensor ("
                    + tensor.name() + ") with shape " + Arrays.toString(tensor.shape())
                    + " and a Java object of type " + array.getClass().getSimpleName());
        }
    }

    private static void flatten(Object array, float[] data, int[] position) {
        if (array instanceof float[]) {
            float[] row = (float[]) array;
            System.arraycopy(row, 0, data, position[0], row.length);
            position[0] += row.length;
        } else {
            for (Object part : (Object[]) array) {
                flatten(part, data, position);
            }
        }
    }

    private static void unflatten(float[] data, Object array, int[] position) {
        if (array instanceof float[]) {
            float[] row = (float[]) array;
            System.arraycopy(data, position[0], row, 0, row.length);
            position[0] += row.length;
        } else {
            for (Object part : (Object[]) array) {
                unflatten(data, part, position);
            }
        }
    }

    /** Interpreter settings; the fixed model has nothing to tune. */
    public static class Options extends InterpreterApi.Options {
        public Options() {
        }
    }

    /** A FLOAT32 tensor holding the values of the last run. */
    private static final class FloatTensor implements Tensor {
        private final int index;
        private final String name;
        private final int[] shape;
        final float[] data;

        FloatTensor(int index, String name, int[] shape) {
            this.index = index;
            this.name = name;
            this.shape = shape;
            int elements = 1;
            for (int dimension : shape) {
                elements *= dimension;
            }
            this.data = new float[elements];
        }

        @Override
        public DataType dataType() {
            return DataType.FLOAT32;
        }

        @Override
        public int numDimensions() {
            return shape.length;
        }

        @Override
        public int numBytes() {
            return data.length * 4;
        }

        @Override
        public int numElements() {
            return data.length;
        }

        @Override
        public int[] shape() {
            return shape.clone();
        }

        @Override
        public int[] shapeSignature() {
            return shape.clone();
        }

        @Override
        public int index() {
            return index;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public QuantizationParams quantizationParams() {
            return new QuantizationParams(0f, 0);
        }

        @Override
        public ByteBuffer asReadOnlyBuffer() {
            ByteBuffer buffer = ByteBuffer.allocate(numBytes()).order(ByteOrder.nativeOrder());
            buffer.asFloatBuffer().put(data);
            return buffer.asReadOnlyBuffer().order(ByteOrder.nativeOrder());
        }
    }
}
