/*
 * Draws the trim range as a grey band and the played part inside it in blue, both as percentages
 * of the view width. updateProgress sets the played percent, and the range-seek callbacks set the
 * start (index 0) or the end (any other index). The fields are volatile and redraws use
 * postInvalidate, so the callbacks may come from a thread other than the UI thread.
 */
package com.fenmezo.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import obfuscated.ProgressListener;
import obfuscated.RangeSeekListener;

/**
 * A progress bar under the range bar: the selected range, and within it the part already played.
 */
public class CustomProgressBar extends View implements ProgressListener, RangeSeekListener {

    private final Paint mRangePaint = new Paint();
    private final Paint mPlayedPaint = new Paint();
    /**
     * All three values are percents from 0 to 100 of the video. The defaults show the whole range
     * with nothing played.
     */
    private volatile double mStartPercent = 0;
    private volatile double mEndPercent = 100;
    private volatile float mProgressPercent = 0;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRangePaint.setColor(Color.GRAY);
        mPlayedPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    @Override
    public void updateProgress(double time, int max, float progress) {
        // progress is taken as a percent; time and max are not used here.
        mProgressPercent = progress;
        postInvalidate();
    }

    @Override
    public void onCreate(int index, double value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStart(int index, double value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStop(int index, double value, boolean visible) {
        setRange(index, value);
    }

    @Override
    public void onSeek(int index, double value) {
        setRange(index, value);
    }

    private void setRange(int index, double value) {
        if (index == 0) {
            mStartPercent = value;
        } else {
            mEndPercent = value;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float start = (float) (mStartPercent * width / 100);
        float end = (float) (mEndPercent * width / 100);
        // The played edge is clamped into the range. For example, with width 400, start 10 and end
        // 60, the range runs from 40 to 240. Progress 80 gives 320, which is clamped to 240.
        // Progress 5 gives 20, which is raised to 40, so no blue is drawn.
        float played = Math.max(start, Math.min(end, mProgressPercent * width / 100));
        canvas.drawRect(start, 0, end, getHeight(), mRangePaint);
        canvas.drawRect(start, 0, played, getHeight(), mPlayedPaint);
    }
}
