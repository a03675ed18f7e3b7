// Stand-in for the device's microphone (registered for every run in robolectric.properties): MediaRecorder writes what it records.
package com.lordeza.stub

import android.media.MediaRecorder
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The microphone: Robolectric's MediaRecorder writes no file, so this one writes the take as a device's
 * AAC encoder in ADTS does: silent frames, one a 1024 samples at 44.1 kHz, for the time recorded. Frames
 * are written when the take pauses or stops; the time while paused is not recorded.
 */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    /** When the running part of the take began; -1 while paused or stopped. */
    private var since = -1L
    private var recordedMs = 0L
    private var frames = 0L

    @Implementation
    override fun start() {
        super.start()
        outputPath?.let { File(it).writeBytes(ByteArray(0)) }
        recordedMs = 0
        frames = 0
        since = SystemClock.elapsedRealtime()
    }

    @Implementation
    fun pause() {
        if (since >= 0) write()
    }

    @Implementation
    fun resume() {
        if (since < 0) since = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun stop() {
        if (since >= 0) write()
        super.stop()
    }

    /** Adds the frames for the time recorded since [since]. */
    private fun write() {
        recordedMs += SystemClock.elapsedRealtime() - since
        since = -1
        val total = (recordedMs * 44100 + 1024 * 1000 - 1) / (1024 * 1000) // the last frame, begun, is written whole
        val file = outputPath?.let { File(it) } ?: return
        file.appendBytes(ByteArray(((total - frames) * FRAME.size).toInt()) { FRAME[it % FRAME.size] })
        frames = total
    }

    companion object {
        // An ADTS frame of silence: 7 header bytes (AAC LC, 44.1 kHz, mono, 11 bytes long) and an empty raw block.
        val FRAME = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x40, 0x01, 0x7F, 0xFC.toByte(), 0x01, 0x18, 0x20, 0x07)
    }
}
