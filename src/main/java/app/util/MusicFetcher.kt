/*
 * Queries the external audio media store for rows flagged as music and builds AudioTrack objects
 * with a display name, file path and duration in milliseconds, keeping only tracks of 15 seconds
 * to 3 minutes. On Android Q and later the duration comes from the store's column; on older
 * versions each file is opened with MediaMetadataRetriever. Any failure while reading leaves the
 * duration at 0, which the length filter then drops.
 */
package app.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import java.io.File
import music.response.AudioTrack
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MusicFetcher(private val context: Context) {
    fun getAllSystemMusic(): MutableList<AudioTrack>? {
        val selection = "is_music != 0"
        val sdkVersion = Build.VERSION.SDK_INT
        // Index 0 is the title, 1 the path, 2 the display name used as the title below, and 3 a
        // placeholder replaced by the duration column on Q and later.
        val mProjection = arrayOf(MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DISPLAY_NAME)

        if (sdkVersion >= Build.VERSION_CODES.Q) {
            mProjection[3] = MediaStore.Audio.Media.DURATION
        }

        // A null cursor makes the method return null instead of an empty list.
        val cursor =
                context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mProjection, selection, null, null) ?: return null
        val list = mutableListOf<AudioTrack>()

        while (cursor.moveToNext()) {
            val path = cursor.getString(1) ?: ""
            val audioTrack: AudioTrack
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                val title = cursor.getString(2) ?: ""
                val duration =
                        if (cursor.isNull(3)) 0L else cursor.getLong(3)
                audioTrack = AudioTrack(title, path, duration)
            } else {
                val title = cursor.getString(2) ?: ""
                // Before Android Q the duration is read from the file itself
                var duration: Long = 0
                try {
                    val uri = when {
                        // Up to N the path string is parsed directly as a URI; above N a content
                        // URI from the app's FileProvider authority is used.
                        sdkVersion <= Build.VERSION_CODES.N -> path.toUri()
                        else -> {
                            val file = File(path)
                            val fileUri = try {
                                when {
                                    sdkVersion < Build.VERSION_CODES.N -> Uri.fromFile(file)
                                    else -> FileProvider.getUriForFile(context, "com.lordeza.app.provider", file)
                                }
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                null
                            }
                            // When the URI lookup failed it has been logged and this throws, which
                            // the outer catch absorbs.
                            fileUri!!
                        }
                    }
                    val mediaMetadataRetriever = MediaMetadataRetriever()
                    mediaMetadataRetriever.setDataSource(context, uri)
                    // A missing duration value makes toLong throw, and the empty catch keeps the
                    // duration at 0.
                    duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                } catch (e: Exception) {
                }

                audioTrack = AudioTrack(title, path, duration)
            }
            // Keep only tracks between 15 seconds and 3 minutes long
            val audioTrackDuration = audioTrack.duration
            // Both bounds are inclusive: 14999 ms is dropped, 15000 and 180000 ms are kept, and
            // 180001 ms is dropped.
            if (15000 <= audioTrackDuration && 180000 >= audioTrackDuration) {
                list.add(audioTrack)
            }
        }

        return list
    }

}
