/*
 * Click handler for the done control of a locked recording: it clears isLocked and raises
 * LOCK_DONE.
 */
package com.lordeza.core.custom;

import android.view.View;

import com.lordeza.app.custom.AudioRecordView;

public final class LockDoneClickListener implements View.OnClickListener {

    public final AudioRecordView recordView;

    @Override
    public final void onClick(View view) {
        AudioRecordView recordView = this.recordView;
        // Cleared first, so the flag is already false when handleRecordingEvent runs.
        recordView.isLocked = false;
        recordView.handleRecordingEvent(AudioRecordView.RecordingEvent.LOCK_DONE);
    }

    public LockDoneClickListener(AudioRecordView recordView) {
        this.recordView = recordView;
    }
}
