/*
 * Trims an MP4 video with mp4parser so the result stays within the maximum attachment size,
 * snapping cut points to the times of the one track that has sync samples. adjustTrimRange and
 * adjustTrimRangeWithThumb each rebuild a movie, crop every track of trackList to the current
 * bounds, write it to dst, and compare dst's length with GlobalSettingsAgent's limit, then call
 * themselves with new bounds until the range fits or is too short. Their progress lives in static
 * fields, so calls must not overlap; initialAdjustDone is cleared on every return. trimVideo hands
 * the already-written dst to the current StartupActivity.
 */
package obfuscated;

import android.net.Uri;
import android.util.Pair;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceViaHeapImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.zalvidor.waveoncloudptt.StartupActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class VideoTrimUtil {
    /**
     * Created on first use by getInstance and used here only to reach formatFileSize.
     */
    public static VideoTrimUtil instance;
    /**
     * Bounds in seconds, because they are compared with sample times computed as durations over
     * the timescale. trim* hold the candidate of the current pass; adjusted* hold the last range
     * adjustTrimRange accepted.
     */
    public static double trimStartMs, trimEndMs, adjustedStartMs, adjustedEndMs;
    public static double minTrimDurationSec = 2.0;
    /**
     * sizeLimitExceeded makes the next adjustTrimRange pass rewrite the last fitting range without
     * snapping. initialAdjustDone marks that the first pass is over, which changes how both sync
     * lookups choose.
     */
    public static boolean sizeLimitExceeded = false, initialAdjustDone = false;

    /**
     * Only stores the moved_thumb of the last adjustTrimRangeWithThumb call: 0 for the start,
     * anything else for the end.
     */
    public static int movedThumb;
    /**
     * Builds the start time in seconds of every sync sample by summing durations over the
     * timescale, and returns the last one. Example: timescale 1000, every sample 500, sync table
     * {1, 5, 9} gives times 0, 2.0, 4.0 and returns 4.0. With an empty sync table, the index -1
     * throws.
     */
    public static double getLastSyncTime(Track track) {
        double currentTime = 0;
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            // Sync table entries are 1-based sample numbers, hence currentSample + 1.
            // Arrays.binarySearch relies on the table being sorted.
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }
        Logger.log("VideoTrimUtil","naga_sam getLastFrameOfSync timeOfSyncSamples : " + Arrays.toString(timeOfSyncSamples));
        return timeOfSyncSamples[timeOfSyncSamples.length-1];
    }

    /**
     * Builds the same sync-time table as getLastSyncTime. After the first pass it returns the
     * first sync time strictly after cutHere, or the last sync time if none is later. With times
     * 0, 2, 4: cutHere 2.0 gives 4.0, and cutHere 5 gives 4.0.
     */
    public static double getSyncTimeAfter(Track track,double cutHere) {
        double currentTime = 0;
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }
        Logger.log("VideoTrimUtil","timeOfSyncSamples : " + Arrays.toString(timeOfSyncSamples));
        // The first pass takes the second sync time as the end, whatever cutHere is, which needs
        // at least two sync samples. Later passes move past the current end, so adjustTrimRange
        // grows the range one sync at a time.
        if(!initialAdjustDone) return timeOfSyncSamples[1];
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                return timeOfSyncSample;
            }
        }
        return timeOfSyncSamples[timeOfSyncSamples.length-1];
    }

    /**
     * Finds the first sync time at or after cutHere. With the flag false, it returns the sync
     * before that one, so it moves strictly earlier unless it is already at the first. With the
     * flag true, it returns a strictly later sync, stopping at the last. If no sync time reaches
     * cutHere, it returns the last. With times 0, 2, 4: cutHere 2 gives 0 (false) or 4 (true);
     * cutHere 3 gives 2 (false) or 4 (true).
     */
    public static double getSyncTimeNear(Track track,double cutHere,boolean isBetweenStartAfterTime) {
        double currentTime = 0;
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }
        Logger.log("VideoTrimUtil","timeOfSyncSamples : " + Arrays.toString(timeOfSyncSamples));
        for (int timeOfSyncSample = 0; timeOfSyncSample < timeOfSyncSamples.length; timeOfSyncSample++) {
            if (timeOfSyncSamples[timeOfSyncSample] >= cutHere) {
                if (!isBetweenStartAfterTime) {
                    if (timeOfSyncSample == 0) {
                        return timeOfSyncSamples[timeOfSyncSample];
                    }
                    return timeOfSyncSamples[timeOfSyncSample - 1];
                } else {
                    if (timeOfSyncSample == timeOfSyncSamples.length-1 || timeOfSyncSamples[timeOfSyncSample] > cutHere) {
                        return timeOfSyncSamples[timeOfSyncSample];
                    }
                    return timeOfSyncSamples[timeOfSyncSample + 1];

                }
            }
        }
        return timeOfSyncSamples[timeOfSyncSamples.length-1];
    }

    /**
     * Grows the end sync by sync while the written file stays under the limit; it returns the
     * accepted bounds, or 0 to 0. Recursive results are dropped: the outermost call returns the
     * static adjusted bounds that the deepest pass left. Example with syncs 0, 1, 2, 3 and start
     * 0: the first pass ends at 1, which is too short, so it recurses. The next pass ends at 2,
     * writes, fits and recurses. The pass ending at 3 fits and recurses again, and
     * getSyncTimeAfter returns 3 once more, so it returns (0, 3).
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static Pair<Double,Double> adjustTrimRange(File src, File dst, List<Track> trackList, double startTime, double endTime) {
        try {
            Logger.log("VideoTrimUtil","checkInitialTrimSizeLimit startMs : " + startTime + ", endMs : " + endTime + ", initialAdjustDone : " + initialAdjustDone);
            // The previous output is removed; each pass writes dst again from the cropped tracks.
            dst.delete();
            Movie movie = MovieCreator.build(new FileDataSourceViaHeapImpl(src.getAbsolutePath()));
            // The tracks parsed from src are dropped; the cropped tracks added below come from
            // trackList instead.
            movie.setTracks(new LinkedList<>());

            boolean timeCorrected = false;
            trimStartMs = startTime;
            trimEndMs = endTime;
            // Snap the trim end to a sync sample of the only track that has sync samples
            for (Track track : trackList) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    // A second track with sync samples throws; the catch below logs it and returns
                    // the current adjusted bounds.
                    if (timeCorrected) {
                        throw new RuntimeException("The start time has already been corrected by another track with sync sample. Not supported.");
                    }
                    // After an oversize pass the end passed in, the last fitting end, is kept
                    // exactly as it is, so that range is written again unchanged.
                    if (!sizeLimitExceeded) {
                        trimEndMs = getSyncTimeAfter(track, trimEndMs);
                    }
                    timeCorrected = true;
                }
            }
            Logger.log("VideoTrimUtil","startTime : " + trimStartMs + ", endTime : " + trimEndMs + ", trackList : " + trackList.size());

            if (trimEndMs - trimStartMs >= minTrimDurationSec) {
                for (Track track : trackList) {
                    long currentSample = 0;
                    double currentTime = 0;
                    double lastTime = -1;
                    long startSample = -1;
                    long endSample = -1;

                    // Picks the last sample that starts at or before the start, and the last one
                    // at or before the end. Example: timescale 1000, samples of 500, start 1.0 and
                    // end 3.0 give startSample 2 and endSample 6. The currentTime > lastTime test
                    // keeps a zero-duration sample from replacing an index that starts at the same
                    // time.
                    for (int i = 0; i < track.getSampleDurations().length; i++) {
                        long delta = track.getSampleDurations()[i];
                        if (currentTime > lastTime && currentTime <= trimStartMs) {
                            // current sample is still before the new starttime
                            startSample = currentSample;
                        }
                        if (currentTime > lastTime && currentTime <= trimEndMs) {
                            // current sample is still before the new endtime
                            endSample = currentSample;
                        }
                        lastTime = currentTime;
                        currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                        currentSample++;

                    }
                    Logger.log("VideoTrimUtil","startSample : " + startSample + ", endSample : " + endSample + ", dest : " + dst.getAbsolutePath());
                    movie.addTrack(new AppendTrack(new CroppedTrack(track, startSample, endSample)));
                }

                // Creates the parent directories and an empty file before the stream opens it.
                dst.getParentFile().mkdirs();
                if (!dst.exists()) {
                    dst.createNewFile();
                }
                Logger.log("VideoTrimUtil","after file creation dest : " + dst.getAbsolutePath());
                Container out = new DefaultMp4Builder().build(movie);
                FileOutputStream fos = new FileOutputStream(dst);
                FileChannel fc = fos.getChannel();
                try {
                    out.writeContainer(fc);
                } catch (Throwable t) {
                    fc.close();
                    fos.close();
                    throw t;
                }
                try {
                    // Overwrites the file from offset 4 with the bytes POCMisc.hexToBytes gives
                    // for this hex string. A failure here is only logged, and the file as built is
                    // kept.
                    String brand = "66747970" + "4D534E56";
                    byte[] b = POCMisc.hexToBytes(brand);
                    RandomAccessFile raf = new RandomAccessFile(dst, "rw");
                    raf.seek(0x04);
                    raf.write(b);
                    raf.close();
                } catch (Exception e) {
                    Logger.log("VideoTrimUtil","Exception in RandomAccessFile...." + e.getMessage());
                    e.printStackTrace();
                }

                // The stream is closed only after the separate RandomAccessFile has patched the
                // header.
                fc.close();
                fos.close();

                Logger.log("VideoTrimUtil","adjustTheTimeFrame : dest : " + dst.getAbsolutePath());
                Logger.log("VideoTrimUtil","adjustTheTimeFrame : bytes : " + dst.length() + ", mbs : " + VideoTrimUtil.getInstance().formatFileSize(dst.length()));
                // This pass rewrote the last fitting range after an oversize, so dst now holds it;
                // the flags are cleared and that range is returned.
                if (sizeLimitExceeded) {
                    sizeLimitExceeded = false;
                    initialAdjustDone = false;
                    return new Pair<> (adjustedStartMs, adjustedEndMs);
                }
                // Strictly less counts as fitting here. The thumb variant tests strictly greater
                // for oversize, so a file exactly at the limit fits there but not here.
                if (dst.length() < GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                    Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit");
                    // An end equal to the last accepted end means no later sync was found, so the
                    // range cannot grow and it is returned.
                    if (adjustedEndMs == trimEndMs) {
                        initialAdjustDone = false;
                        return new Pair<> (adjustedStartMs, adjustedEndMs);
                    }
                    adjustedStartMs = trimStartMs;
                    adjustedEndMs = trimEndMs;
                    if(!initialAdjustDone) initialAdjustDone = true;
                    // Accepts this range and recurses; the next pass moves the end to the
                    // following sync.
                    adjustTrimRange(src, dst, trackList, adjustedStartMs, adjustedEndMs);

                } else {
                    // Too large: recurses with the last accepted range and the flag set, so that
                    // pass skips snapping, writes that range and returns at 374.
                    sizeLimitExceeded = true;
                    adjustTrimRange(src, dst, trackList, adjustedStartMs, adjustedEndMs);

                    Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit return startTIme and endTime");
                }
            } else {
                // Too short to write, but recorded as the current adjusted range.
                adjustedStartMs = trimStartMs;
                adjustedEndMs = trimEndMs;
                // After an oversize the shortest allowed range drops to 1 s. Below that the result
                // is 0 to 0; otherwise this range is written in a further pass before the check
                // below.
                if (sizeLimitExceeded) {
                    minTrimDurationSec = 1;
                    if (trimEndMs - trimStartMs < minTrimDurationSec) {
                        sizeLimitExceeded = false;
                        initialAdjustDone = false;
                        trimStartMs = trimEndMs = adjustedStartMs = adjustedEndMs = 0;
                        return new Pair<> (adjustedStartMs, adjustedEndMs);
                    }
                    adjustTrimRange(src, dst, trackList, trimStartMs, trimEndMs);
                }
                // A range of 0 to 0, or an end that no longer moves, ends the recursion as a trim
                // error (0 to 0).
                if ((trimStartMs == 0 && trimEndMs == 0) || (initialAdjustDone && trimEndMs == endTime)) {
                    initialAdjustDone = false;
                    trimStartMs = trimEndMs = adjustedStartMs = adjustedEndMs = 0;
                    return new Pair<> (trimStartMs, trimEndMs);
                }
                // Ends the first pass so the next getSyncTimeAfter moves past the current end
                // instead of taking the second sync.
                if(!initialAdjustDone) initialAdjustDone = true;
                adjustTrimRange(src, dst, trackList, trimStartMs, trimEndMs);
            }

        } catch (Exception e) {
            Logger.log("VideoTrimUtil","Exception in adjustTheTimeFrame :" + e.getMessage());
            e.printStackTrace();
        } catch (AssertionError e) {
            Logger.log("VideoTrimUtil","AssertionError in adjustTheTimeFrame :" + e.getMessage());
            e.printStackTrace();
        }
        // Reached after any recursion or a caught failure; returns whatever adjusted bounds the
        // passes left.
        initialAdjustDone = false;
        return new Pair<> (adjustedStartMs, adjustedEndMs);
    }
    /**
     * Adjusts the side named by moved_thumb (0 for start, else end) until dst is no larger than
     * the limit, and returns the final static bounds. It returns 0 to 0 when no range is long
     * enough, and null on an exception; a nested null is passed up by every caller. The first pass
     * snaps outward to enclosing syncs: both sides if isEndAdjusted, else only the moved side.
     * Each oversize pass then moves the moved side one sync inward: the start later, or the end
     * earlier.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static Pair<Double,Double> adjustTrimRangeWithThumb(File src, File dst, List<Track> trackList, double startTime, double endTime, int moved_thumb, boolean isEndAdjusted) {
        try {
            Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit startMs : " + startTime + ", endMs : " + endTime + ", initialAdjustDone : " + initialAdjustDone + ", moved_thumb : " + moved_thumb);
            dst.delete();
            movedThumb = moved_thumb;
            Movie movie = MovieCreator.build(new FileDataSourceViaHeapImpl(src.getAbsolutePath()));
            movie.setTracks(new LinkedList<>());

            boolean timeCorrected = false;
            // Unless both bounds are taken, only the moved side comes from the arguments; the
            // other keeps the value left in the static field by the previous call.
            if (!initialAdjustDone && isEndAdjusted) {
                trimStartMs = startTime;
                trimEndMs = endTime;
            } else {
                if (moved_thumb == 0) {
                    trimStartMs = startTime;
                } else {
                    trimEndMs = endTime;
                }
            }
            Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit startTime : " + trimStartMs + ", endTime : " + trimEndMs);
            // Snap the trim bounds to sync samples of the only track that has sync samples
            for (Track track : trackList) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (timeCorrected) {
                        throw new RuntimeException("The start time has already been corrected by another track with sync sample. Not supported.");
                    }
                    if (initialAdjustDone) {
                        // Shrinking after an oversize: the start snaps strictly later, or the end
                        // strictly earlier.
                        if (moved_thumb == 0) {
                            trimStartMs = getSyncTimeNear(track, trimStartMs, true);
                        } else {
                            trimEndMs = getSyncTimeNear(track, trimEndMs, false);
                        }
                    } else {
                        // First pass: the start snaps to an earlier sync and the end to a later
                        // one, widening the selection.
                        if (isEndAdjusted) {
                            trimStartMs = getSyncTimeNear(track, trimStartMs, false);
                            trimEndMs = getSyncTimeNear(track, trimEndMs, true);
                        } else {
                            if (moved_thumb == 0) {
                                trimStartMs = getSyncTimeNear(track, trimStartMs, false);
                            } else {
                                trimEndMs = getSyncTimeNear(track, trimEndMs, true);
                            }
                        }
                    }
                    timeCorrected = true;
                }
            }
            Logger.log("VideoTrimUtil","startTime : " + trimStartMs + ", endTime : " + trimEndMs + ", trackList : " + trackList.size());
            if (trimEndMs - trimStartMs >= minTrimDurationSec) {
                for (Track track : trackList) {
                    long currentSample = 0;
                    double currentTime = 0;
                    double lastTime = -1;
                    long startSample = -1;
                    long endSample = -1;

                    for (int i = 0; i < track.getSampleDurations().length; i++) {
                        long delta = track.getSampleDurations()[i];
                        if (currentTime > lastTime && currentTime <= trimStartMs) {
                            // current sample is still before the new starttime
                            startSample = currentSample;
                        }
                        if (currentTime > lastTime && currentTime <= trimEndMs) {
                            // current sample is still before the new endtime
                            endSample = currentSample;
                        }
                        lastTime = currentTime;
                        currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                        currentSample++;

                    }
                    Logger.log("VideoTrimUtil","startSample : " + startSample + ", endSample : " + endSample + ", dest : " + dst.getAbsolutePath());
                    movie.addTrack(new AppendTrack(new CroppedTrack(track, startSample, endSample)));
                }

                dst.getParentFile().mkdirs();
                if (!dst.exists()) {
                    dst.createNewFile();
                }
                Logger.log("VideoTrimUtil","after file creation dest : " + dst.getAbsolutePath());
                Container out = new DefaultMp4Builder().build(movie);
                FileOutputStream fos = new FileOutputStream(dst);
                FileChannel fc = fos.getChannel();
                try {
                    out.writeContainer(fc);
                } catch (Throwable t) {
                    fc.close();
                    fos.close();
                    throw t;
                }
                try {
                    String brand = "66747970" + "4D534E56";
                    byte[] b = POCMisc.hexToBytes(brand);
                    RandomAccessFile raf = new RandomAccessFile(dst, "rw");
                    raf.seek(0x04);
                    raf.write(b);
                    raf.close();
                } catch (Exception e) {
                    Logger.log("VideoTrimUtil","Exception in RandomAccessFile...." + e.getMessage());
                    e.printStackTrace();
                }

                fc.close();
                fos.close();

                Logger.log("VideoTrimUtil","adjustTheTimeFrame : dest : " + dst.getAbsolutePath());
                Logger.log("VideoTrimUtil","adjustTheTimeFrame : bytes : " + dst.length() + ", mbs : " + VideoTrimUtil.getInstance().formatFileSize(dst.length()));
                // Only a file strictly larger than the limit triggers another pass, which moves
                // the moved side one sync inward.
                if (dst.length() > GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                    Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit");
                    if(!initialAdjustDone) initialAdjustDone = true;
                    if (moved_thumb == 0) {
                        if (adjustTrimRangeWithThumb(src, dst, trackList, trimStartMs, trimEndMs, moved_thumb, false) == null) return null;

                    } else {
                        if (adjustTrimRangeWithThumb(src, dst, trackList, trimStartMs, trimEndMs, moved_thumb, false) == null) return null;

                    }
                } else {
                    Logger.log("VideoTrimUtil","checkTrimSizeIsInLimit return startTIme and endTime");
                }
            } else {
                // Both bounds at zero end the adjustment as a trim error.
                if (trimStartMs == 0 && trimEndMs == 0) {
                    initialAdjustDone = false;
                    return new Pair<> (trimStartMs, trimEndMs);
                }
                // Shrinking for size made the range too short, or the moved side sits on the first or
                // last sync and cannot widen: no range both fits and is long enough, a trim error.
                if (initialAdjustDone || (moved_thumb == 0 ? trimStartMs == startTime : trimEndMs == endTime)) {
                    initialAdjustDone = false;
                    trimStartMs = trimEndMs = 0;
                    return new Pair<> (trimStartMs, trimEndMs);
                }
                // First pass still too short: another pass, with initialAdjustDone still false,
                // moves the moved side one more sync outward.
                if (moved_thumb == 0) {
                    if (adjustTrimRangeWithThumb(src, dst, trackList, trimStartMs, trimEndMs, moved_thumb, false) == null) return null;

                } else {
                    if (adjustTrimRangeWithThumb(src, dst, trackList, trimStartMs, trimEndMs, moved_thumb, false) == null) return null;
                }
            }

        } catch (Exception e) {
            Logger.log("VideoTrimUtil","Exception in adjustTheTimeFrame :" + e.getMessage());
            e.printStackTrace();

            Logger.log("VideoTrimUtil","return null as exception occured.");
            // The flag is cleared before null is returned, so the next call starts with a first
            // pass.
            initialAdjustDone = false;
            return null;
        }
        initialAdjustDone = false;
        Logger.log("VideoTrimUtil","return startTime : " + trimStartMs + ", endTime : " + trimEndMs);
        return new Pair<> (trimStartMs, trimEndMs);
    }

    /**
     * Takes milliseconds and truncates each part. Example: 3,725,000 ms gives "1:02:05", and
     * 65,000 ms gives "01:05".
     */
    public static String formatDuration(double timeInMillis) {
        double    seconds = (timeInMillis / 1000) % 60;
        double    minutes = ((timeInMillis / 1000) / 60) % 60;
        double    hours   = ((timeInMillis / 1000) / 60) / 60;

        Formatter formatter = new Formatter();
        if ((int) hours > 0) {
            return formatter.format("%d:%02d:%02d", (int)hours, (int)minutes, (int)seconds).toString();
        } else {
            return formatter.format("%02d:%02d", (int)minutes, (int)seconds).toString();
        }
    }

    /** Length of the track in seconds: its sample durations over its timescale. */
    public static double getTrackDuration(Track track) {
        long total = 0;
        for (long delta : track.getSampleDurations()) {
            total += delta;
        }
        return (double) total / track.getTrackMetaData().getTimescale();
    }

    /**
     * Hands the trimmed video to the start-up activity as an untrimmed one is handed: dst already
     * holds the range of the last calculation (trimStartMs to trimEndMs), written while it was fitted.
     */
    public static void trimVideo(File dst, final boolean fromCamera) throws IOException {
        // A missing or empty dst means no trim pass wrote output.
        if (!dst.isFile() || dst.length() == 0) {
            throw new FileNotFoundException("No trimmed video at " + dst);
        }
        Logger.log("VideoTrimUtil","trimVideo " + trimStartMs + " - " + trimEndMs + " s : " + dst.getAbsolutePath());
        // Uri.parse on a bare path gives a Uri with no scheme.
        final Uri uri = Uri.parse(dst.getAbsolutePath());
        // The current activity is cast to StartupActivity; any other activity throws
        // ClassCastException.
        final StartupActivity act = (StartupActivity) ActivityTracker.getInstance().getCurrentActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.onTrimmingCompleted(uri, fromCamera);
            }
        });
    }

    /**
     * Parses src and returns its tracks; the adjust methods crop only the tracks of such a list.
     */
    public static List<Track> readTracks(File src) throws IOException {
        Movie movie = MovieCreator.build(new FileDataSourceViaHeapImpl(src.getAbsolutePath()));
        return movie.getTracks();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static VideoTrimUtil getInstance() {
        if(instance == null) {
            instance = new VideoTrimUtil();
        }
        return instance;
    }

    public Pair<String,String> formatFileSize(long bytes) {
        return formatFileSize(bytes, false);
    }

    /**
     * Returns the display text and the bare number, using 1024 steps. With preferInteger, an
     * exactly whole value drops its decimal; for example, 2048 bytes gives "2 KB" and "2". The KB
     * branch then returns the integer text, while the MB and GB branches keep the float text, such
     * as "2.0". Without it, 1536 bytes gives "1.5 KB".
     */
    public final Pair<String,String> formatFileSize(long bytes, boolean preferInteger) {
        if (bytes < 1024L) {
            return new Pair<> (String.format("%d B", Long.valueOf(bytes)), String.valueOf(bytes));
        } else if (bytes < (1024L * 1024L)) {
            float fval = (float)bytes / 1024f;
            if (preferInteger) {
                int ival = (int)fval;
                float fdiff = ((fval - ((float)ival)) * 10f);
                if (fdiff == 0f) {
                    return new Pair<> (String.format("%d KB", Integer.valueOf(ival)), String.valueOf(ival));
                }
            }
            return new Pair<> (String.format("%.1f KB", fval), String.valueOf(fval));
        } else if (bytes < (1024L * 1024L * 1024L)) {
            float fval = ((float)bytes / 1024f) / 1024f;
            if (preferInteger) {
                int ival = (int)fval;
                float fdiff = ((fval - ((float)ival)) * 10f);
                if (fdiff == 0f) {
                    return new Pair<> (String.format("%d MB", Integer.valueOf(ival)), String.valueOf(fval));
                }
            }
            return new Pair<> (String.format("%.1f MB", fval), String.valueOf(fval));
        } else {
            float fval = (((float)bytes / 1024f) / 1024f) / 1024f;
            if (preferInteger) {
                int ival = (int)fval;
                float fdiff = ((fval - ((float)ival)) * 10f);
                if (fdiff == 0f) {
                    return new Pair<> (String.format("%d GB", Integer.valueOf(ival)), String.valueOf(fval));
                }
            }
            return new Pair<> (String.format("%.1f GB", fval), String.valueOf(fval));
        }
    }

    public void openVideo(File file, boolean startPlayback) {
        CallUiRegistry.Companion.get().showVideo(Uri.parse(file.toString()), startPlayback);
    }

    /**
     * Seconds are truncated by the integer division, so Math.ceil changes nothing and sec is
     * seconds mod 60. Minutes are not capped: 125,900 ms gives "2:05", and 3,725,000 ms gives
     * "62:05".
     */
    public String formatTimeMs(long timeInMillis) {
        long seconds = timeInMillis / 1000;
        int minutes = (int)(seconds / 60);
        int sec = (int)Math.ceil(seconds) - (minutes * 60);
        return String.format(Locale.US, "%d:%02d", minutes, sec);
    }
}
