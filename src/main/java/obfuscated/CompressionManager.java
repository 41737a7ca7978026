package obfuscated;

import androidx.media3.common.MediaItem;

import com.google.common.collect.ImmutableList;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** Runs video compression jobs one at a time and hands each result (or the original on error) to the UI. */
public class CompressionManager {
    private static final String TAG = "CompressionManager";

    private static CompressionManager instance;

    public volatile boolean isCompressing;
    private Transcoder transcoder;
    private CompressionJob currentJob;

    public static synchronized CompressionManager getInstance() {
        if (instance == null) {
            instance = new CompressionManager();
        }
        return instance;
    }

    /** Starts the job at its target height and bitrate; a job still running is cancelled first. */
    public synchronized void startCompression(final CompressionJob job) {
        cancelCompression();
        currentJob = job;
        isCompressing = true;
        LogHelper.logDebug(TAG, "startCompression " + job.getInputPath() + " -> " + job.getOutputPath());
        Composition composition = new Composition.Builder(MediaItem.fromUri(job.getInputPath()))
                .setEffects(new Effects(ImmutableList.of(), ImmutableList.of(Presentation.createForHeight(job.getHeight()))))
                .build();
        EncoderFactory encoderFactory = new EncoderFactory.Builder(ActivityTracker.getAppContext())
                .setRequestedVideoEncoderSettings(new VideoEncoderSettings.Builder().setBitrate(job.getBitrate()).build())
                .build();
        transcoder = new Transcoder.Builder(ActivityTracker.getAppContext())
                .addListener(new Transcoder.Listener() {
                    @Override
                    public void onTransformationCompleted(MediaItem inputMediaItem, TransformResult result) {
                        onCompressionComplete(job, false, false);
                    }

                    @Override
                    public void onTransformationError(MediaItem inputMediaItem, TransformResult result, TransformError error) {
                        LogHelper.logDebug(TAG, "compression failed: " + error.getMessage());
                        onCompressionComplete(job, true, true);
                    }
                })
                .setEncoderFactory(encoderFactory)
                .build();
        transcoder.start(composition, job.getOutputPath());
    }

    /**
     * A job ended. Without error its attachment info is pointed at the compressed file; on error
     * the partial output is removed and the original is passed, flagged. compression is handed on
     * to passAttachmentToUi.
     */
    public void onCompressionComplete(CompressionJob job, boolean error, boolean compression) {
        synchronized (this) {
            if (job == currentJob) {
                currentJob = null;
                transcoder = null;
            }
            isCompressing = false;
        }
        JSONObject attachment = job.getAttachmentInfo();
        File output = new File(job.getOutputPath());
        try {
            if (error) {
                output.delete();
            } else {
                attachment.put("filePath", output.getParent() + "/");
                attachment.put("fileName", output.getName());
            }
        } catch (JSONException e) {
            LogHelper.logDebug(TAG, "onCompressionComplete: " + e.getMessage());
        }
        LogHelper.logDebug(TAG, "onCompressionComplete error " + error + ", file " + (error ? job.getInputPath() : output));
        MultimediaOperations.getInstance().passAttachmentToUi(attachment, error, compression);
    }

    /** Stops the running job; its partial output is removed and nothing goes to the UI. */
    public synchronized void cancelCompression() {
        if (transcoder != null) {
            transcoder.cancel();
            transcoder = null;
        }
        if (currentJob != null) {
            new File(currentJob.getOutputPath()).delete();
            LogHelper.logDebug(TAG, "cancelled " + currentJob.getInputPath());
            currentJob = null;
        }
        isCompressing = false;
    }

    public void stopCompression() {
        cancelCompression();
    }
}
