package obfuscated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceViaHeapImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for media3's Transformer (media3-transformer is not served here). It does not
 * re-encode: start() remuxes the input MP4 into the output file with isoparser on a worker thread;
 * the composition's effects and the encoder settings are kept but not applied. As the transformer
 * does, it reports to its listeners on the looper of the thread that built it, and reports nothing
 * once cancelled.
 */
public final class Transcoder {

    public interface Listener {
        void onTransformationCompleted(MediaItem inputMediaItem, TransformResult result);

        void onTransformationError(MediaItem inputMediaItem, TransformResult result, TransformError error);
    }

    public static final class Builder {
        private final Looper looper;
        private final List<Listener> listeners = new ArrayList<>();
        private EncoderFactory encoderFactory;

        /** The context is not needed by the stand-in; the calling thread's looper (or main) is kept. */
        public Builder(Context context) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Builder setEncoderFactory(EncoderFactory factory) {
            encoderFactory = factory;
            return this;
        }

        public Transcoder build() {
            return new Transcoder(this);
        }
    }

    private final Handler handler;
    private final List<Listener> listeners;
    /** Kept as the transformer keeps it; the stand-in encodes nothing. */
    public final EncoderFactory encoderFactory;
    private volatile Thread worker;
    private volatile boolean cancelled;

    private Transcoder(Builder builder) {
        handler = new Handler(builder.looper);
        listeners = new ArrayList<>(builder.listeners);
        encoderFactory = builder.encoderFactory;
    }

    /** Writes the item's media to path; the listeners hear of the result on the builder's looper. */
    public void start(Composition composition, String path) {
        if (worker != null) {
            throw new IllegalStateException("An export is already in progress");
        }
        final MediaItem item = composition.mediaItem;
        final File output = new File(path);
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                TransformError error = null;
                try {
                    remux(new File(item.localConfiguration.uri.getPath()), output);
                } catch (Exception e) {
                    error = new TransformError("Export failed for " + item.localConfiguration.uri, e);
                }
                final TransformError failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        worker = null;
                        if (cancelled) {
                            return;
                        }
                        TransformResult result = new TransformResult(output.length());
                        for (Listener listener : listeners) {
                            if (failure == null) {
                                listener.onTransformationCompleted(item, result);
                            } else {
                                listener.onTransformationError(item, result, failure);
                            }
                        }
                    }
                });
            }
        }, "Transcoder");
        worker.start();
    }

    /** Stops the export in progress, if any; its listeners are not called. */
    public void cancel() {
        cancelled = true;
        Thread running = worker;
        if (running != null) {
            running.interrupt();
        }
    }

    private static void remux(File input, File output) throws IOException {
        Movie movie = MovieCreator.build(new FileDataSourceViaHeapImpl(input.getAbsolutePath()));
        if (movie.getTracks().isEmpty()) {
            throw new IOException("No tracks in " + input);
        }
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream out = new FileOutputStream(output)) {
            container.writeContainer(out.getChannel());
        }
    }
}
