/*
 * Builds a seek table for a media file from an ID3 MLLT frame and answers seek requests from it.
 * create turns the frame's reference spacing and per-frame deviations into two parallel arrays of
 * byte positions and millisecond times. getSeekPoints clamps the requested time to the duration
 * and interpolates linearly between the two nearest table entries to find a byte position.
 */
package obfuscated;

import android.util.Pair;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.metadata.id3.MlltFrame;

public final class MlltSeekMap implements SeekMap {
    public final long[] positions;
    public final long[] timesMs;
    public final long durationUs;

    public MlltSeekMap(long[] positions, long[] timesMs, long durationUs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // -9223372036854775807L marks an unknown duration
        if (durationUs == -9223372036854775807L) {
            // When the duration is unknown, the last table time is used instead; for example, a
            // last entry of 5000 ms gives 5,000,000 us.
            this.durationUs = Util.msToUs(timesMs[timesMs.length - 1]);
        } else {
            this.durationUs = durationUs;
        }
    }

    public static MlltSeekMap create(long firstFramePosition, MlltFrame mlltFrame, long durationUs) {
        int frameCount = mlltFrame.bytesDeviations.length;
        // Index 0 holds the reference point, so n deviations give n+1 entries.
        int linkedFrameCount = frameCount + 1;
        long[] positions = new long[linkedFrameCount];
        long[] timesMs = new long[linkedFrameCount];
        positions[0] = firstFramePosition;
        long timeOffsetMs = 0;
        timesMs[0] = 0;
        for (int i = 1; i <= frameCount; i++) {
            // Each step adds the fixed spacing plus that frame's deviation; for example, a spacing
            // of 400 bytes with deviations 2 and -1, starting at position 100, gives 100, 502,
            // 901.
            firstFramePosition += mlltFrame.bytesBetweenReference + mlltFrame.bytesDeviations[i - 1];
            timeOffsetMs += mlltFrame.millisecondsBetweenReference + mlltFrame.millisecondsDeviations[i - 1];
            positions[i] = firstFramePosition;
            timesMs[i] = timeOffsetMs;
        }
        return new MlltSeekMap(positions, timesMs, durationUs);
    }

    public static Pair<Long, Long> interpolate(long timeMs, long[] timesMs, long[] positions) {
        // Returns the last index whose time is at or below timeMs, or 0 when every entry is later.
        int nearestFromIndex = Util.binarySearchFloor(timesMs, timeMs, true, true);
        long nearestFromMs = timesMs[nearestFromIndex];
        long nearestFromPosition = positions[nearestFromIndex];
        int nextNearestIndex = nearestFromIndex + 1;
        // After the last entry there is no later entry to interpolate toward, so the last entry's
        // own time and position are returned.
        if (nextNearestIndex == timesMs.length) {
            return Pair.create(nearestFromMs, nearestFromPosition);
        }
        long nearestToMs = timesMs[nextNearestIndex];
        long nearestToPosition = positions[nextNearestIndex];
        // Equal neighbour times would divide by zero, so progress is 0 then; for example, times
        // 1000 and 2000 ms with positions 500 and 900 at 1500 ms give progress 0.5 and position
        // 700.
        double progress = nearestToMs == nearestFromMs ? 0.0d : ((double) timeMs - nearestFromMs) / (nearestToMs - nearestFromMs);
        return Pair.create(timeMs, (long) (progress * (nearestToPosition - nearestFromPosition)) + nearestFromPosition);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    public long getFirstSeekTimeUs() {
        return -1L;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // Clamping to 0..duration keeps the lookup within the table's span.
        long clampedTimeUs = Util.constrainValue(timeUs, 0, this.durationUs);
        Pair<Long, Long> timeUsAndPosition = interpolate(Util.usToMs(clampedTimeUs), this.timesMs, this.positions);
        return new SeekMap.SeekPoints(new SeekPoint(Util.msToUs(((Long) timeUsAndPosition.first).longValue()), ((Long) timeUsAndPosition.second).longValue()));
    }

    public long getPositionForTime(long position) {
        // The arrays are passed in swapped order, so the argument is looked up among byte
        // positions and the interpolated millisecond time is returned in microseconds.
        return Util.msToUs(((Long) interpolate(position, this.positions, this.timesMs).second).longValue());
    }
}
