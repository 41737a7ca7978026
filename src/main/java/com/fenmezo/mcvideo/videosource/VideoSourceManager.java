package com.fenmezo.mcvideo.videosource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video sources (cameras) registered for MC video, by name; a later registration of a name
 * replaces the earlier one.
 */
public class VideoSourceManager {
    private static VideoSourceManager instance;

    private final Map<String, VideoSource> sources = new LinkedHashMap<>();

    public static synchronized VideoSourceManager getInstance() {
        if (instance == null) {
            instance = new VideoSourceManager();
        }
        return instance;
    }

    public synchronized void registerSource(VideoSource source) {
        sources.put(source.name, source);
    }
}
