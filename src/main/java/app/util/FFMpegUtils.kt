/*
 * Runs mobile-ffmpeg commands on the IO dispatcher and reports the outcome through a
 * SheetCallback, with convertImageToVideo only building the argument list. The isExecuting flag is
 * shared by every caller, so a call made during another run returns at once without running or
 * calling back.
 */
package app.util

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Level
import app.share.logParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FFMpegUtils {


    private var isExecuting = false

    suspend fun execFFmpegBinary(args: Array<String>, callback: SheetCallback?) {
        if (isExecuting) {
            return
        }
        isExecuting = true
        // The flag is cleared however the run ends, even cancelled or by a throwing callback.
        try {
            // FFmpeg.execute blocks, so it runs on IO. A thrown exception becomes exit code -1 and
            // reaches onCancel like any other non-zero code.
            val exitCode = withContext(Dispatchers.IO) {
                logParams("Executing: ${args.contentToString()}")
                Config.setLogLevel(Level.AV_LOG_VERBOSE);
                try {
                    FFmpeg.execute(args)
                } catch (e: Exception) {
                    e.printStackTrace();
                    -1
                }
            }

            if (exitCode != 0) {
                callback?.onCancel()
            } else {
                callback?.onSuccess()
            }
        } finally {
            isExecuting = false
        }
    }

    /**
     * Renders a still image as a video carrying the given audio track.
     */
    suspend fun convertImageToVideo(
        inputImagePath: String,
        inputAudioPath: String,
        outputVideoPath: String,
        callback: SheetCallback?
    ) {
        // -loop 1 repeats the single image and -shortest ends at the audio's end. scale=800:-2
        // keeps the aspect ratio with an even height, so 1080x1920 gives 800x1422. The audio is
        // copied without re-encoding.
        val cmd = arrayOf(
            "-y",
            "-loop",
            "1",
            "-framerate",
            "1",
            "-i",
            inputImagePath,
            "-i",
            inputAudioPath,
            "-map",
            "0",
            "-map",
            "1:a",
            "-c:v",
            "libx264",
            "-preset",
            "ultrafast",
            "-tune",
            "stillimage",
            "-vf",
            "scale=800:-2,setsar=1,fps=1",
            "-c:a",
            "copy",
            "-shortest",
            outputVideoPath
        )
        execFFmpegBinary(cmd, callback)
    }


}
