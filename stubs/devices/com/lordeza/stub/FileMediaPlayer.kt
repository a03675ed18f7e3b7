// Stand-in for the device's media decoder (registered for every run in robolectric.properties): MediaPlayer knows how long a file plays from the file itself.
package com.lordeza.stub

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.HttpCookie
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Robolectric's MediaPlayer plays a source only when told how long it is. This one reads that from the
 * source's bytes, as a device's decoder does: ADTS AAC by its frames, WAV by its header. The source may be a
 * path, a file:// or content:// Uri (read through the app's providers) or an android.resource:// raw resource.
 * A source it can't read stays unknown, so the player fails on it as on a device.
 */
@Implements(MediaPlayer::class)
class FileMediaPlayer : ShadowMediaPlayer() {

    @Implementation
    override fun setDataSource(path: String) {
        learn(DataSource.toDataSource(path), Uri.parse(path))
        super.setDataSource(path)
    }

    @Implementation
    override fun setDataSource(context: Context, uri: Uri, headers: Map<String, String>?, cookies: List<HttpCookie>?) {
        learn(DataSource.toDataSource(context, uri, headers, cookies), uri)
        super.setDataSource(context, uri, headers, cookies)
    }

    private fun learn(source: DataSource, uri: Uri) {
        val app = RuntimeEnvironment.getApplication()
        val bytes = runCatching {
            when (uri.scheme) {
                null, "file" -> File(uri.path!!).readBytes()
                "android.resource" -> app.resources.openRawResource(uri.lastPathSegment!!.toInt()).use { it.readBytes() }
                else -> app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            }
        }.getOrNull() ?: return
        lengthMillis(bytes)?.let { addMediaInfo(source, MediaInfo(it, 0)) }
    }

    companion object {
        /** ADTS's sampling frequencies, by their index in a frame's header. */
        private val RATES = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

        /** How long [b] plays, in ms: a WAV by its data chunk and byte rate, ADTS AAC by its frames; null for anything else. */
        fun lengthMillis(b: ByteArray): Int? {
            if (b.size >= 12 && String(b, 0, 4, Charsets.US_ASCII) == "RIFF" && String(b, 8, 4, Charsets.US_ASCII) == "WAVE") {
                val le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN)
                var at = 12
                var byteRate = 0
                while (at + 8 <= b.size) {
                    val size = le.getInt(at + 4)
                    when (String(b, at, 4, Charsets.US_ASCII)) {
                        "fmt " -> byteRate = le.getInt(at + 16)
                        "data" -> return if (byteRate > 0) (size.toLong() * 1000 / byteRate).toInt() else null
                    }
                    at += 8 + size + (size and 1)
                }
                return null
            }
            var at = 0
            var ms = 0.0
            while (at + 7 <= b.size) {
                if (b[at] != 0xFF.toByte() || b[at + 1].toInt() and 0xF6 != 0xF0) return null
                val rate = RATES.getOrNull(b[at + 2].toInt() shr 2 and 0xF) ?: return null
                val length = (b[at + 3].toInt() and 3 shl 11) or (b[at + 4].toInt() and 0xFF shl 3) or (b[at + 5].toInt() and 0xFF ushr 5)
                if (length < 7) return null
                ms += 1024.0 * ((b[at + 6].toInt() and 3) + 1) * 1000 / rate
                at += length
            }
            return if (at == b.size && at > 0) ms.toInt() else null
        }
    }
}
