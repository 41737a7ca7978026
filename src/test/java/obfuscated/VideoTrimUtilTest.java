/*
 * Tests VideoTrimUtil's trimming, sync-frame snapping and formatting on MP4 files written from a
 * synthetic track. videoTrack builds a 32 fps track with a sync frame at each whole second, and
 * writeMp4 writes it with isoparser's DefaultMp4Builder. Each trim test sets the shared
 * GlobalSettingsAgent.maxAttachmentSize as the size limit, and tearDown puts it back to 0. At 1000
 * bytes a frame, one second is 32,000 bytes, so under a 110,000-byte limit three seconds (96,000
 * bytes plus boxes) fit and four (128,000) do not.
 */
package obfuscated;

import static org.junit.Assert.*;

import android.util.Pair;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MP4 trimming on isoparser, on videos of 32 frames/s (exact binary times) with a sync frame each second. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A 32 fps video track (timescale 32000) with a sync frame each second and frames of frameBytes. */
    public static Track videoTrack(int seconds, int frameBytes) {
        // Each frame lasts 1000 ticks of a 32000 timescale, exactly 1/32 s, so frame times are
        // binary fractions with no rounding.
        final long[] durations = new long[seconds * 32];
        Arrays.fill(durations, 1000);
        final long[] sync = new long[seconds];
        final List<Sample> samples = new ArrayList<>();
        for (int i = 0; i < durations.length; i++) {
            // Sync sample numbers are 1-based, so frames 0, 32 and 64 are recorded as 1, 33 and
            // 65, one per whole second.
            if (i % 32 == 0) sync[i / 32] = i + 1;
            // Zero-filled frames; only their size matters for the size limit.
            samples.add(new SampleImpl(ByteBuffer.allocate(frameBytes)));
        }
        final TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(32000);
        final SampleDescriptionBox stsd = new SampleDescriptionBox();
        stsd.addBox(new VisualSampleEntry("avc1"));
        return new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() { return stsd; }
            public long[] getSampleDurations() { return durations; }
            public long[] getSyncSamples() { return sync; }
            public TrackMetaData getTrackMetaData() { return meta; }
            // The vide handler makes this a video track.
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        };
    }

    /** Writes an MP4 file holding videoTrack(seconds, frameBytes). */
    public static File writeMp4(File file, int seconds, int frameBytes) throws IOException {
        Movie movie = new Movie();
        movie.addTrack(videoTrack(seconds, frameBytes));
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file;
    }

    @After
    public void tearDown() {
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 0;
    }

    /**
     * A file starts with the ftyp box, whose 4-byte size is skipped, so the 8 bytes read are the
     * box type and the major brand.
     */
    private static String brand(File f) throws IOException {
        byte[] b = new byte[8];
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) { raf.seek(4); raf.readFully(b); }
        return new String(b, "US-ASCII");
    }

    @Test
    public void trimsToTheLongestSyncAlignedRangeUnderTheSizeLimit() throws Exception {
        // The folder out does not exist yet, and the trimmed file is read back below, so the trim
        // has to create it.
        File src = writeMp4(tmp.newFile("src.mp4"), 10, 1000), dst = new File(tmp.getRoot(), "out/Trim.mp4");
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 110_000;
        List<Track> tracks = VideoTrimUtil.readTracks(src);
        Pair<Double, Double> range = VideoTrimUtil.adjustTrimRange(src, dst, tracks, 0, 10);
        assertEquals(0.0, range.first, 1e-9);
        assertEquals(3.0, range.second, 1e-9);
        assertTrue(dst.length() < 110_000);
        assertEquals(3.0, VideoTrimUtil.getTrackDuration(VideoTrimUtil.readTracks(dst).get(0)), 1e-9);
        assertEquals("ftypMSNV", brand(dst));
    }

    @Test
    public void aMovedThumbSnapsOutwardThenShrinksUntilTheFileFits() throws Exception {
        File src = writeMp4(tmp.newFile("src.mp4"), 10, 1000), dst = new File(tmp.getRoot(), "Trim.mp4");
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 110_000;
        List<Track> tracks = VideoTrimUtil.readTracks(src);
        VideoTrimUtil.adjustTrimRange(src, dst, tracks, 0, 10);
        // Thumb 0 moved the start to 1.5 s, which snaps outward to the sync frame at 1.0 s; the 2
        // s range still fits.
        Pair<Double, Double> range = VideoTrimUtil.adjustTrimRangeWithThumb(src, dst, tracks, 1.5, 3, 0, false);
        assertEquals(1.0, range.first, 1e-9);
        assertEquals(3.0, range.second, 1e-9);
        // Thumb 1 moved the end to 6.5 s; 1.0 to 6.5 is too big, so the end shrinks to 4.0, the
        // three seconds that fit.
        range = VideoTrimUtil.adjustTrimRangeWithThumb(src, dst, tracks, 1.0, 6.5, 1, false);
        assertEquals(1.0, range.first, 1e-9);
        assertEquals(4.0, range.second, 1e-9);
        assertEquals(3.0, VideoTrimUtil.getTrackDuration(VideoTrimUtil.readTracks(dst).get(0)), 1e-9);
        // A source file that does not exist gives null.
        assertNull(VideoTrimUtil.adjustTrimRangeWithThumb(new File(tmp.getRoot(), "none.mp4"), dst, tracks, 1, 4, 0, false));
    }

    @Test
    public void aVideoTooShortToTrimEndsAsATrimError() throws Exception {
        File src = writeMp4(tmp.newFile("src.mp4"), 2, 1000), dst = new File(tmp.getRoot(), "Trim.mp4");
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 110_000;
        List<Track> tracks = VideoTrimUtil.readTracks(src);
        // A two-second source comes back as the empty range 0 to 0 from both adjustments.
        Pair<Double, Double> range = VideoTrimUtil.adjustTrimRange(src, dst, tracks, 0, 2);
        assertEquals(0.0, range.first, 1e-9);
        assertEquals(0.0, range.second, 1e-9);
        range = VideoTrimUtil.adjustTrimRangeWithThumb(src, dst, tracks, 0, 2, 1, true);
        assertEquals(0.0, range.first, 1e-9);
        assertEquals(0.0, range.second, 1e-9);
    }

    @Test
    public void syncTimesAroundACut() {
        // Sync frames fall at 0, 1 and 2 s. A cut exactly on 1.0 moves to the sync frame before or
        // after it, not onto it, and searching back from 9 s finds the last one at 2 s.
        Track track = videoTrack(3, 1);
        assertEquals(0.0, VideoTrimUtil.getSyncTimeNear(track, 1.0, false), 1e-9);
        assertEquals(2.0, VideoTrimUtil.getSyncTimeNear(track, 1.0, true), 1e-9);
        assertEquals(2.0, VideoTrimUtil.getSyncTimeNear(track, 1.5, true), 1e-9);
        assertEquals(2.0, VideoTrimUtil.getSyncTimeNear(track, 9.0, false), 1e-9);
        assertEquals(2.0, VideoTrimUtil.getLastSyncTime(track), 1e-9);
    }

    @Test
    public void sizesAndTimesAreFormattedForTheTrimmer() {
        VideoTrimUtil util = VideoTrimUtil.getInstance();
        // 1536 bytes is 1.5 × 1024, and 5 << 19 is 2,621,440, which is 2.5 × 1,048,576, so sizes
        // use powers of 1024.
        assertEquals("1.5 KB", util.formatFileSize(1536).first);
        assertEquals("2 KB", util.formatFileSize(2048, true).first);
        assertEquals("2.5 MB", util.formatFileSize(5L << 19).first);
        // 3,725,000 ms is 1 h 2 min 5 s; under an hour the minutes get two digits, and
        // formatTimeMs drops the 900 ms left over.
        assertEquals("1:02:05", VideoTrimUtil.formatDuration(3_725_000));
        assertEquals("01:05", VideoTrimUtil.formatDuration(65_000));
        assertEquals("2:05", util.formatTimeMs(125_900));
    }
}
