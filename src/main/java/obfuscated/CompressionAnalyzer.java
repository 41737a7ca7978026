/*
 * isCompressionNeeded reads a video's size, bitrate, capture frame rate and rotation, caps each
 * against the limits and keeps the capped values in fields, then returns whether the video exceeds
 * them. The getters report those fields, so they describe the last analysed file and hold zeros or
 * null before any call. The audio bitrate, codec, profile and level are constants.
 */
package obfuscated;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/**
 * Reads a video's metadata and chooses the compression target: at most 360 lines, 1 Mbit/s
 * video, 30 fps and 64 kbit/s AAC, encoded as H.264 baseline. The getters give that target.
 */
public class CompressionAnalyzer {
    private static final String TAG = "CompressionAnalyzer";
    public static final int MAX_HEIGHT = 360;
    public static final int MAX_BITRATE = 1000000;
    public static final int MAX_FRAME_RATE = 30;
    public static final int AUDIO_BITRATE = 64000;

    private String inputPath;
    private int height;
    private int bitrate;
    private int frameRate;
    private int rotation;

    /**
     * True when the video at path is taller (on its short side) or of a higher bitrate than the
     * target. A file whose metadata cannot be read is not compressed.
     */
    public boolean isCompressionNeeded(String path) {
        // Set before reading, so it holds the path even when the read fails and false is returned.
        inputPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoHeight = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoBitrate = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            int videoFrameRate = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            rotation = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The short side is used so portrait and landscape videos are judged alike: 1920x1080
            // gives 1080, capped to 360; 640x480 gives 480, capped to 360 and needing compression;
            // 320x240 stays 240.
            int shortSide = Math.min(width, videoHeight);
            height = Math.min(shortSide, MAX_HEIGHT);
            // A missing bitrate reads as 0 and falls back to the cap: 4,000,000 becomes 1,000,000,
            // 800,000 stays 800,000.
            bitrate = videoBitrate > 0 ? Math.min(videoBitrate, MAX_BITRATE) : MAX_BITRATE;
            frameRate = videoFrameRate > 0 ? Math.min(videoFrameRate, MAX_FRAME_RATE) : MAX_FRAME_RATE;
            // Frame rate never decides, and a missing bitrate (0) alone cannot trigger
            // compression.
            boolean needed = shortSide > MAX_HEIGHT || videoBitrate > MAX_BITRATE;
            LogHelper.logDebug(TAG, "isCompressionNeeded " + path + ": " + width + "x" + videoHeight + ", "
                    + videoBitrate + " bit/s -> " + needed);
            return needed;
        } catch (RuntimeException e) {
            LogHelper.logDebug(TAG, "isCompressionNeeded: cannot read " + path + ": " + e.getMessage());
            return false;
        } finally {
            // Release has its own try so a failure there only logs and does not replace the
            // returned result.
            try {
                retriever.release();
            } catch (Exception e) {
                LogHelper.logDebug(TAG, "release failed: " + e.getMessage());
            }
        }
    }

    private static int readInt(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        // Values may be decimal, e.g. "29.97" becomes 29; a missing key gives 0, and a non-numeric
        // value throws NumberFormatException, which the caller's catch turns into false.
        return value == null ? 0 : (int) Float.parseFloat(value);
    }

    public String getInputPath() {
        return inputPath;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getRotation() {
        return rotation;
    }

    public int getAudioBitrate() {
        return AUDIO_BITRATE;
    }

    public String getCodec() {
        return MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    public int getProfile() {
        return MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
    }

    public int getLevel() {
        return MediaCodecInfo.CodecProfileLevel.AVCLevel3;
    }
}
