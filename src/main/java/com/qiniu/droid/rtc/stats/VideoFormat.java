/*
 * Describes a video size and frame rate and prints them in a short bracketed form.
 */
package com.qiniu.droid.rtc.stats;

public class VideoFormat {
    public final int width;
    public final int height;
    /**
     * Unlike width and height, the frame rate stays mutable after construction.
     */
    public int fps;

    public VideoFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public String toString() {
        // For width 1280, height 720 and fps 30 this yields "[1280x720@30]".
        return "[" +
                width +
                "x" + height +
                "@" + fps +
                "]";
    }
}
