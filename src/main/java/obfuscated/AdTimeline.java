/*
 * Maps millisecond times to indices and back, finds the cues at a given time and counts periods.
 */
package obfuscated;

import androidx.media3.common.text.Cue;

import java.util.List;

public interface AdTimeline {
   int indexForTime(long timeMs);

   long timeForIndex(int index);

   List<Cue> getCuePointsAt(long timeMs);

   int getPeriodCount();
}
