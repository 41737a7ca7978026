package com.fenmezo.mcvideo.videosource;

/**
 * A camera the MC video feature can send from, by name, with its connection state.
 */
public class VideoSource {
    public enum ConnectionState {
        CONNECTED
    }

    public final String name;
    public final ConnectionState state;

    public VideoSource(String name, ConnectionState state) {
        this.name = name;
        this.state = state;
    }
}
