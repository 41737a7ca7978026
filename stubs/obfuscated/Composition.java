package obfuscated;

import androidx.media3.common.MediaItem;

/**
 * Stand-in for media3's EditedMediaItem (media3-transformer is not served here): the input item
 * and the effects asked for it.
 */
public final class Composition {
    public final MediaItem mediaItem;
    public final Effects effects;

    private Composition(MediaItem mediaItem, Effects effects) {
        this.mediaItem = mediaItem;
        this.effects = effects;
    }

    public static final class Builder {
        private final MediaItem mediaItem;
        private Effects effects;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setEffects(Effects effects) {
            this.effects = effects;
            return this;
        }

        public Composition build() {
            return new Composition(mediaItem, effects);
        }
    }
}
