/*
 * Touch handler for an AudioRecordView's record button that runs a press-and-slide gesture: a
 * press starts recording, the arrow animations and a one-second timer; sliding left past
 * cancelOffset cancels, sliding up past lockOffset locks, and lifting reports a release. All state
 * lives on the view, which this class mutates directly, with touchDisabled and gestureHandled
 * gating further processing.
 */
package com.lordeza.core.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.lordeza.app.custom.AudioRecordView;

import java.util.TimeZone;
import java.util.Timer;

public class RecordTouchListener implements View.OnTouchListener {

    public final AudioRecordView recordView;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AudioRecordView.UserBehaviour locking = AudioRecordView.UserBehaviour.LOCKING;
        AudioRecordView.UserBehaviour canceling = AudioRecordView.UserBehaviour.CANCELING;
        // While touch is disabled every event is consumed and nothing, not even the button's own
        // onTouchEvent, sees it.
        if (recordView.touchDisabled) {
            return true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The thresholds scale with the button's x position: at x = 700 the cancel distance is
            // 250 px and the lock distance 280 px.
            recordView.cancelOffset = (float) (recordView.recordButton.getX() / 2.8d);
            recordView.lockOffset = (float) (recordView.recordButton.getX() / 2.5d);
            // The origin is only taken while still 0, so an origin left from an earlier press is
            // reused.
            if (recordView.startRawX == 0.0f) {
                recordView.startRawX = motionEvent.getRawX();
            }
            if (recordView.startRawY == 0.0f) {
                recordView.startRawY = motionEvent.getRawY();
            }
            AudioRecordView.RecordingListener listener = recordView.recordingListener;
            if (listener != null) {
                listener.onRecordingStarted();
            }
            recordView.setRecordingArrows(Boolean.TRUE);
            recordView.gestureHandled = false;
            recordView.recordButton.animate().scaleXBy(1.0f).scaleYBy(1.0f).setDuration(200).setInterpolator(new OvershootInterpolator()).start();
            recordView.lockView.setVisibility(View.VISIBLE);
            recordView.cancelArrowView.clearAnimation();
            recordView.lockArrowView.clearAnimation();
            recordView.cancelArrowView.startAnimation(recordView.cancelArrowAnimation);
            recordView.lockArrowView.startAnimation(recordView.lockArrowAnimation);
            if (recordView.timer == null) {
                recordView.timer = new Timer();
                recordView.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            // A TimerTask cannot be scheduled twice, so each press needs a new one; with delay 0
            // the first tick comes at once, making elapsedSeconds 1 right away.
            recordView.timerTask = new RecordTimerTask(recordView);
            recordView.elapsedSeconds = 0;
            recordView.timer.schedule(recordView.timerTask, 0, 1000);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL ends the gesture without raising any recording event.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                recordView.handleRecordingEvent(AudioRecordView.RecordingEvent.RELEASED);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a cancel or lock has fired, further moves are swallowed until the next press
            // clears the flag.
            if (recordView.gestureHandled) {
                return true;
            }
            AudioRecordView.UserBehaviour none = AudioRecordView.UserBehaviour.NONE;
            float absX = Math.abs(recordView.startRawX - motionEvent.getRawX());
            float absY = Math.abs(recordView.startRawY - motionEvent.getRawY());

            // Sliding left means canceling, sliding up means locking
            AudioRecordView.UserBehaviour direction;
            // The branches reduce to: canceling when the horizontal distance exceeds the vertical
            // and the previous move was left of the origin, locking when the vertical exceeds the
            // horizontal and it was above, otherwise none; e.g. origin (600, 1800), previous (500,
            // 1790), now (480, 1780) gives absX 120, absY 20, so canceling.
            if (absX <= 0.0f
                    || recordView.lastRawX >= recordView.startRawX
                    || recordView.lastRawY >= recordView.startRawY) {
                if (absX <= absY || absX <= 0.0f || recordView.lastRawX >= recordView.startRawX) {
                    direction = (absY <= absX || absY <= 0.0f || recordView.lastRawY >= recordView.startRawY) ? none : locking;
                } else {
                    direction = canceling;
                }
            } else if (absX > absY && recordView.lastRawX < recordView.startRawX) {
                direction = canceling;
            } else if (absY <= absX || recordView.lastRawY >= recordView.startRawY) {
                direction = none;
            } else {
                direction = locking;
            }
            if (direction == canceling) {
                // A locking behaviour yields to canceling only when the finger is back within half
                // a button width of the origin's height: with width 100 and startRawY 1800, y 1760
                // switches (1810 > 1800) but y 1740 does not.
                if (recordView.userBehaviour == none
                        || motionEvent.getRawY() + ((float) (recordView.recordButton.getWidth() / 2)) > recordView.startRawY) {
                    recordView.userBehaviour = canceling;
                }
                if (recordView.userBehaviour == canceling) {
                    float rawX = -(recordView.startRawX - motionEvent.getRawX());
                    // With cancelOffset 250 and origin x 600, a finger at 340 gives -260 and
                    // cancels; at 400 the button just follows 200 px left.
                    if (rawX < (-recordView.cancelOffset)) {
                        recordView.gestureHandled = true;
                        recordView.handleRecordingEvent(AudioRecordView.RecordingEvent.CANCELED);
                        recordView.recordButton.setTranslationX(0.0f);
                    } else {
                        recordView.recordButton.setTranslationX(rawX);
                        recordView.lockView.setTranslationY(0.0f);
                        recordView.recordButton.setTranslationY(0.0f);
                    }
                }
            } else if (direction == locking) {
                // This mirrors the cancel rule: a canceling behaviour yields only when the finger
                // is back within half a button width of the origin's x.
                if (recordView.userBehaviour == none
                        || motionEvent.getRawX() + ((float) (recordView.recordButton.getWidth() / 2)) > recordView.startRawX) {
                    recordView.userBehaviour = locking;
                }
                if (recordView.userBehaviour == locking) {
                    float rawY = -(recordView.startRawY - motionEvent.getRawY());
                    // Moving more than lockOffset above the origin locks; handleRecordingEvent
                    // runs before isLocked becomes true.
                    if (rawY < (-recordView.lockOffset)) {
                        recordView.gestureHandled = true;
                        recordView.handleRecordingEvent(AudioRecordView.RecordingEvent.LOCKED);
                        recordView.isLocked = true;
                        recordView.recordButton.setTranslationY(0.0f);
                    } else {
                        if (recordView.lockView.getVisibility() != View.VISIBLE) {
                            recordView.lockView.setVisibility(View.VISIBLE);
                        }
                        recordView.recordButton.setTranslationY(rawY);
                        recordView.lockView.setTranslationY(rawY / 2.0f);
                        recordView.recordButton.setTranslationX(0.0f);
                    }
                }
            }
            // Saved after every processed move; the next move's direction test reads these.
            recordView.lastRawX = motionEvent.getRawX();
            recordView.lastRawY = motionEvent.getRawY();
        }
        // The button still gets its own touch handling, but true is returned so the listener
        // consumes every event.
        view.onTouchEvent(motionEvent);
        return true;
    }

    public RecordTouchListener(AudioRecordView recordView) {
        this.recordView = recordView;
    }
}
