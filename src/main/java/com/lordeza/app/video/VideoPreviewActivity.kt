/*
 * Plays one video: createIntent stores the Uri under the extra "uri", and onCreate reads it back
 * and hands it to the VideoView.
 */
package com.lordeza.app.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.lordeza.app.R

/**
 * Plays the video at the Uri it is started with (the drawer's "make Lordeza" link).
 */
class VideoPreviewActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, uri: Uri): Intent =
            Intent(context, VideoPreviewActivity::class.java).putExtra("uri", uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoURI(intent.getParcelableExtra("uri"))
        // The VideoView prepares asynchronously, so playback starts from the prepared callback
        // rather than right after the Uri is set.
        videoView.setOnPreparedListener { it.start() }
    }
}
