/*
 * Draws a strip of video frames across the view. Each call to setVideo and each size change starts
 * a load on a worker thread. The load opens the video with MediaMetadataRetriever, takes frames at
 * even times, scales each one to fill one slot, and posts the list back to the UI thread. Only the
 * newest load's result replaces mFrames and triggers a redraw, and onDraw lays the held frames
 * from left to right.
 */
package com.fenmezo.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obfuscated.LogHelper;

/**
 * A time line of the video: frames taken at even times across it, side by side over the view's
 * width, each as high as the view.
 */
public class TimeLine extends View {
    private static final String TAG = "TimeLine";

    private Uri mVideoUri;
    /**
     * The list is replaced whole and never changed after it is published; it stays empty until the
     * first load finishes.
     */
    private volatile List<Bitmap> mFrames = Collections.emptyList();
    /**
     * Incremented on every load request and compared in the posted result, so an older load's
     * frames are dropped.
     */
    private int mLoad;

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        mVideoUri = uri;
        loadFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The number of frames and their size depend on width and height, so any resize reloads
        // them.
        loadFrames();
    }

    /** Takes the frames on a worker thread; a newer load (new video or size) wins. */
    private void loadFrames() {
        final Uri uri = mVideoUri;
        final int width = getWidth();
        final int height = getHeight();
        // Incremented before the early return, so clearing the video or a zero size still makes a
        // load in flight drop its result.
        final int load = ++mLoad;
        if (uri == null || width == 0 || height == 0) {
            return;
        }
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> frames = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The metadata gives milliseconds and getFrameAtTime takes microseconds; with
                    // no duration every frame is taken at time 0.
                    long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                    // The number of square slots that fit: for example, width 1000 and height 120
                    // give 8, and a view taller than it is wide gives 1.
                    int count = Math.max(1, width / height);
                    // Rounded up so the slots cover the whole width: 1000 over 7 gives 143, and 7
                    // frames span 1001 px.
                    int frameWidth = (int) Math.ceil(width / (double) count);
                    for (int i = 0; i < count; i++) {
                        // Frame i is at i/count of the duration: 10 s with 8 slots puts frame 3 at
                        // 3,750,000 µs, or the nearest sync frame to it.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // A missing frame is skipped, so the strip can end short of the right
                        // edge.
                        if (frame != null) {
                            frames.add(Bitmap.createScaledBitmap(frame, frameWidth, height, false));
                        }
                    }
                } catch (RuntimeException e) {
                    // A failure ends the loop, but the frames taken so far are still posted.
                    LogHelper.logDebug(TAG, "frames of " + uri + " not read: " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        LogHelper.logDebug(TAG, "release failed: " + e.getMessage());
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == mLoad) {
                            mFrames = frames;
                            invalidate();
                        }
                    }
                });
            }
        }, "TimeLineFrames").start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        for (Bitmap frame : mFrames) {
            canvas.drawBitmap(frame, x, 0, null);
            // Each frame is frameWidth wide, so x steps one slot at a time.
            x += frame.getWidth();
        }
    }
}
