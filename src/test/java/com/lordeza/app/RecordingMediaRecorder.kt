package com.lordeza.app

import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The microphone: Robolectric's MediaRecorder writes no file, so this one writes the recording when
 * it stops, as a device does (silent AAC frames, one a 1024 samples at 44.1 kHz, for the time
 * recorded), and tells Robolectric's MediaPlayer how long that file plays.
 */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    private var startedAt = 0L

    @Implementation
    override fun start() {
        super.start()
        startedAt = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun stop() {
        super.stop()
        val ms = SystemClock.elapsedRealtime() - startedAt
        val file = File(outputPath)
        // An ADTS frame of silence: 7 header bytes (AAC LC, 44.1 kHz, mono) and an empty raw block.
        val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x40, 0x01, 0x7F, 0xFC.toByte(), 0x01, 0x18, 0x20, 0x07)
        file.outputStream().use { out -> repeat((ms * 44100 / 1024 / 1000).toInt().coerceAtLeast(1)) { out.write(frame) } }
        val info = ShadowMediaPlayer.MediaInfo(ms.toInt(), 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), info)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), info)
    }
}
