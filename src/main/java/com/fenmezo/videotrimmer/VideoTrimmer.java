/*
 * Shows a picked or recorded video, lets the user choose a start and end range, and sends the
 * video either as it is or trimmed to fit a size limit. setVideoURI loads the file into the
 * VideoView and timeline. onVideoPrepared then sizes the view, reads the duration, places the end
 * thumb from the size limit and, for a trimmable file, starts a calculation thread. That thread
 * asks VideoTrimUtil for a fitting range, moves the thumbs and refreshes the size and duration
 * labels. Dragging a thumb updates millisecond positions live, and releasing it starts the
 * calculation again. Save goes through onSaveButtonClicked to checkTrimmingConditions, which
 * passes the original URI to the activity or runs VideoTrimUtil.trimVideo in the background, with
 * position fields written from both the UI thread and the calculation thread.
 */
package com.fenmezo.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.googlecode.mp4parser.authoring.Track;
import com.fenmezo.mcvideo.KodCamera2;
import com.fenmezo.videotrimmer.view.CustomProgressBar;
import com.fenmezo.videotrimmer.view.CustomRangeSeekBar;
import com.fenmezo.videotrimmer.view.TimeLine;
import com.zalvidor.waveoncloudptt.PocApplication;
import com.zalvidor.waveoncloudptt.R;
import com.zalvidor.waveoncloudptt.StartupActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import obfuscated.ActivityCallbacks;
import obfuscated.ActivityTracker;
import obfuscated.AppController;
import obfuscated.AppHelper;
import obfuscated.AppState;
import obfuscated.CallWidgetController;
import obfuscated.FeatureFlags;
import obfuscated.JsonUtils;
import obfuscated.LifecycleListener;
import obfuscated.LogHelper;
import obfuscated.NotificationDispatcher;
import obfuscated.ProgressListener;
import obfuscated.RangeSeekListener;
import obfuscated.SeekThumb;
import obfuscated.SettingsStore;
import obfuscated.StorageUtils;
import obfuscated.VideoTrimUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview and trim view. The owner must call setVideoURI (or loadVideoFromRequest) before anything
 * that reads mVideoUri, such as initializeFiles, getTracks or checkTrimmingConditions.
 */
public class VideoTrimmer extends FrameLayout {

    private static final String TAG = "VideoTrimmer";

    private RelativeLayout mParentLayout, mPlayLayout, mCancelLayout, mSaveLayout;
    private RelativeLayout mTrimLayout;
    /**
     * mBottomLayout holds the trim controls, and its visibility works as the "trimming enabled"
     * switch. resetTrimPositions, onSaveButtonClicked, onVideoPrepared and isBottomLayoutVisible
     * all branch on whether it is VISIBLE or GONE.
     */
    private RelativeLayout mSurfaceLayout, mButtonLayout, mBottomLayout, mSizeLayout, mLoadingLayout;
    /**
     * Thumb 0 is the trim start and thumb 1 the trim end. Thumb values are percentages of
     * mDuration, which applyThumbValue turns into milliseconds by dividing by 100.
     */
    private CustomRangeSeekBar mRangeSeekBar;
    private CustomProgressBar mProgressBar;
    private TimeLine mTimeLine;
    /**
     * Disabled in initViews, so it only shows the playback position, set through
     * setProgressBarPosition, and never takes user input.
     */
    private SeekBar mSeekBar;

    private VideoView mVideoView;
    private ImageView mPlayImage, mPauseImage;
    private ImageView mCallWidgetImage;
    private TextView mReceiverNameView;
    private Button mCancelButton, mSaveButton, mRetakeButton;
    /**
     * Chooses between the camera and gallery paths: camera videos always go to
     * checkTrimmingConditions on save, and cancelling resets the capture instead of clearing the
     * stored video request.
     */
    private boolean mIsFromCamera;

    private View mTimeDurationLayout;
    private TextView mTrimmedDurationView, mFileSizeView, mTimeSelectionView;
    /**
     * Milliseconds, filled in by setMaxDuration from a value given in seconds.
     */
    private int mMaxDurationMs;
    /**
     * Byte limit that calculateEndValue and updateVideoInfo compare sizes against. It defaults to
     * 5 * 1024 * 1024 = 5242880 bytes.
     */
    private long mMaxFileSize;
    /**
     * Size in bytes and duration in milliseconds of the source file. A size of 0 means "not read
     * yet": updateFileSizeInfo reads the file again only in that case, so callers reset it to 0
     * before loading a new video.
     */
    private long mOriginalFileSize, mOriginalDuration;

    /**
     * volatile so that every thread sees the newest value. A calculation run publishes its result
     * only while this field still refers to that run's own thread.
     */
    private volatile Thread calculateThread;
    private Uri mVideoUri;
    /**
     * Video length in milliseconds. It starts as the VideoView duration and may be replaced by a
     * track duration in onVideoPrepared. Every percent and position conversion divides or
     * multiplies by it.
     */
    private float mDuration = 0;
    /**
     * End position minus start position in milliseconds. checkTrimmingConditions extends the range
     * when this is under 1000.
     */
    private double mSelectionLength = 0;
    /**
     * Trim range in milliseconds, used for seeking, for the end-of-range playback stop and for the
     * calculation input. applyThumbValue truncates them to whole milliseconds.
     */
    private double mStartPosition = 0, mEndPosition = 0;
    /**
     * The same range in milliseconds without truncation, used to place the thumbs. For a thumb at
     * 12.345% of 10000 ms, the value is 1234.5 and the position is 1234.
     */
    private double mStartValue = 0, mEndValue = 0;
    /**
     * Number from the second half of formatFileSize's result. It is in KB for files under 1 MiB
     * and in MB otherwise, so compare it only with values in the same unit.
     */
    private float mFileSize = 0;

    private File mSourceFile;
    private List<ProgressListener> mProgressListeners;
    /**
     * Tracks of the source file from getTracks. The list is empty when the file could not be read.
     */
    private List<Track> mTracks;

    /**
     * Captured in onVideoPrepared. Every seek is skipped while it is still null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Position in milliseconds to resume from when the player prepares again. 0 means "start from
     * mStartPosition".
     */
    private double mCurrentPlayTime;

    /**
     * When true, the next play first seeks to mStartPosition. updateVideoProgress sets it when
     * playback reaches the end of the range.
     */
    private boolean mResetSeekBar = true;
    /**
     * static, so the last path built by initializeFiles is shared by every instance of this view.
     */
    private static String mTrimFilePath;
    private String mDestinationPath;
    private File mTrimmedFile;
    private final ProgressHandler mProgressHandler = new ProgressHandler(this);
    /**
     * mIsTrimErrorOccurred makes the next save send the original file and is then cleared.
     * mNeedsResize limits the one-time setup in onVideoPrepared to the first prepare after
     * setVideoURI.
     */
    private boolean mIsTrimErrorOccurred = false, mNeedsResize = false;
    /**
     * Set when a running calculation is interrupted by a new thumb release. The next
     * calculateTrimValues reads it so that run recomputes both bounds.
     */
    private boolean mThreadInterrupted = false;

    private ActivityCallbacks mVideoTrimListener;
    private LifecycleListener mLifecycleListener;


    /**
     * Constructor used when the view is inflated from XML. It passes a default style of 0.
     */
    public VideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All child lookups and listener wiring happen here, so the view is fully usable once
        // construction returns.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below find them.
        inflater.inflate(R.layout.time_line_view, this, true);
        mParentLayout = findViewById(R.id.rl_parent_view);

        mPlayLayout = findViewById(R.id.iv_play_layout);
        mCancelLayout = findViewById(R.id.btn_cancel_layout);
        mSaveLayout = findViewById(R.id.btn_save_layout);
        mSeekBar = findViewById(R.id.seekbar);
        mSeekBar.setEnabled(false);
        mProgressBar = findViewById(R.id.custom_progressbar_view);
        mTrimLayout = findViewById(R.id.trim_layout);
        mRangeSeekBar = findViewById(R.id.custom_range_seekbar_view);
        mSurfaceLayout = findViewById(R.id.rl_surface_view);
        mButtonLayout = findViewById(R.id.ll_btn_layout);


