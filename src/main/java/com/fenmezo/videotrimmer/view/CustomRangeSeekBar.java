package com.fenmezo.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import obfuscated.RangeSeekListener;
import obfuscated.SeekThumb;

/**
 * A range bar with two thumbs: the start (index 0) and the end (index 1) of the part of the video
 * to keep, as percentages of the video. Outside the range the bar is shaded.
 */
public class CustomRangeSeekBar extends View {

    /** The thumbs' travel in pixels: the view width less one thumb. */
    public float maxValue;

    private final List<SeekThumb> mThumbs = new ArrayList<>();
    private final List<RangeSeekListener> mListeners = new ArrayList<>();
    private final Paint mShadePaint = new Paint();
    private final Paint mThumbPaint = new Paint();
    private int mActiveThumb = -1;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thumbWidth = Math.round(12 * getResources().getDisplayMetrics().density);
        mThumbs.add(new SeekThumb(thumbWidth, 0));
        mThumbs.add(new SeekThumb(thumbWidth, 100));
        mShadePaint.setColor(Color.argb(160, 0, 0, 0));
        mThumbPaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(RangeSeekListener listener) {
        mListeners.add(listener);
    }

    public List<SeekThumb> getThumbs() {
        return mThumbs;
    }

    /** Moves a thumb to value (percent) and tells the listeners, as a drag does. */
    public void setThumbValue(int index, double value) {
        SeekThumb thumb = mThumbs.get(index);
        thumb.setValue(value);
        thumb.setPosition((float) (value * maxValue / 100.0));
        postInvalidate();
        for (RangeSeekListener listener : mListeners) {
            listener.onSeek(index, value);
        }
    }

    /** Places the thumbs at their values again and gives the listeners the range. */
    public void refreshThumbs() {
        for (int i = 0; i < mThumbs.size(); i++) {
            SeekThumb thumb = mThumbs.get(i);
            thumb.setPosition((float) (thumb.getValue() * maxValue / 100.0));
            for (RangeSeekListener listener : mListeners) {
                listener.onCreate(i, thumb.getValue());
            }
        }
        postInvalidate();
    }

    /** A percentage of the video as a position on the thumbs' travel, for a SeekBar of max maxValue. */
    public int toProgress(float percent) {
        return Math.round(percent * maxValue / 100f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxValue = Math.max(0, w - mThumbs.get(0).getThumbWidth());
        refreshThumbs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SeekThumb start = mThumbs.get(0);
        SeekThumb end = mThumbs.get(1);
        float left = start.getPosition() + start.getThumbWidth();
        float right = end.getPosition();
        canvas.drawRect(0, 0, left, getHeight(), mShadePaint);
        canvas.drawRect(right + end.getThumbWidth(), 0, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(start.getPosition(), 0, left, getHeight(), mThumbPaint);
        canvas.drawRect(right, 0, right + end.getThumbWidth(), getHeight(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActiveThumb = nearestThumb(x);
                if (mActiveThumb < 0) {
                    return false;
                }
                for (RangeSeekListener listener : mListeners) {
                    listener.onSeekStart(mActiveThumb, mThumbs.get(mActiveThumb).getValue());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mActiveThumb >= 0) {
                    moveThumb(mActiveThumb, x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mActiveThumb >= 0) {
                    int index = mActiveThumb;
                    mActiveThumb = -1;
                    for (RangeSeekListener listener : mListeners) {
                        listener.onSeekStop(index, mThumbs.get(index).getValue(), isShown());
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** The thumb under x (the closer one when both are near), or -1. */
    private int nearestThumb(float x) {
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < mThumbs.size(); i++) {
            SeekThumb thumb = mThumbs.get(i);
            float distance = Math.abs(x - (thumb.getPosition() + thumb.getThumbWidth() / 2f));
            if (distance <= thumb.getThumbWidth() * 2
                    && (distance < best || (distance == best && thumb.getPosition() < maxValue / 2))) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /** Drags a thumb to x, keeping the start before the end. */
    private void moveThumb(int index, float x) {
        SeekThumb thumb = mThumbs.get(index);
        float position = x - thumb.getThumbWidth() / 2f;
        if (index == 0) {
            position = Math.min(position, mThumbs.get(1).getPosition());
        } else {
            position = Math.max(position, mThumbs.get(0).getPosition());
        }
        position = Math.max(0, Math.min(maxValue, position));
        thumb.setPosition(position);
        thumb.setValue(position * 100.0 / maxValue);
        invalidate();
        for (RangeSeekListener listener : mListeners) {
            listener.onSeek(index, thumb.getValue());
        }
    }
}
