/*
 * Holds one compression job, filled through setters. Getters exist only for the input and output
 * paths, the attachment info, the height and the bitrate; frame rate, rotation, audio bitrate,
 * codec, profile and level can only be set.
 */
package obfuscated;

import org.json.JSONObject;

/**
 * One video compression for CompressionManager: input and output files, the target settings
 * CompressionAnalyzer chose, and the attachment info to hand to the UI when it ends.
 */
public class CompressionJob {
    private String inputPath;
    /**
     * On error or cancel CompressionManager deletes this file; on success the attachment's
     * filePath becomes its parent plus "/" and fileName its name.
     */
    private String outputPath;
    /**
     * The object passed to the UI when the job ends, changed on success and passed as is on error.
     */
    private JSONObject attachmentInfo;
    /**
     * Given to Presentation.createForHeight as the output height.
     */
    private int height;
    /**
     * Requested from the video encoder as its bitrate.
     */
    private int bitrate;
    private int frameRate;
    private int rotation;
    private int audioBitrate;
    private String codec;
    private int profile;
    private int level;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public JSONObject getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(JSONObject attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
