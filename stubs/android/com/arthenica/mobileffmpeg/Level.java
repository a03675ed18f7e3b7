// Stand-in for com.arthenica:mobile-ffmpeg's Level (the library is not served): the log level handed to ffmpeg.
package com.arthenica.mobileffmpeg;

public enum Level {
    AV_LOG_VERBOSE("verbose");

    final String ffmpegName;

    Level(String ffmpegName) {
        this.ffmpegName = ffmpegName;
    }
}
