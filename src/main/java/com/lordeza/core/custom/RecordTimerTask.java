/*
 * TimerTask that runs each second on the Timer's thread and posts a TimerTickRunnable through
 * recordView.handler, so the count changes on that handler's thread.
 */
package com.lordeza.core.custom;

import com.lordeza.app.custom.AudioRecordView;

import java.util.TimerTask;

public class RecordTimerTask extends TimerTask {

    public final AudioRecordView recordView;

    @Override public void run() {
        recordView.handler.post(new TimerTickRunnable(this));
    }

    public RecordTimerTask(AudioRecordView recordView) {
        super();
        this.recordView = recordView;
    }
}
