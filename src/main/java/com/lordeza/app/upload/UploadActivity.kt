/*
 * Hosts the upload screen: a recording fragment and an image preview fragment share one container,
 * and the preview is added hidden at start. The back key closes whatever is on top: a back stack
 * entry, the image preview (after resetting its editor and filter), an audio preview, or a started
 * recording. The screen finishes only when none of these fragments is visible. The category id
 * comes from the starting intent and stays blank when the extra is absent.
 */
package com.lordeza.app.upload

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import app.share.BaseActivity
import app.share.setGone
import app.story.StoryImagePreviewFragment
import app.upload.attach.RecordingFragment
import com.bumptech.glide.Glide
import com.lordeza.app.R
import ja.burhanrashid52.photoeditor.PhotoEditorView

class UploadActivity : BaseActivity() {
    /**
     * Lazy so that after a restore the fragment the manager re-created under "image_preview" is
     * reused rather than a second copy being added.
     */
    val previewFragment by lazy { supportFragmentManager.findFragmentByTag("image_preview") as? StoryImagePreviewFragment ?: StoryImagePreviewFragment() }
    /**
     * Replaced both by the restored instance in onCreate and by a fresh one in
     * resetRecordingFragment, so other code must read this field rather than keep its own
     * reference.
     */
    var recordingFragment = RecordingFragment()
    var categoryId = ""

    /**
     * Discards all recording state by removing the current fragment and adding a new one under the
     * same tag, which keeps the restore lookup in onCreate working.
     */
    fun resetRecordingFragment() {
        supportFragmentManager
            .beginTransaction()
            .remove(recordingFragment).commit()
        recordingFragment = RecordingFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, recordingFragment, "upload_recording")
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Branches are checked in order, so a visible image preview wins over the audio preview,
        // and both win over the recording fragment.
        when {
            previewFragment.isVisible -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    // With no back stack entry, closing the preview means undoing the edit
                    // session: the recording fragment is told first, then the editor is emptied
                    // and hidden before the fragments swap visibility.
                    recordingFragment.onPreviewClosed()
                    // Remove every added view and brush stroke from the photo editor
                    val photoEditor = previewFragment.photoEditor
                    photoEditor.clearAllViews()
                    photoEditor.setBrushDrawingMode(false)
                    previewFragment.requireView().findViewById<PhotoEditorView>(R.id.photoEditorView)
                        .setGone()
                    // Resets to the first filter and loads its drawable into the tint view, so the
                    // next preview opens on filter 0 rather than the last one chosen.
                    previewFragment.filterIndex = 0
                    Glide.with(previewFragment)
                        .load(previewFragment.filters[0].drawable)
                        .into(previewFragment.requireView().findViewById<ImageView>(R.id.filterTint))
                    supportFragmentManager.beginTransaction()
                        .hide(previewFragment).show(
                            recordingFragment
                        ).commit()
                }
            }

            // An audio preview only ever leaves through the back stack here.
            supportFragmentManager.findFragmentByTag("audio_preview")
                ?.takeIf { it.isVisible } != null -> {
                supportFragmentManager.popBackStack()
            }

            recordingFragment.isVisible -> {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else if (
                    recordingFragment.requireView().findViewById<View>(R.id.finishedRecordingLayout).isVisible
                    || recordingFragment.requireView().findViewById<View>(R.id.inProgressRecordingLayout).isVisible
                ) {
                    // A recording that is in progress or finished is dropped by rebuilding the
                    // fragment rather than by going back.
                    resetRecordingFragment()
                } else {
                    // With no recording started, the fragment's own back button decides what
                    // happens.
                    recordingFragment.requireView().findViewById<ImageView>(R.id.backButton)
                        .callOnClick()
                }
            }
            else -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        analyticsHelper.logScreen(this, "Upload")

        intent.getStringExtra("category_id")?.let {
            categoryId = it
        }

        // After a rotation or a restore the manager has brought both fragments back; the fields
        // take those, and nothing is added again.
        val restored = supportFragmentManager.findFragmentByTag("upload_recording") as? RecordingFragment
        if (restored != null) {
            recordingFragment = restored
            return
        }

        supportFragmentManager.beginTransaction()
            .add(R.id.container, recordingFragment, "upload_recording")
            .add(R.id.container, previewFragment, "image_preview")
            .hide(previewFragment)
            .commit()
    }
}
