/*
 * Click handler that cancels an AudioRecordView recording: it raises CANCELED, stops the tick
 * task, hides the recording layout, resets the views and notifies any listener.
 */
package com.lordeza.core.custom;

import android.view.View;

import com.lordeza.app.custom.AudioRecordView;

public final class CancelClickListener implements View.OnClickListener {

    public final AudioRecordView recordView;

    @Override
    public final void onClick(View view) {
        AudioRecordView recordView = this.recordView;
        recordView.userBehaviour = AudioRecordView.UserBehaviour.CANCELING;
        recordView.isLocked = false;
        // Makes RecordTouchListener ignore the remaining moves of the current gesture.
        recordView.gestureHandled = true;
        recordView.handleRecordingEvent(AudioRecordView.RecordingEvent.CANCELED);
        recordView.recordButton.setTranslationX(0.0F);
        recordView.recordingLayout.setVisibility(View.GONE);
        // Only the task is cancelled; the Timer is kept and receives a new task on the next press.
        recordView.timerTask.cancel();
        recordView.resetViews();
AudioRecordView.RecordingListener listener = recordView.recordingListener;
        if (listener != null) listener.onRecordingCancelled();
}

public CancelClickListener(AudioRecordView recordView) {
                this.recordView = recordView;
            }
}
