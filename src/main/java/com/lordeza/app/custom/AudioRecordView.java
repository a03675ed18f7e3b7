/*
 * Builds the record bar from view_audio_record and keeps the gesture state, views, timer and
 * offsets in public fields. The touch listener and the lock-done listener are each given this
 * view. Outcomes arrive at handleRecordingEvent as RecordingEvents. Locking swaps the record
 * button for the cancel and done buttons. Any other event stops the duration task, resets the
 * views, holds the button off for 500 ms and tells the RecordingListener whether the take was
 * cancelled or finished.
 */
package com.lordeza.app.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordeza.app.R;
import com.lordeza.core.custom.EnableButtonRunnable;
import com.lordeza.core.custom.LockDoneClickListener;
import com.lordeza.core.custom.RecordTouchListener;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hold-to-record bar (R.id.recordingLayout of the live topic room). The gestures live in
 * com.lordeza.core.custom: a press starts, sliding left cancels, sliding up locks, and lifting
 * the finger (or the lock-done button) finishes. Each outcome is reported to the RecordingListener.
 */
public class AudioRecordView extends FrameLayout {

    /**
     * Which way the finger is heading during a press; resetViews puts it back to NONE.
     */
    public enum UserBehaviour { NONE, CANCELING, LOCKING }

    /**
     * The outcomes passed to handleRecordingEvent: LOCKED keeps the take going, and the other
     * three end it.
     */
    public enum RecordingEvent { RELEASED, CANCELED, LOCKED, LOCK_DONE }

    /**
     * Within this class, LOCKED leads to onRecordingPrepared, CANCELED to onRecordingCancelled,
     * and RELEASED or LOCK_DONE to onRecordingFinished.
     */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingPrepared();

        void onRecordingCancelled();

        void onRecordingFinished();
    }

    /**
     * While isLocked is set, handleRecordingEvent ignores every event; gestureHandled makes it
     * ignore only RELEASED.
     */
    public UserBehaviour userBehaviour = UserBehaviour.NONE;
    public boolean isLocked;
    public boolean gestureHandled;
    public boolean touchDisabled;

    public View recordButton;
    public View recordingLayout;
    public View lockView;
    public View cancelArrowView;
    public View lockArrowView;
    public View cancelButton;
    public Animation cancelArrowAnimation;
    public Animation lockArrowAnimation;

    public Timer timer;
    public TimerTask timerTask;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
    public int elapsedSeconds;
    /**
     * Bound to the main looper, so the delayed re-enable in handleRecordingEvent runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public float cancelOffset;
    public float lockOffset;
    public float startRawX;
    public float startRawY;
    public float lastRawX;
    public float lastRawY;

    public RecordingListener recordingListener;

    private final View lockDoneButton;
    private final TextView durationText;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which the lookups below rely on.
     */
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_record, this, true);
        recordButton = findViewById(R.id.audioRecordButton);
        recordingLayout = findViewById(R.id.audioRecordInfo);
        lockView = findViewById(R.id.audioRecordLock);
        cancelArrowView = findViewById(R.id.audioRecordCancelArrow);
        lockArrowView = findViewById(R.id.audioRecordLockArrow);
        cancelButton = findViewById(R.id.audioRecordCancel);
        lockDoneButton = findViewById(R.id.audioRecordLockDone);
        durationText = findViewById(R.id.audioRecordDuration);

        // The arrows nudge towards the cancel and lock directions while the button is held.
        cancelArrowAnimation = new TranslateAnimation(0f, -24f, 0f, 0f);
        // Each arrow moves 24 px and back, 600 ms each way, and repeats until cleared.
        cancelArrowAnimation.setDuration(600);
        cancelArrowAnimation.setRepeatCount(Animation.INFINITE);
        cancelArrowAnimation.setRepeatMode(Animation.REVERSE);
        lockArrowAnimation = new TranslateAnimation(0f, 0f, 0f, -24f);
        lockArrowAnimation.setDuration(600);
        lockArrowAnimation.setRepeatCount(Animation.INFINITE);
        lockArrowAnimation.setRepeatMode(Animation.REVERSE);

        recordButton.setOnTouchListener(new RecordTouchListener(this));
        lockDoneButton.setOnClickListener(new LockDoneClickListener(this));
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void showRecording(boolean show) {
        recordingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDurationText(String text) {
        durationText.setText(text);
    }

    public void setRecordingArrows(Boolean show) {
        // INVISIBLE rather than GONE keeps the arrows' space, so hiding them does not shift the
        // layout.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        cancelArrowView.setVisibility(visibility);
        lockArrowView.setVisibility(visibility);
        if (!show) {
            cancelArrowView.clearAnimation();
            lockArrowView.clearAnimation();
        }
    }

    /**
     * A locked recording ignores the finger lifting, and so does a gesture that was already
     * cancelled; only LOCK_DONE or the cancel button end a locked one.
     */
    public void handleRecordingEvent(RecordingEvent event) {
        // A locked take must therefore have isLocked cleared before its ending event arrives here;
        // a CANCELED event still passes when gestureHandled is set.
        if (isLocked || (event == RecordingEvent.RELEASED && gestureHandled)) {
            return;
        }
        if (event == RecordingEvent.LOCKED) {
            // Hands-free: the lock hint goes, and the cancel and done buttons take over.
            lockView.setVisibility(View.GONE);
            setRecordingArrows(false);
            // Unlike the ending events below, LOCKED leaves timerTask scheduled.
            recordButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            lockDoneButton.setVisibility(View.VISIBLE);
            if (recordingListener != null) recordingListener.onRecordingPrepared();
            return;
        }
        // Stops the scheduled task before the views go back to rest.
        if (timerTask != null) timerTask.cancel();
        resetViews();
        // The button is ignored briefly so that a quick second press cannot start a new take
        // before this one is handled.
        touchDisabled = true;
        recordButton.setEnabled(false);
        // EnableButtonRunnable gets this view and runs on the main thread 500 ms later.
        handler.postDelayed(new EnableButtonRunnable(this), 500);
        // Without a listener the views still reset and the button is still held off.
        if (recordingListener == null) return;
        // CANCELED reports a cancel; RELEASED and LOCK_DONE both report a finish.
        if (event == RecordingEvent.CANCELED) {
            recordingListener.onRecordingCancelled();
        } else {
            recordingListener.onRecordingFinished();
        }
    }

    public void resetViews() {
        // Returns the gesture state and the button, lock and arrows to rest; isLocked,
        // gestureHandled and the recording layout are left as they are.
        userBehaviour = UserBehaviour.NONE;
        startRawX = 0f;
        startRawY = 0f;
        lastRawX = 0f;
        lastRawY = 0f;
        // A running button animation is cancelled first, so it cannot overwrite the scale and
        // translation set next.
        recordButton.animate().cancel();
        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
        recordButton.setTranslationX(0f);
        recordButton.setTranslationY(0f);
        recordButton.setVisibility(View.VISIBLE);
        lockView.setTranslationY(0f);
        lockView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        lockDoneButton.setVisibility(View.GONE);
        setRecordingArrows(false);
    }
}
