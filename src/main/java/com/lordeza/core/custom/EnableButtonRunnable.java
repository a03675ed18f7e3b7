/*
 * Lets an AudioRecordView take touches again: clearing touchDisabled makes RecordTouchListener
 * stop swallowing events, and the record button is re-enabled.
 */
package com.lordeza.core.custom;

import com.lordeza.app.custom.AudioRecordView;

public final class EnableButtonRunnable implements Runnable {

    public final AudioRecordView recordView;

    @Override
    public final void run() {
        AudioRecordView recordView = this.recordView;
        recordView.touchDisabled = false;
        recordView.recordButton.setEnabled(true);
    }

    public EnableButtonRunnable(AudioRecordView recordView) {
        this.recordView = recordView;
    }
}
