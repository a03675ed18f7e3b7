/*
 * Counts one recorded second: RecordTimerTask posts this through the view's handler, and run
 * increments elapsedSeconds.
 */
package com.lordeza.core.custom;

public final class TimerTickRunnable implements Runnable {

    public final RecordTimerTask task;

    @Override
    public final void run() {
        this.task.recordView.elapsedSeconds++;
    }

    public TimerTickRunnable(RecordTimerTask task) {
        this.task = task;
    }
}
