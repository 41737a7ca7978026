/*
 * Answers the item navigation and item-state queries of a Media3 Player from the subclass's
 * timeline, current index, repeat mode and shuffle flag. Each timeline query first checks for an
 * empty timeline and then returns -1, false or an unset duration, so a subclass only has to keep
 * its timeline current. All window lookups fill one shared scratch Window, so a Window read
 * through it reflects only the most recent lookup.
 */
package obfuscated;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class BasePlayer implements Player {
   /**
    * Every getWindow call below overwrites this object, so its fields hold only the most recent
    * lookup.
    */
   public final Timeline.Window window = new Timeline.Window();

   public final void addItems(List<MediaItem> mediaItems) {
      // With true, Player.setMediaItems resets the position, so the list replaces the playlist and
      // playback starts from its default position.
      this.setMediaItems(mediaItems, true);
   }

   @Override
   public final boolean hasPreviousMediaItem() {
      return this.getPreviousMediaItemIndex() != -1;
   }

   public final int getNextMediaItemIndex() {
      Timeline timeline = this.getCurrentTimeline();
      // -1 matches C.INDEX_UNSET, which the timeline also returns when no next window exists.
      return timeline.isEmpty() ? -1 : timeline.getNextWindowIndex(this.getCurrentMediaItemIndex(), this.getNormalizedRepeatMode(), this.getShuffleModeEnabled());
   }

   public final int getPreviousMediaItemIndex() {
      Timeline timeline = this.getCurrentTimeline();
      return timeline.isEmpty() ? -1 : timeline.getPreviousWindowIndex(this.getCurrentMediaItemIndex(), this.getNormalizedRepeatMode(), this.getShuffleModeEnabled());
   }

   @Override
   public final boolean isCurrentMediaItemDynamic() {
      Timeline timeline = this.getCurrentTimeline();
      return !timeline.isEmpty() && timeline.getWindow(this.getCurrentMediaItemIndex(), this.window).isDynamic;
   }

   @Override
   public final boolean hasNextMediaItem() {
      return this.getNextMediaItemIndex() != -1;
   }

   @Override
   public final void play() {
      this.setPlayWhenReady(true);
   }

   @Override
   public final boolean isCurrentMediaItemSeekable() {
      Timeline timeline = this.getCurrentTimeline();
      return !timeline.isEmpty() && timeline.getWindow(this.getCurrentMediaItemIndex(), this.window).isSeekable;
   }

   @Override
   public final void setMediaItem(MediaItem mediaItem) {
      this.addItems(ImmutableList.of(mediaItem));
   }

   @Override
   public final boolean isCurrentMediaItemLive() {
      Timeline timeline = this.getCurrentTimeline();
      return !timeline.isEmpty() && timeline.getWindow(this.getCurrentMediaItemIndex(), this.window).isLive();
   }

   public final long getDurationMs() {
      Timeline timeline = this.getCurrentTimeline();
      // -9223372036854775807 is Long.MIN_VALUE + 1, the value Media3 uses for C.TIME_UNSET. It is
      // returned when there is no current item.
      return timeline.isEmpty() ? -9223372036854775807L : timeline.getWindow(this.getCurrentMediaItemIndex(), this.window).getDurationMs();
   }

   // Repeat mode 1 is treated as 0 when navigating between items
   public final int getNormalizedRepeatMode() {
      int repeatMode = this.getRepeatMode();
      // In Media3, 1 is REPEAT_MODE_ONE and 0 is REPEAT_MODE_OFF. Without this mapping the
      // timeline would return the current index as both next and previous, so skipping would stay
      // on one item.
      return repeatMode == 1 ? 0 : repeatMode;
   }
}
