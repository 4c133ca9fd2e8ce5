// Stand-in for CameraX's ProcessCameraProvider: CameraX never delivers a frame or a picture under
// Robolectric, so the app's camera API is replaced. Binds use cases to a lifecycle: they run while
// it is started, pause when it stops and are unbound when it is destroyed. The fake device has a
// front and a back camera, both showing the trakom.camera.image picture (see UseCase).

package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one Binding per lifecycle owner, which is both the returned Camera and a lifecycle
 * observer: its use cases tick while the owner is started, pause when it stops, and are unbound
 * and dropped when it is destroyed. Calls must come from the main thread.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<LifecycleOwner, Binding> bindings = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    /** The process's provider, in a future that is already complete. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Complete at once, unlike CameraX, whose provider finishes initialising in the
        // background.
        return new DoneFuture<>(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        checkMainThread();
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (UseCase useCase : useCases) {
            Binding owner = bindingOf(useCase);
            if (owner != null && owner.lifecycleOwner != lifecycleOwner) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
            }
        }
        Binding binding = bindings.get(lifecycleOwner);
        if (binding != null && binding.selector != cameraSelector && !binding.useCases.isEmpty()) {
            throw new IllegalArgumentException(
                    "Multiple LifecycleCameras with use cases are registered to the same LifecycleOwner.");
        }
        if (binding == null) {
            binding = new Binding(lifecycleOwner);
            bindings.put(lifecycleOwner, binding);
            lifecycleOwner.getLifecycle().addObserver(binding);
        }
        // The selector is never checked against the cameras, unlike CameraX, which throws when no
        // camera matches; every lens shows the same fake image.
        binding.selector = cameraSelector;
        boolean started = lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        for (UseCase useCase : useCases) {
            if (!binding.useCases.contains(useCase)) {
                binding.useCases.add(useCase);
                useCase.bindToCamera(binding);
                useCase.setActive(started);
            }
        }
        return binding;
    }

    public void unbind(UseCase... useCases) {
        checkMainThread();
        for (UseCase useCase : useCases) {
            Binding binding = bindingOf(useCase);
            if (binding != null) {
                binding.useCases.remove(useCase);
                useCase.unbindFromCamera();
            }
        }
    }

    public void unbindAll() {
        checkMainThread();
        for (Binding binding : bindings.values()) {
            for (UseCase useCase : binding.useCases) {
                useCase.unbindFromCamera();
            }
            binding.useCases.clear();
        }
    }

    /** True for the front and back lenses (and for any lens). */
    public boolean hasCamera(CameraSelector cameraSelector) throws CameraInfoUnavailableException {
        Integer lens = cameraSelector.getLensFacing();
        // A fixed answer rather than a query of the device: no lens, front or back gives true, and
        // any other lens value gives false.
        return lens == null || lens == CameraSelector.LENS_FACING_FRONT
                || lens == CameraSelector.LENS_FACING_BACK;
    }

    private Binding bindingOf(UseCase useCase) {
        for (Binding binding : bindings.values()) {
            if (binding.useCases.contains(useCase)) {
                return binding;
            }
        }
        return null;
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    /** The camera of one lifecycle owner and the use cases bound to it. */
    private final class Binding implements Camera, LifecycleEventObserver {
        final LifecycleOwner lifecycleOwner;
        final List<UseCase> useCases = new ArrayList<>();
        CameraSelector selector;

        Binding(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : useCases) {
                    useCase.unbindFromCamera();
                }
                useCases.clear();
                source.getLifecycle().removeObserver(this);
                bindings.remove(source);
                return;
            }
            boolean started = event.getTargetState().isAtLeast(Lifecycle.State.STARTED);
            for (UseCase useCase : useCases) {
                useCase.setActive(started);
            }
        }
    }

    /** A future that already holds its value; listeners run at once on their executor. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
