// Stand-in for com.arthenica:mobile-ffmpeg's Config (the library is not served): keeps the log level for FFmpeg.execute.
package com.arthenica.mobileffmpeg;

public class Config {
    static Level logLevel = Level.AV_LOG_VERBOSE;

    public static void setLogLevel(Level level) {
        logLevel = level;
    }
}