        mBottomLayout = findViewById(R.id.rl_bottom);
        mSizeLayout = findViewById(R.id.size_layout);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mReceiverNameView = findViewById(R.id.video_preview_receiver_name);
        mCallWidgetImage = findViewById(R.id.video_preview_call_widget);
        mCallWidgetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KodCamera2.getInstance().setCallWidgetClicked(true);
                CallWidgetController.getInstance().onCallWidgetClicked();
            }
        });
        // Shows the current user's name when the session JSON has a "name" key. A JSONException is
        // rethrown as a RuntimeException, which aborts construction.
        try {
            if (AppController.getInstance().getSessionData().currentUserInfo.has("name")) {
                mReceiverNameView.setText(AppController.getInstance().getSessionData().currentUserInfo.getString("name"));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        mIsFromCamera = false;
        // First guess at showing the trim controls. setIsFromCamera and loadVideoFromRequest later
        // decide again using file size and duration.
        if (AppHelper.isTrimSupported()) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        mVideoView = findViewById(R.id.video_view);
        mPlayImage = findViewById(R.id.iv_video_play);
        mPauseImage = findViewById(R.id.iv_video_pause);

        mTimeDurationLayout = findViewById(R.id.rl_time_duration_layout);
        mFileSizeView = findViewById(R.id.tv_file_size);
        mTimeSelectionView = findViewById(R.id.tv_time_selection);
        mTrimmedDurationView = findViewById(R.id.tv_trimmed_video_duration);

        mTimeLine = findViewById(R.id.timeline_view);
        mCancelButton = findViewById(R.id.btn_cancel);
        mSaveButton = findViewById(R.id.btn_save);
        mRetakeButton = findViewById(R.id.btn_video_retake);
        mRetakeButton.setVisibility(View.GONE);
        // Default size limit of 5242880 bytes, the same fallback setMaxFileSize uses for values
        // that are not positive.
        mMaxFileSize = 5 * 1024 * 1024;

        // Must run after the lookups above, because it registers listeners on mVideoView,
        // mRangeSeekBar and the buttons, and adds mProgressBar to the progress listener list.
        initListeners();

        adjustSeekBarLayout();

        // Changing the visibility based on the compression flag
        if (SettingsStore.getInstance().isCompressionCompleted()) {
            mSaveLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mSizeLayout.setVisibility(View.VISIBLE);
        } else {
            mSaveLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mSizeLayout.setVisibility(View.GONE);
        }

    }

    private void initListeners() {
        // Order matters here: index 0 drives updateVideoProgress and index 1 is mProgressBar.
        // notifyProgressUpdate(false) reaches the progress bar by index 1.
        mProgressListeners = new ArrayList<>();
        mProgressListeners.add(new ProgressListener() {
            @Override
            public void updateProgress(double time, int max, float progress) {
                updateVideoProgress(time);
            }
        });

        mProgressListeners.add(mProgressBar);

        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button click instead of removing the listener
                VideoTrimmer.this.mCancelButton.setClickable(false);
                // The button stays unclickable after this, so a second tap cannot run the cancel
                // cleanup twice.
                onCancelButtonClicked();
                VideoTrimmer.this.mVideoTrimListener.disableViews();

            }
        });

        mSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button click instead of removing the listener
                VideoTrimmer.this.mSaveButton.setClickable(false);
                // true tells onSaveButtonClicked the call came from the save button, which changes
                // which branch it takes when the trim controls are hidden.
                onSaveButtonClicked(true);
            }
        });
        mRetakeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button click instead of removing the listener
                VideoTrimmer.this.mRetakeButton.setClickable(false);
                // Stops playback, resets the camera capture and reports a retake to the listener.
                abortTrimming();
            }
        });

        // Only a confirmed single tap toggles playback, so a double tap on the surface does not
        // start and then stop the video.
        final GestureDetector gestureDetector = new
                GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onPlayImageViewClicked();
                        return true;
                    }
                });

        // On a playback error, reports failure to the activity, stops the video handling thread,
        // clears the request, deletes the source file, resets the processing flags and returns the
        // app to idle. Everything runs only when a trim listener is set.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mVideoTrimListener != null) {
                    try {
                        LogHelper.logDebug(TAG, "setOnErrorListener occured Something went wrong ");

                        // Failure case handling
                        ((StartupActivity) ActivityTracker.getInstance().getCurrentActivity()).sendVideoDataToUi(false);
                        // Stops the session's video handling thread before the shared settings it
                        // uses are cleared below.
                        AppController.getInstance().getSessionData().interruptHandleVideoThread();
                        SettingsStore.getInstance().clearVideoRequest();
                        // Deleting the original file from the path
                        HashMap<String, String> vidPathWithName = AppController.getInstance().getSessionData().orgPathWithName;
                        String key = SettingsStore.getInstance().getCurrentVideoKey();
                        if (vidPathWithName.containsKey(key)) {
                            String vid_file = vidPathWithName.get(key);
                            if (vid_file != null) {
                                File vid_Mp4File = new File(vid_file);
                                LogHelper.logDebug(TAG, " vid_File=>  " + vid_file + "vid_Mp4File.exists() " + (vid_Mp4File.exists()));
                                // Deletes the file only when its absolute path contains the app's
                                // video directory, so a file picked from elsewhere is left on
                                // disk.
                                if (vid_Mp4File.exists() && vid_Mp4File.getAbsolutePath().contains(StorageUtils.getVideoDirectory())) {
                                    boolean isVidFileDeleted = vid_Mp4File.delete();
                                    LogHelper.logDebug(TAG, " isVidFileDeleted=>  " + isVidFileDeleted + " vidPathWithName size " + vidPathWithName.size());
                                }
                            }
                            // The map entry is removed whether or not a file was deleted, so the
                            // same key is not handled twice.
                            vidPathWithName.remove(key);
                            LogHelper.logDebug(TAG, " vidPathWithName size " + vidPathWithName.size());

                        }
                        SettingsStore.getInstance().setVideoSelected(false);
                        SettingsStore.getInstance().setFileSizeExceeded(false);
                        SettingsStore.getInstance().setVideoProcessing(false);
                        SettingsStore.getInstance().setVideoCompressing(false);

                        AppState.setState(AppState.getIdleState());


                        // Finally resetting the trimming state
                        SettingsStore.setTrimmingState(false);

                    } catch (Exception e) {
                        // Any exception in the cleanup is only logged, and the remaining steps
                        // after the failing one are skipped.
                        LogHelper.logDebug(TAG, "setOnErrorListener Exception occured " + e.getMessage());
                    }

                }

                // Returning false lets VideoView go on with its own error handling after this
                // cleanup.
                return false;
            }
        });

        // Returns true to take every touch event, so the gesture detector sees full down and up
        // sequences and can confirm single taps.
        mSurfaceLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mRangeSeekBar.addOnRangeSeekBarListener(new RangeSeekListener() {
            @Override
            public void onCreate(int index, double value) {
                // Do nothing
            }

            @Override
            public void onSeekStart(int index, double value) {
                // Do nothing
            }

            @Override
            public void onSeekStop(int index, double value, boolean visible) {
                LogHelper.logDebug(TAG, "onSeekStop");
                // Playback is paused whenever a thumb is released, so playback never runs while
                // the range is being recalculated.
                pausePlayback();
                if (visible) {

                    try {
                        // If the calculation thread is running as user touched the thumb, interrupting the thread and then calculating the values as per user action
                        if (calculateThread != null && calculateThread.isAlive()) {
                            mThreadInterrupted = true;
                            calculateThread.interrupt();
                            LogHelper.logDebug(TAG, "thread interrupted");
                            calculateThread = null;
                        }
                    } catch (Exception e) {
                        LogHelper.logDebug(TAG, "executor Exception : " + e.getMessage());
                        e.printStackTrace();
                    }

                    // visible is true here, so the new run uses adjustTrimRangeWithThumb and fits
                    // the bound of the thumb that moved.
                    calculateTrimValues(index, visible);

                }
            }

            @Override
            public void onSeek(int index, double value) {
                // Called while dragging, so the positions follow the thumb live before the
                // calculation runs on release.
                applyThumbValue(index, value);
            }
        });

        // The progress bar also listens to range changes, alongside the listener above.
        mRangeSeekBar.addOnRangeSeekBarListener(mProgressBar);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });

    }

    public void resetTrimmingState() {
        SettingsStore.getInstance().setFileSizeExceeded(false);
        // Cancels every BackgroundExecutor task registered with id "", which includes the trim
        // task queued by checkTrimmingConditions, and lets it be interrupted.
        BackgroundExecutor.cancelAll("", true);
        UiThreadExecutor.cancelAll("");
    }

    /**
     * Sets the margins of the seek bar, timeline and progress bar to zero so all three span the
     * same width. That way a percentage lines up at the same x position on each.
     */
    private void adjustSeekBarLayout() {
        ((SeekThumb) mRangeSeekBar.getThumbs().get(0)).getThumbWidth();
        final int thumb_width = mSeekBar.getThumb().getMinimumWidth() / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mSeekBar.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mTimeLine.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mTimeLine.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mProgressBar.setLayoutParams(params);
    }

    /**
     * Turns a thumb percentage into milliseconds. For a 20000 ms video with thumb 0 at 25,
     * mStartValue becomes 5000.0, mStartPosition becomes 5000, and the video seeks there. Only the
     * start thumb seeks; the end thumb just stores its position.
     */
    private void applyThumbValue(int index, double value) {
        switch (index) {
            case 0:
                mStartValue = value * mDuration / 100.0;
                mStartPosition = (int) (mDuration * value / 100.0);
                seekVideoView(mStartPosition);
                break;
            case 1:
                mEndValue = value * mDuration / 100;
                mEndPosition = (int) (mDuration * value / 100L);
                break;
            default:
                break;
        }
        LogHelper.logDebug(TAG, "mStartPosition : " + mStartPosition + ", mStartValue : " + mStartValue
                + ", mEndPosition : " + mEndPosition + ", mEndValue : " + mEndValue);
        // Uses the truncated positions. With a start of 5000 and an end of 15000, the selection is
        // 10000 ms.
        mSelectionLength = mEndPosition - mStartPosition;
    }

    /**
     * Shows the save button and the size label and hides the loading spinner. showLoadingView
     * below does the opposite.
     */
    private void showSaveView() {
        mSaveLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mSizeLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mSaveLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mSizeLayout.setVisibility(View.GONE);
    }

    /* Shows the trim controls and the save or loading layout depending on
     * whether the video comes from the camera and on the compression state */
    public void setIsFromCamera(boolean isFromCamera) {
        // The whole routing is inside one try block. A missing "isCompressionPossible" key throws
        // JSONException, which is only printed and leaves every layout as it was.
        try {
            LogHelper.logDebug(TAG, "Setting isFromCamera : " + isFromCamera);
            LogHelper.logDebug(TAG, "setIsFromCamera isCompressionCompleted : " + SettingsStore.getInstance().isCompressionCompleted());
            mIsFromCamera = isFromCamera;
            if (!isFromCamera) {

                if (SettingsStore.getInstance().getVideoJSONObject() != null && SettingsStore.getInstance().getVideoJSONObject().getBoolean("isCompressionPossible")) {

                    // isVideoTrimmable reads mOriginalFileSize, so trim controls appear only after
                    // updateFileSizeInfo has read the file. Before that the size is 0 and the
                    // check fails.
                    if (SettingsStore.getInstance().isCompressionCompleted()) {
                        // Based on the flag check for trim and hide the layout
                        if ((AppHelper.isTrimSupported())
                                && isVideoTrimmable()) {
                            mBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            mBottomLayout.setVisibility(View.GONE);
                        }
                        // Changing the visibility based on the compression flag
                        showSaveView();
                    } else {
                        mBottomLayout.setVisibility(View.GONE);
                        showLoadingView();
                    }
                } else {
                    // Hide the bottom layout and not show the loading screen
                    mBottomLayout.setVisibility(View.GONE);
                    showSaveView();
                }
            } else {
                if ((AppHelper.isTrimSupported())
                        && isVideoTrimmable()) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                }
                // Changing the visibility based on the compression flag
                showSaveView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDestinationPath(final String path) {
        // Used as a plain string prefix in initializeFiles, so the path needs a trailing
        // separator. For example, "/videos/" gives "/videos/Trim_<time>.mp4".
        mDestinationPath = path;
        LogHelper.logDebug(TAG, "Setting destination path : " + mDestinationPath);
    }

    /**
     * set video max duration in seconds
     *
     * @param maxDuration           max duration . The unit is seconds
     */
    public void setMaxDuration(int maxDuration) {
        // Seconds to milliseconds: 30 becomes 30000.
        mMaxDurationMs = maxDuration * 1000;
    }

    public void setMaxFileSize(long maxFileSize) {
        LogHelper.logDebug(TAG, "Setting max file size : " + maxFileSize);
        // A zero or negative limit falls back to the 5242880-byte default.
        if (maxFileSize > 0) {
            mMaxFileSize = maxFileSize;
        } else {
            mMaxFileSize = 5 * 1024 * 1024;
        }
    }

    /**
     * Shows or hides the duration and size labels together.
     */
    public void setVideoInfoVisibility(boolean visible) {
        mTimeDurationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVideoListener(LifecycleListener listener) {
        mLifecycleListener = listener;
    }

    public void setVideoTrimListener(ActivityCallbacks listener) {
        this.mVideoTrimListener = listener;
    }

    /**
     * Builds the output path in mDestinationPath from the current local time to the second. Two
     * calls within the same second therefore produce the same path.
     */
    private void initializeFiles() {
        try {
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            final String imageFileName = "Trim_" + timeStamp + ".mp4";
            mTrimFilePath = mDestinationPath + imageFileName;
            mTrimmedFile = new File(mTrimFilePath);
            // Creates the output folder. If the path has no parent folder, getParentFile returns
            // null and the exception is caught below, leaving mSourceFile unset.
            mTrimmedFile.getParentFile().mkdirs();
            LogHelper.logDebug(TAG, "inside initializeFiles API trim video file name " + imageFileName + " trimFilePath " + mTrimFilePath);
            mSourceFile = new File(mVideoUri.getPath());
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "initializeFiles Exception : " + e.getMessage());
            e.printStackTrace();
        }

    }

    private boolean canShowCallWidget() {
        // Java precedence reads this as (video call enabled and not on hold) or forced. A forced
        // video call shows the widget even while the call is on hold.
        return SettingsStore.isVideoCallEnabled() && !SettingsStore.isCallOnHold() || SettingsStore.isVideoCallForced();
    }

    /**
     * A video is trimmable when its fileName contains ".mp4", its size is over 2097152 bytes (2
     * MB) and its duration is over 3000 ms. A 3 MB file of 5 s passes, but a 3 MB file of exactly
     * 3 s does not.
     */
    private boolean isVideoTrimmable() {
        JSONArray videoArray = new JSONArray();
        // The JSON object is wrapped in an array only so it can be logged.
        videoArray.put(SettingsStore.getInstance().getVideoJSONObject());
        String videoLog = "getVideoJSONObject :" + JsonUtils.toLogString(videoArray);
        boolean isMp4File = false;
        LogHelper.logDebug(TAG, videoLog);
        if (SettingsStore.getInstance().getVideoJSONObject() != null) {
            try {
                String fileName = SettingsStore.getInstance().getVideoJSONObject().getString("fileName");
                LogHelper.logDebug(TAG, "fileName :" + fileName);
                isMp4File = fileName.contains(".mp4") && mOriginalFileSize > 2 * 1024 * 1024 && mOriginalDuration > 3 * 1000;
                LogHelper.logDebug(TAG, "isMp4File :" + isMp4File);
                return isMp4File;
            } catch (JSONException e) {
                LogHelper.logDebug(TAG, "JSONException :" + e.getMessage());
                e.printStackTrace();
                // A missing "fileName" key returns false, so the trim controls stay hidden.
                return isMp4File;
            }
        }
        return isMp4File;
    }

    public int getSaveLayoutVisibility() {
        return mSaveLayout.getVisibility();
    }

    /**
     * True when the trim controls are shown, meaning the trimming path is active for the current
     * video.
     */
    public boolean isBottomLayoutVisible() {
        return mBottomLayout.getVisibility() == View.VISIBLE;
    }

    public void getTracks() {
        // Reads tracks from the file at mVideoUri's path. Call initializeFiles and this before
        // calculateTrimValues, which passes mTracks and mSourceFile to VideoTrimUtil.
        final File videoFile = new File(mVideoUri.getPath());
        try {
            mTracks = VideoTrimUtil.readTracks(videoFile);
        } catch (IOException e) {
            // An unreadable file has no tracks; the calculation then reports a trim error.
            LogHelper.logDebug(TAG, "getTracks Exception : " + e.getMessage());
            mTracks = new ArrayList<>();
        }
    }

    /**
     * index is the thumb that moved (0 start, 1 end). visible picks between the thumb-based
     * calculation and the first size-fitting one. The work runs on a new plain thread, not the UI
     * thread.
     */
    private void calculateTrimValues(final int index, final boolean visible) {

        // The interrupt flag is read and cleared on the caller's thread before the new thread
        // starts. The run keeps its own copy even if another thumb release sets the flag again
        // meanwhile.
        final boolean wasInterrupted = mThreadInterrupted;
        mThreadInterrupted = false;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Naming the thread makes it easy to find in logs and thread dumps.
                Thread.currentThread().setName("CalculateTrimValues Thread");
                LogHelper.logDebug(TAG, "AdjustThumbsOnCalculation started...");

                LogHelper.logDebug(TAG
                        , "AdjustThumbsOnCalculation mStartPosition : " + mStartPosition
                                + ", mEndPosition : " + mEndPosition
                                + ", current_thumb : " + index
                                + ", threadInterrupted : " + mThreadInterrupted);

                // Positions are passed in seconds and come back in seconds, so both are scaled by
                // 1000 on each side. For example, 7500 ms is passed as 7.5. The first calculation
                // fits the end to the size limit; a moved thumb is fitted on its own side, with
                // both bounds taken again after an interrupted run.
                final Pair<Double, Double> trimValue = visible
                        ? VideoTrimUtil.adjustTrimRangeWithThumb(mSourceFile
                                , mTrimmedFile
                                , mTracks
                                , mStartPosition / 1000
                                , mEndPosition / 1000
                                , index
                                , wasInterrupted)
                        : VideoTrimUtil.adjustTrimRange(mSourceFile
                                , mTrimmedFile
                                , mTracks
                                , mStartPosition / 1000
                                , mEndPosition / 1000);

                // Only the newest run may apply its result. A run whose thread was replaced or
                // cleared in onSeekStop logs "Not updated" and leaves the positions alone.
                if (trimValue != null && Thread.currentThread() == calculateThread) {
                    LogHelper.logDebug(TAG, "start : " + trimValue.first
                            + ", end : " + trimValue.second);
                    // Converts seconds back to milliseconds, so 7.5 becomes 7500. The Value fields
                    // are set to the same numbers so the thumbs can be placed from them.
                    mStartPosition = trimValue.first * 1000;
                    mStartValue = mStartPosition;
                    mEndPosition = trimValue.second * 1000;
                    mEndValue = mEndPosition;
                    LogHelper.logDebug(TAG, "mStartPosition : " + mStartPosition
                            + ", mEndPosition : " + mEndPosition);

                    // A result of 0 for both start and end means the calculation failed. The
                    // original file's size and duration are then shown, and the next save sends
                    // the original.
                    if (mStartPosition == 0 && mEndPosition == 0) {
                        LogHelper.logDebug(TAG, "trim error occured");
                        // If it is a trim error, getting the original video information and showing it
                        mOriginalFileSize = 0;
                        mIsTrimErrorOccurred = true;

                        LogHelper.logDebug(TAG, "trim error occured adjusting the size and duration before ");
                        final StartupActivity act = (StartupActivity) ActivityTracker.getInstance().getCurrentActivity();
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogHelper.logDebug(TAG, "trim error occured adjusting the size and duration");
                                // Hiding the control layout
                                mBottomLayout.setVisibility(View.GONE);
                                updateFileSizeInfo();
                                mFileSizeView.setText(VideoTrimUtil.formatDuration(mOriginalDuration));
                                act.hideCompressionDialog();
                                LogHelper.logDebug(TAG, "trim error occured adjusting the size and duration complete");
                            }
                        });

                        // Setting the end back to the original video
                        mEndPosition = (int) mOriginalDuration;
                        return;
                    }


                    // Placing the start and end thumbs at the calculated positions
                    mRangeSeekBar.setThumbValue(1
                            , (mEndValue * 100.0 / mDuration));
                    mRangeSeekBar.setThumbValue(0
                            , (mStartValue * 100.0 / mDuration));

                    // The positions are read back from the thumbs, so what is played and trimmed
                    // is whatever value the seek bar actually stores.
                    mStartPosition = ((((SeekThumb) mRangeSeekBar.getThumbs().get(0)).getValue()
                            * mDuration) / 100.0);

                    mEndPosition = ((((SeekThumb) mRangeSeekBar.getThumbs().get(1)).getValue()
                            * mDuration) / 100.0);


                    if (mMediaPlayer != null) {
                        // Clears the resume point so the next prepare starts from the new range
                        // start, then moves the player there.
                        mCurrentPlayTime = 0;
                        try {
                            mMediaPlayer.seekTo(Math.round(mStartPosition), MediaPlayer.SEEK_CLOSEST);
                        } catch (IllegalStateException illegalstate) {
                            LogHelper.logDebug(TAG, "error in Adjust thumb Media player seek : " + illegalstate.getMessage());
                        }
                    }

                    mSelectionLength = mEndPosition - mStartPosition;
                    LogHelper.logDebug(TAG, "Testing_positions mStartPosition : "
                            + mStartPosition + " left_pos : "
                            + ((SeekThumb) mRangeSeekBar.getThumbs().get(0)).getPosition() + " left_val : "
                            + ((SeekThumb) mRangeSeekBar.getThumbs().get(0)).getValue()
                            + ", duration : " + mDuration);
                    LogHelper.logDebug(TAG, "Testing_positions mEndPosition : "
                            + mEndPosition + "right_pos : "
                            + ((SeekThumb) mRangeSeekBar.getThumbs().get(1)).getPosition() + " right_val : "
                            + ((SeekThumb) mRangeSeekBar.getThumbs().get(1)).getValue());
                    // Measures the output file, sets the size-exceeded flag and posts the labels
                    // to the UI thread.
                    updateVideoInfo();
                    LogHelper.logDebug(TAG, "AdjustThumbsOnCalculation ended...");
                } else {
                    LogHelper.logDebug(TAG, "Not updated the video info");
                }

                // Resetting the mThreadInterrupted flag
                mThreadInterrupted = false;
            }
        };


        try {
            // The field is assigned before start(), so the new thread's identity check at the end
            // of its run matches this field.
            calculateThread = new Thread(runnable);
            calculateThread.start();
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "Exception : " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void updateFileSizeInfo() {
        // Runs only when the size is still 0, so the stored size and duration serve all later
        // calls until a caller resets them.
        if (mOriginalFileSize == 0) {
            File videoFile = new File(mVideoUri.getPath());

            mOriginalFileSize = videoFile.length();
            mOriginalDuration = getVideoDurationMs(videoFile);

            // Size in KB. 3145728 bytes is 3072.0 KB, which is over 500, so it shows as "3.0 MB".
            // 409600 bytes shows as "400.0 KB". The threshold is 500 KB, not 1024, so 700 KB shows
            // as "0.7 MB".
            Float fileSizeInKB = (float) (mOriginalFileSize) / 1024;
            LogHelper.logDebug(TAG, "mOriginalFileSize : " + mOriginalFileSize);
            LogHelper.logDebug(TAG, "fileSizeInKB : " + fileSizeInKB);
            if (fileSizeInKB > 500) {
                Float fileSizeInMB = fileSizeInKB / 1024;
                LogHelper.logDebug(TAG, "fileSizeInMB : " + fileSizeInMB);
                mTimeSelectionView.setText(String.format("%.1f " + getResources().getString(R.string.str_mb), fileSizeInMB));
            } else
                mTimeSelectionView.setText(String.format("%.1f " + getResources().getString(R.string.str_kb), fileSizeInKB));

        }
    }

    /**
     * Reads the container duration in milliseconds. It returns 0 when the file cannot be opened or
     * has no duration metadata, and the retriever is released in every case.
     */
    private long getVideoDurationMs(File file) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(ActivityTracker.getAppContext(), Uri.fromFile(file));
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // This will give duration in milliseconds
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Places the end so the estimated size fits the limit, assuming size grows evenly with time. A
     * 10 MB, 60000 ms file with a 5 MB limit gets an end of 5 × 60000 / 10 = 30000 ms and thumb 1
     * at 50. When the file fits, or its size is still 0, the end is the full duration and the
     * thumb is not moved.
     */
    private void calculateEndValue() {
        LogHelper.logDebug(TAG, "calculateTheEndValue() mOriginalFileSize : "
                + mOriginalFileSize + ", mDuration : " + mDuration
                + ", mMaxFileSize : " + mMaxFileSize);
        mStartValue = 0;
        if (mOriginalFileSize > mMaxFileSize) {
            float newMaxFileSize = mMaxFileSize;
            LogHelper.logDebug(TAG, "calculateTheEndValue() newMaxFileSize : "
                    + newMaxFileSize);
            float size = (((newMaxFileSize * mDuration) / mOriginalFileSize));
            LogHelper.logDebug(TAG, "calculateTheEndValue() size : " + size);
            LogHelper.logDebug(TAG, "calculateTheEndValue() mStartValue : " + mStartValue);
            double endValue = Double.sum(size, mStartValue);
            LogHelper.logDebug(TAG, "calculateTheEndValue() endValue : " + endValue);
            mEndValue = endValue;
            mRangeSeekBar.setThumbValue(1
                    , mEndValue * 100.0 / mDuration);
        } else {
            LogHelper.logDebug(TAG, "calculateTheEndValue() Setting endValue to max duration");
            mEndValue = mDuration;
        }

    }

    /**
     * Refreshes the duration and size labels from the output file at mTrimmedFile and records
     * whether the estimate reaches the limit. It is called from the calculation thread, and the
     * label changes are posted to the UI thread.
     */
    private void updateVideoInfo() {
        try {
            final StartupActivity act = (StartupActivity) ActivityTracker.getInstance().getCurrentActivity();
            if (mEndValue == 0 || mEndValue == 0) {
                mEndValue = mDuration;
            }
            LogHelper.logDebug(TAG, "updateVideoInfo mStartValue : " + mStartValue);
            LogHelper.logDebug(TAG, "updateVideoInfo mEndValue : " + mEndValue);
            // Duration actually read from the output file, which is 0 if that file cannot be read.
            long estimatedDuration = getVideoDurationMs(mTrimmedFile);
            LogHelper.logDebug(TAG, "updateVideoInfo estimatedDuration : " + estimatedDuration);
            // Size estimate scaled from the original. A 10 MB original with 30000 of 60000 ms
            // gives 5 MB, which reaches a 5 MB limit and marks the size as exceeded.
            long estimatedSize = (int) (mOriginalFileSize * (estimatedDuration / mDuration));
            LogHelper.logDebug(TAG, "updateVideoInfo estimatedSize : " + estimatedSize);
            SettingsStore.getInstance().setFileSizeExceeded(estimatedSize >= mMaxFileSize);

            // The label shows the output file's real length, while the size-exceeded flag above
            // uses the estimate.
            Pair<String, String> val = formatFileSize(mTrimmedFile.length());
            final String formattedFileSize = val.first;
            LogHelper.logDebug(TAG, "updateVideoInfo formattedFileSize : " + mTrimmedFile.length());
            // Maintaining the file size in this variable which can be used for comparison
            mFileSize = Float.parseFloat(val.second);
            LogHelper.logDebug(TAG, "updateVideoInfo mFileSize : " + mFileSize);
            final String videoTimeSize = VideoTrimUtil.formatDuration(estimatedDuration);
            LogHelper.logDebug(TAG, "updateVideoInfo estimatedDuration : " + estimatedDuration);
            // This combined string is only logged; the labels get their parts separately below.
            final String vStr = String.format(Locale.US, "%s, ~%s", videoTimeSize, formattedFileSize);
            LogHelper.logDebug(TAG, "updateVideoInfo videoTimeSize : " + vStr);
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFileSizeView.setText(videoTimeSize);
                    mTimeSelectionView.setText(formattedFileSize);
                    act.hideCompressionDialog();
                }
            });
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "updateVideoInfo Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns a label built with the default locale and a plain number made by String.valueOf, so
     * the second part always has a '.' that parseFloat can read. 524288 bytes gives "512.0 KB" and
     * "512.0", and 3145728 bytes gives "3.0 MB" and "3.0".
     */
    private Pair<String, String> formatFileSize(long fileSize) {
        if (fileSize < (1024L * 1024L)) {
            float fileSizeInKB = (float) fileSize / 1024;
            return new Pair<String, String>(String.format("%.1f " + getResources().getString(R.string.str_kb), fileSizeInKB), String.valueOf(fileSizeInKB));
        }
        float fileSizeInMB = (float) fileSize / 1024 / 1024;
        return new Pair<String, String>(String.format("%.1f " + getResources().getString(R.string.str_mb), fileSizeInMB), String.valueOf(fileSizeInMB));
    }


    /**
     * Shows playback time in milliseconds as text followed by "sec".
     */
    private void setTimeVideo(double time) {
        String videoTimeSize = VideoTrimUtil.getInstance().formatTimeMs((long) time);
        mTrimmedDurationView.setText(String.format("%s %s", videoTimeSize, "sec"));
    }

    /**
     * Sets video Uri and need to call this whenever the video uri is going to change
     *
     * @param videoURI : Video uri
     */
    public void setVideoURI(Uri videoURI) {
        // Call this for every new video. It reads the file's size and duration if they were
        // cleared, and marks the next prepare for full setup. Preparing happens later, in
        // onVideoPrepared.
        LogHelper.logDebug(TAG, "Setting Video URI setVideoURI : " + videoURI);
        this.mVideoUri = videoURI;

        updateFileSizeInfo();
        // Setting the flag to resize the surfaceview layout based on the Video Height and Width

        mNeedsResize = true;
        mVideoView.setVideoURI(mVideoUri);
        mVideoView.requestFocus();
        mTimeLine.setVideo(mVideoUri);

    }

    /* Called whenever compression is complete. Continues with the save flow
        unless a call is in progress */
    public void onCompressionCompleted() {
        // Passes false, the same value the save button does not use. With trim controls hidden and
        // no camera source, onSaveButtonClicked then reloads the video from the request instead of
        // sending it, as long as a trim listener is set.
        LogHelper.logDebug(TAG, "onCompressionCompleted()");
        // Verify whether the call is in progress
        if ((SettingsStore.getInstance().isPttCallActive() || SettingsStore.getInstance().isVideoCallActive())
                && !SettingsStore.getInstance().isVideoAllowedDuringCall()) {
            LogHelper.logDebug(TAG, "onCompressionCompleted but not showing the views as the call is ongoing.");

        } else {
            // Verify whether to trim the video or as it is
            onSaveButtonClicked(false);
        }

    }

    public void loadVideoFromRequest() {
        // The request JSON must hold filePath, fileName, fileSize and duration. A missing key
        // throws JSONException, which is only logged, and nothing is loaded.
        final JSONObject file_json = SettingsStore.getInstance().getVideoJSONObject();
        if (file_json != null && file_json.length() > 0) {
            try {
                // The path is the two strings joined as they are, so filePath needs a trailing
                // separator.
                String filePath = file_json.getString("filePath") + file_json.getString("fileName");
                LogHelper.logDebug(TAG, "Video file path : " + filePath);
                // Cleared so setVideoURI reads the new file's size and duration.
                mOriginalFileSize = 0;
                mOriginalDuration = 0;
                // The same thresholds as isVideoTrimmable (over 2 MB and over 3000 ms), but taken
                // from the request JSON instead of the file.
                if ((AppHelper.isTrimSupported()) &&
                        (file_json.getLong("fileSize") > 2 * 1024 * 1024) && (file_json.getLong("duration") > 3 * 1000)) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mBottomLayout.setVisibility(View.GONE);
                }

                // Showing the save button layout and hiding the loading layout
                showSaveView();
                // Need to make the trimmer layout visible
                setVideoInfoVisibility(true);

                // Uri.parse of a plain path gives a URI whose getPath returns that path, which is
                // what initializeFiles and getTracks rely on.
                setVideoURI(Uri.parse(filePath));

                setMaxFileSize(SettingsStore.getInstance().getMaxFileSize());


            } catch (JSONException e) {
                e.printStackTrace();
                LogHelper.logDebug(TAG, "JSONException in getting video filepath : " + e.getMessage());
            }

        } else
            LogHelper.logDebug(TAG, "Video json object is null");

    }

    /*This is called whenever the user clicks the play icon in the bottom of the video
     * If there is no call going on then only we will play the video
     * Otherwise just showing a toast saying that a call is in progress*/
    public void onPlayImageViewClicked() {
        LogHelper.logDebug(TAG, "onPlayImageViewClicked() entered : ");
        // A PTT call blocks playback only when it is not on hold. GSM, VoLTE and video calls
        // always block it. The nested checks then pick which message to show.
        if ((SettingsStore.getInstance().isPttCallActive() && !SettingsStore.isCallOnHold())
                || SettingsStore.getInstance().isGsmCallActive()
                || SettingsStore.getInstance().isVolteCallActive()
                || SettingsStore.getInstance().isVideoCallActive()) {
            // If there is an ongoing PTT
            if (SettingsStore.getInstance().isPttCallActive()
                    && !SettingsStore.isCallOnHold()) {
                Toast.makeText(getContext(), this.getResources().getString(R.string.str_ptt_call_in_progress), Toast.LENGTH_SHORT).show();
                LogHelper.logDebug(TAG, "Ptt Call is in progress");
            } else if (SettingsStore.getInstance().isVideoCallActive()) {
                Toast.makeText(getContext(),
                        this.getResources().getString(R.string.str_video_call_in_progress),
                        Toast.LENGTH_SHORT).show();
                LogHelper.logDebug(TAG, "Video Call is in progress");
            } else if (SettingsStore.getInstance().isGsmCallActive() || SettingsStore.getInstance().isVolteCallActive()) /* phone call/
                 VoLTE call is in progress */ {
                Toast.makeText(getContext(), this.getResources().getString(R.string.str_unable_to_play_during_gsm), Toast.LENGTH_SHORT).show();
                LogHelper.logDebug(TAG, "GSM Call is in progress");
            } else
                LogHelper.logDebug(TAG, "Call is in progress");
        } else {
            // Toggles playback. Pausing also removes queued SHOW_PROGRESS messages.
            if (mVideoView.isPlaying()) {
                mPlayImage.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mProgressHandler.removeMessages(ProgressHandler.SHOW_PROGRESS);
                mVideoView.pause();
            } else {
                mPlayImage.setVisibility(View.GONE);
                mPauseImage.setVisibility(View.VISIBLE);
                LogHelper.logDebug(TAG, "onClickVideoPlayPause() mStartPosition : " + mStartPosition);
                LogHelper.logDebug(TAG, "onClickVideoPlayPause() mEndPosition : " + mEndPosition);
                LogHelper.logDebug(TAG, "onClickVideoPlayPause() mStartValue : " + mStartValue);
                LogHelper.logDebug(TAG, "onClickVideoPlayPause() mEndValue : " + mEndValue);
                LogHelper.logDebug(TAG, "onClickVideoPlayPause() mResetSeekBar : " + mResetSeekBar);
                // After playback stopped at the range end, the next play starts again from the
                // range start instead of the end.
                if (mResetSeekBar) {
                    mResetSeekBar = false;
                    seekVideoView(mStartPosition);
                }
                // Starts progress polling. ProgressHandler keeps posting while the video plays.
                mProgressHandler.sendEmptyMessage(ProgressHandler.SHOW_PROGRESS);
                mVideoView.start();
            }
        }
    }

    /**
     * When user clicks on the retake button, need to stop the playback and cancel the current trimming session
     */
    private void abortTrimming() {
        // Stops playback, returns the app to idle and resets the camera capture before the
        // listener is told about the retake.
        mVideoView.stopPlayback();
        AppState.setState(AppState.getIdleState());
        KodCamera2.getInstance().resetCapture();
        if (mVideoTrimListener != null) {
            mVideoTrimListener.onRetake();
        }
    }

    /* Sends the video or trims it first, depending on where it came from and on the compression state
     * boolean isFromCompressionComplete : true when called from the save button */
    public void onSaveButtonClicked(boolean isFromCompressionComplete) {

        // Chooses how to send. Camera videos always go to checkTrimmingConditions. For gallery
        // videos with compression done, the path depends on the trim controls and the flag.
        // Without compression, a compression error is shown unless the save button was pressed and
        // compression is impossible.
        try {
            // Reset the variable before sending the video
            SettingsStore.getInstance().setFileSizeExceeded(false);

            final StartupActivity act = (StartupActivity) ActivityTracker.getInstance().getCurrentActivity();
            if (SettingsStore.getInstance().isVideoCallActive()) {
                // During a video call, the activity's video view is shown again before this flow
                // goes on.
                act.setVideoViewHidden(false);
            }

            if (mIsFromCamera) {
                checkTrimmingConditions(act);
            } else if (SettingsStore.getInstance().isCompressionCompleted()) {
                LogHelper.logDebug(TAG, "-------onSaveButtonClicked()------");
                if (mBottomLayout.getVisibility() == View.VISIBLE) {
                    if (act != null) {
                        LogHelper.logDebug(TAG, "-------Calling onSaveButtonClicked() mIsFromCamera ------" + mIsFromCamera);
                        checkTrimmingConditions(act);
                    } else
                        LogHelper.logDebug(TAG, "-------StartupActivity is null------");
                } else if ((mBottomLayout.getVisibility() == View.GONE) && isFromCompressionComplete) {
                    if (act != null) {
                        LogHelper.logDebug(TAG, "-------Calling onSaveButtonClicked() senVideoDataToUIAfterCompression ------" + mIsFromCamera);
                        act.sendVideoDataToUi(mIsFromCamera);
                    } else
                        LogHelper.logDebug(TAG, "-------StartupActivity in senVideoDataToUIAfterCompression is null------");

                } else {
                    // Trim controls hidden and called from onCompressionCompleted: the video is
                    // loaded again from the request, which shows it with the new file's info.
                    if (mVideoTrimListener != null)
                        this.loadVideoFromRequest();
                }

            } else {
                // If the request JSON is null or lacks "isCompressionPossible", the exception
                // reaches the outer catch and nothing is sent or shown.
                LogHelper.logDebug(TAG, "-------onSaveButtonClicked() displayCompressionErrorMessage------");
                // If the compression is not possible, then check if everything is trimmable
                if (isFromCompressionComplete &&
                        !SettingsStore.getInstance().getVideoJSONObject().getBoolean("isCompressionPossible"))
                    checkTrimmingConditions(act);
                else {
                    if (mVideoTrimListener != null)
                        mVideoTrimListener.displayCompressionErrorMessage();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Trims the video before sending it.
        If the file is not larger than 2 MB, it is sent as it is*/
    private void checkTrimmingConditions(final StartupActivity act) {
        // Sends the original URI when the range covers the whole video, when the last calculation
        // failed, or when the file is at most 2097152 bytes. Otherwise it pauses playback and
        // starts the trim in the background.
        try {
            LogHelper.logDebug(TAG, "-------Calling checkTrimmingConditions()------");
            final File file = new File(mVideoUri.getPath());
            // Precedence groups this as (start at or before 0 and end at or past mDuration) or
            // trim error. Any range change below 2 MB still sends the original file.
            if (mStartPosition <= 0 && mEndPosition >= mDuration
                    || mIsTrimErrorOccurred) {
                // The user did not trim the video or trimming failed, so sending the video as it is
                if (mIsTrimErrorOccurred) {
                    // Cleared so that a later save, after a successful recalculation, trims
                    // normally.
                    mIsTrimErrorOccurred = false;
                }
                if (act != null) {
                    LogHelper.logDebug(TAG, "-------Calling checkTrimmingConditions() mIsFromCamera ------" + mIsFromCamera);
                    act.onTrimmingCompleted(mVideoUri, mIsFromCamera);
                } else
                    LogHelper.logDebug(TAG, "-------checkTrimmingConditions StartupActivity is null------");

            } else if (file.length() <= (2 * 1024 * 1024)) {
                LogHelper.logDebug(TAG, "compressed file size is less than 2 MB");
                act.onTrimmingCompleted(mVideoUri, mIsFromCamera);
            } else {

                // The controls are set to show paused before the trim starts.
                mPlayImage.setVisibility(View.VISIBLE);
                mPauseImage.setVisibility(View.GONE);
                mVideoView.pause();

                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    long duration;
                    try {
                        retriever.setDataSource(getContext(), mVideoUri);
                        // The duration is read again from the URI. A null value makes parseLong
                        // throw, and the inner catch below logs it, so no trim starts.
                        duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        retriever.release();
                    }

                    // Extending the selection to at least one second
                    if (mSelectionLength < 1000) {
                        if (duration - mEndPosition > 1000 - mSelectionLength)
                            mEndPosition += 1000 - mSelectionLength;
                        else if (mStartPosition > 1000 - mSelectionLength)
                            mStartPosition -= 1000 - mSelectionLength;
                    }

                    // The listener is told before the background task is queued, so it sees the
                    // start before any trim work happens.
                    if (mVideoTrimListener != null)
                        mVideoTrimListener.onTrimStarted();

                    // The empty task id is the one resetTrimmingState cancels, so resetting the
                    // state also stops a queued or running trim.
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

                        @Override
                        public void execute() {
                            try {
                                LogHelper.logDebug(TAG, "-------Calling checkTrimmingConditions() else mIsFromCamera------" + mIsFromCamera);
                                LogHelper.logDebug(TAG, "-------Calling checkTrimmingConditions() mStartPosition------" + mStartPosition + " --------mEndPosition --------" + mEndPosition + " --------mDuration--------" + mDuration);
                                VideoTrimUtil.trimVideo(mTrimmedFile, mIsFromCamera);
                            } catch (Exception e) {
                                // Exceptions are passed to the thread's default uncaught-exception
                                // handler instead of being logged and dropped.
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }
                    });

                } catch (Exception e) {
                    LogHelper.logDebug(TAG, "-------checkTrimmingConditions() exception------" + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "checkTrimmingConditions Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void notifyProgressUpdate(boolean all) {
        // Returns before any listener gets a percentage computed from a zero duration.
        if (mDuration == 0) return;

        int position = mVideoView.getCurrentPosition();
        LogHelper.logDebug(TAG, "notifyProgressUpdate : position " + position);
        // Positions before the range start are reported as the start. After a seek, the player may
        // report 4980 with a start of 5000, and 5000 is reported.
        if (position < mStartPosition) position = (int) mStartPosition;

        if (all) {
            for (ProgressListener listener : mProgressListeners) {
                // Float division since mDuration is a float: 15000 of 60000 ms gives 25.0.
                listener.updateProgress(position, (int) mDuration, (position * 100) / mDuration);
            }
        } else {
            // all false updates only index 1, the progress bar, and skips the end-of-range check
            // in updateVideoProgress.
            mProgressListeners.get(1).updateProgress(position, (int) mDuration, (position * 100) / mDuration);
        }
    }

    private void pausePlayback() {
        // Queued progress messages are removed before the pause, so no further updates run for
        // this play.
        mProgressHandler.removeMessages(ProgressHandler.SHOW_PROGRESS);
        mVideoView.pause();
        mPlayImage.setVisibility(View.VISIBLE);
        mPauseImage.setVisibility(View.GONE);
    }

    private void onVideoCompleted() {
        LogHelper.logDebug(TAG, "onVideoCompleted");
        // When playback finishes, the resume point is cleared and the player returns to the range
        // start, ready for the next play.
        mCurrentPlayTime = 0;
        seekVideoView(mStartPosition);
        mPlayImage.setVisibility(View.VISIBLE);
        mPauseImage.setVisibility(View.GONE);
    }

    /**
     * Runs on every prepare of the current URI. Each prepare seeks to the resume point, or
     * otherwise just past the range start. The full setup (layout, duration, end thumb, trim
     * calculation) runs only when setVideoURI asked for it.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        try {
            mMediaPlayer = mp;
            LogHelper.logDebug(TAG, "onVideoPrepared currentPlayTime : " + mCurrentPlayTime);
            if (mCurrentPlayTime != 0) {
                mp.seekTo(Math.round(mCurrentPlayTime), MediaPlayer.SEEK_CLOSEST);
            } else {
                mp.seekTo(Math.round(mStartPosition + 1), MediaPlayer.SEEK_CLOSEST);
            }
            // When the seek lands, the progress bar moves to the position that was sought.
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer player) {
                    LogHelper.logDebug(TAG, "onVideoPrepared currentPlayTime onSeekComplete");
                    if (mCurrentPlayTime != 0) {
                        setProgressBarPosition(mCurrentPlayTime);
                    } else {
                        setProgressBarPosition(mStartPosition);
                    }
                }
            });
            mPlayImage.setVisibility(View.VISIBLE);
            mPauseImage.setVisibility(View.GONE);
            // Cleared first, so later prepares of the same URI only seek and skip the setup below.
            if (mNeedsResize) {
                mNeedsResize = false;
                // Fitting the video view into the surface layout keeping the aspect ratio
                float videoRatio = (float) mp.getVideoWidth() / mp.getVideoHeight();
                int surfaceWidth = mSurfaceLayout.getWidth();
                int surfaceHeight = mSurfaceLayout.getHeight();
                float surfaceWidthF = surfaceWidth;
                float surfaceHeightF = surfaceHeight;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                if (videoRatio > surfaceWidthF / surfaceHeightF) {
                    lp.width = surfaceWidth;
                    lp.height = (int) (surfaceWidthF / videoRatio);
                } else {
                    lp.width = (int) (videoRatio * surfaceHeightF);
                    lp.height = surfaceHeight;
                }
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mVideoView.setLayoutParams(lp);
                // VideoView duration in milliseconds. It can be replaced below by the duration of
                // a track with sync samples.
                mDuration = mVideoView.getDuration();
                // Sets the playback bar to the same scale as the range bar, since
                // setProgressBarPosition maps through mRangeSeekBar.toProgress.
                mSeekBar.setMax((int) mRangeSeekBar.maxValue);
                if (canShowCallWidget() && FeatureFlags.callWidgetSupported) {
                    mCallWidgetImage.setVisibility(VISIBLE);
                } else {
                    mCallWidgetImage.setVisibility(INVISIBLE);
                }
                // Order matters: calculateEndValue needs mDuration and the stored file size, and
                // resetTrimPositions reads the mEndValue it produces.
                calculateEndValue();
                resetTrimPositions();
                setTimeVideo(0);
                if (mLifecycleListener != null) {
                    mLifecycleListener.onVideoPrepared();
                }
                // With trim controls hidden, the original size is read again and the full duration
                // is shown.
                if (mBottomLayout.getVisibility() == View.GONE) {
                    mOriginalFileSize = 0;
                    mOriginalDuration = 0;
                    updateFileSizeInfo();
                    String durationText = VideoTrimUtil.formatDuration((long) mDuration);
                    mFileSizeView.setText(durationText);
                }
                // Trimmable path: build the output path, read the tracks, then take the duration
                // from the tracks. Each track with sync samples overwrites mDuration, so the last
                // such track in mTracks decides it. A track of 12.34 s gives 12340.
                if (AppHelper.isTrimSupported() && isVideoTrimmable() && mBottomLayout.getVisibility() == View.VISIBLE) {
                    initializeFiles();
                    getTracks();
                    for (Track track : mTracks) {
                        if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                            mDuration = (int) (VideoTrimUtil.getTrackDuration(track) * 1000.0);
                            LogHelper.logDebug(TAG, "onVideoPrepared mDuration : " + mDuration);
                        }
                    }
                    // First calculation, with visible false, fits the end to the size limit and
                    // does not pick a thumb.
                    calculateTrimValues(0, false);
                } else {
                    // No trimming, so the compression dialog is closed here because no calculation
                    // run will close it.
                    LogHelper.logDebug(TAG, "Trimming is not supported.");
                    ((StartupActivity) ActivityTracker.getInstance().getCurrentActivity()).hideCompressionDialog();
                }
            }
        } catch (Exception e) {
            LogHelper.logDebug(TAG, "onVideoPrepared exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets the range to start at 0. With trim controls shown, the end comes from mEndValue (or
     * mDuration if that is 0), truncated so 30000.7 becomes 30000. Without them, the end is the
     * full duration.
     */
    private void resetTrimPositions() {
        mStartPosition = 0;
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            if (mEndValue == 0) {
                mEndPosition = (int) mDuration;
            } else {
                mEndPosition = (int) mEndValue;
            }
        } else {
            mEndPosition = (int) mDuration;
        }
        seekVideoView(mStartPosition);
        // Set to the full duration even when the end was placed earlier by the size limit.
        mSelectionLength = (int) mDuration;
        mRangeSeekBar.refreshThumbs();
    }

    /**
     * Clears all three backgrounds first so only one layout is highlighted: 1 play, 2 cancel, 3
     * save. Any other index leaves none highlighted.
     */
    public void highlightButton(int index) {
        try {
            mPlayLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, android.R.color.transparent));
            mCancelLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, android.R.color.transparent));
            mSaveLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, android.R.color.transparent));
            if (index == 1) {
                mPlayLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, R.drawable.white_square));
            } else if (index == 2) {
                mCancelLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, R.drawable.white_square));
            } else if (index == 3) {
                mSaveLayout.setBackground(ContextCompat.getDrawable(PocApplication.appContext, R.drawable.white_square));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the player position in milliseconds from listener 0. Once the position reaches the
     * range end, playback pauses and the next play starts from the range start.
     */
    private void updateVideoProgress(double time) {
        LogHelper.logDebug(TAG, "updateVideoProgress time : " + time + ", mEndPosition : " + mEndPosition);
        if (mVideoView == null) {
            return;
        }

        // A range ending at 15000 stops when the poll reports 15020. Polls come from the handler,
        // so the stop can land slightly past the end.
        if (time >= mEndPosition) {
            mCurrentPlayTime = 0;
            mProgressHandler.removeMessages(ProgressHandler.SHOW_PROGRESS);
            mVideoView.pause();
            mPlayImage.setVisibility(View.VISIBLE);
            mPauseImage.setVisibility(View.GONE);
            mResetSeekBar = true;
            return;
        }

        // Only non-zero times are kept, so a prepare after a pause resumes where playback stopped.
        if (time != 0) mCurrentPlayTime = time;

        if (mSeekBar != null) {
            setProgressBarPosition(time);
        }
        setTimeVideo(time);
    }

    /**
     * Rounds to whole milliseconds (1234.6 becomes 1235) and asks for the closest frame instead of
     * the nearest sync frame. Before the first prepare there is no player, and nothing happens.
     */
    private void seekVideoView(double value) {
        LogHelper.logDebug(TAG, "updateVideoViewSeek : value" + value + ", currentTime : " + mCurrentPlayTime);
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.seekTo(Math.round(value), MediaPlayer.SEEK_CLOSEST);
            } catch (IllegalStateException e) {
                LogHelper.logDebug(TAG, "error in updateVideoViewSeek Media player seek : " + e.getMessage());
            }
        }
    }

    private void setProgressBarPosition(int position) {
        if (mDuration > 0) {
            // Milliseconds to a percentage, then to the bar's scale: 15000 of 60000 gives 25.0
            // before toProgress converts it.
            int pos = mRangeSeekBar.toProgress((position * 100) / mDuration);
            LogHelper.logDebug(TAG, "position : " + position + ", pos : " + pos);
            mSeekBar.setProgress(pos);
        }
    }

    private void setProgressBarPosition(double position) {
        // Rounds to the nearest millisecond before the int version converts it.
        setProgressBarPosition((int) Math.round(position));
    }

    public void setCallWidgetVisible(boolean isVisible) {
        if (isVisible) {
            // Playback pauses before the call widget is shown over the preview.
            pauseVideoIfPlaying();
            mCallWidgetImage.setVisibility(VISIBLE);
        } else {
            mCallWidgetImage.setVisibility(INVISIBLE);
        }
    }

    public void pauseVideoIfPlaying() {
        // Does nothing when no video is playing, so the play and pause icons keep their state.
        if (mVideoView == null || !mVideoView.isPlaying())
            return;
        LogHelper.logDebug(TAG, "pauseVideoPlay");
        mPlayImage.setVisibility(View.VISIBLE);
        mPauseImage.setVisibility(View.GONE);
        mProgressHandler.removeMessages(ProgressHandler.SHOW_PROGRESS);
        mVideoView.pause();
    }

    /**
     * This method will cancel the on going trimming operation and reset the video flags
     */
    public void onCancelButtonClicked() {
        // Cancelling clears the video flags, stops playback, returns to idle and resets the
        // trimming state. It then cleans up by source (attachments and request for gallery,
        // capture for camera) and tells the listener.
        if (SettingsStore.getInstance().isVideoCallActive()) {
            ((StartupActivity) ActivityTracker.getInstance().getCurrentActivity()).setVideoViewHidden(false);
        }

        SettingsStore.getInstance().setVideoSelected(false);

        SettingsStore.getInstance().setFileSizeExceeded(false);

        SettingsStore.getInstance().setVideoProcessing(false);

        SettingsStore.getInstance().setVideoCompressing(false);

        // Replaces the current user info with the newer info only when that info is not empty.
        if (AppController.getInstance().sessionData.newUserInfo.length() > 0)
            AppController.getInstance().sessionData.currentUserInfo = AppController.getInstance().sessionData.newUserInfo;
        mVideoView.stopPlayback();

        AppState.setState(AppState.getIdleState());
        // Resetting the trimming state
        SettingsStore.setTrimmingState(false);
        // When a video send is still pending, the pending camera video and the notifications are
        // kept.
        if (!SettingsStore.isVideoSendPending()) {
            KodCamera2.getInstance().clearPendingVideo();
            NotificationDispatcher.getInstance().cancelAll();
        }
        if (!mIsFromCamera) {
            LogHelper.logDebug(TAG, "onCancelButtonClicked gallery option");
            //Reset all the attachment
            if (SettingsStore.getInstance().hasAttachments())
                SettingsStore.getInstance().clearAttachments();
            SettingsStore.getInstance().clearVideoRequest();
        } else {
            LogHelper.logDebug(TAG, "onCancelButtonClicked camera option");
            KodCamera2.getInstance().resetCapture();
        }

        // Reports the cancel with the source type and false as its second argument.
        if (mVideoTrimListener != null) {
            mVideoTrimListener.onTrimCancelled(mIsFromCamera, false);
        }

    }

    /**
     * Drives the progress polling. It is bound to the looper of the thread that builds the view,
     * and it holds the view weakly so queued messages do not keep a removed view alive.
     */
    public static class ProgressHandler extends Handler {
        static final int SHOW_PROGRESS = 2;

        private final WeakReference<VideoTrimmer> mTrimmer;

        public ProgressHandler(VideoTrimmer trimmer) {
            mTrimmer = new WeakReference<>(trimmer);
        }

        @Override
        public void handleMessage(Message message) {
            // The view may be gone by the time a message arrives. In that case the loop stops
            // without posting again.
            VideoTrimmer trimmer = mTrimmer.get();
            if (trimmer != null && trimmer.mVideoView != null) {
                // Handles every message the same way, whatever its what value, by updating every
                // progress listener.
                trimmer.notifyProgressUpdate(true);
                if (trimmer.mVideoView.isPlaying()) {
                    // Posts again with what 0 and no delay, so updates repeat on each pass of the
                    // looper until the video stops playing.
                    sendEmptyMessageDelayed(0, 0L);
                }
            }
        }
    }

}
