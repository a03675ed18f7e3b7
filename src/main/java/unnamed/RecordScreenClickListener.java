/*
 * Click handler for the recording screen, with eight kinds acting on the RecordingFragment. Kinds
 * 0, 6 and 7 switch the input mode to hands-free, gallery or normal, and are refused with a
 * message unless the timer text is exactly 00:00. Kind 1 stops recording and its timers, kind 2
 * goes back, kind 3 triggers the stop button, kind 4 moves to the next step and kind 5 opens a
 * one-photo picker. Other kinds throw.
 */
package unnamed;

import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import droidninja.filepicker.FilePickerBuilder;

import com.lordeza.app.R;
import app.share.AppUtilsKt;
import app.upload.attach.RecordingFragment;
import app.util.VoiceMode;

public final class RecordScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    public RecordScreenClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RecordingFragment recordingFragment = (RecordingFragment) this.fragment;
                // prepareModeSwitch and the layout transition run before the timer check, so they
                // still happen when the switch is refused.
                recordingFragment.prepareModeSwitch();
                // beginDelayedTransition must come before the view changes below, so that
                // ChangeBounds animates them inside modeLayout.
                TransitionManager.beginDelayedTransition((ConstraintLayout) ((RecordingFragment) this.fragment).findCachedView(R.id.modeLayout), new ChangeBounds());
                TextView textView = (TextView) ((RecordingFragment) this.fragment).findCachedView(R.id.timerText);
                // Any timer text other than 00:00 blocks the switch and leaves the current mode
                // unchanged.
                if (!java.util.Objects.equals(textView.getText(), "00:00")) {
                    ((RecordingFragment) this.fragment).showMessage("ये ऐक्शन नहीं कर सकते।");
                    return;
                }
                // Mode index 2 pairs with HANDS_FREE here, 1 with NORMAL in kind 7, and 0 with the
                // gallery in kind 6.
                RecordingFragment.selectMode((RecordingFragment) this.fragment, 2);
                RecordingFragment recordingFragment2 = (RecordingFragment) this.fragment;
                recordingFragment2.voiceMode = VoiceMode.HANDS_FREE;
                ((ImageView) recordingFragment2.findCachedView(R.id.topBalloon)).setImageResource(R.drawable.ic_top_balloon);
                TextView textView2 = (TextView) ((RecordingFragment) this.fragment).findCachedView(R.id.normalNextButton);
                // Hands-free mode always hides the normal next button, whereas kind 7 shows it
                // only when canGoNext is set.
                AppUtilsKt.setGone(textView2);
                return;
            case 1:
                TextView textView3 = (TextView) ((RecordingFragment) this.fragment).findCachedView(R.id.normalNextButton);
                AppUtilsKt.setGone(textView3);
                RecordingFragment.getRecordTimer((RecordingFragment) this.fragment).cancel();
                RecordingFragment.getProgressTimer((RecordingFragment) this.fragment).cancel();
                // A failure from stop is printed and ignored, so onRecordingStopped and the rest
                // of the teardown still run after both timers are cancelled.
                try {
                    RecordingFragment.getRecorder((RecordingFragment) this.fragment).stop();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                RecordingFragment.onRecordingStopped((RecordingFragment) this.fragment);
                RecordingFragment recordingFragment3 = (RecordingFragment) this.fragment;
                // updateRunnable is posted to the fragment's handler rather than run inline, so it
                // runs on a later pass of that handler's looper.
                recordingFragment3.handler.post(recordingFragment3.updateRunnable);
                ConstraintLayout constraintLayout = (ConstraintLayout) ((RecordingFragment) this.fragment).findCachedView(R.id.modeLayout);
                // Once recording is stopped, the mode buttons in modeLayout are hidden.
                AppUtilsKt.setGone(constraintLayout);
                ((RecordingFragment) this.fragment).updateButtons(false, false, true);
                return;
            case 2:
                ComponentActivity activity = ((RecordingFragment) this.fragment).getActivity();
                // A null activity means the fragment is detached, and the click is then ignored.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            // callOnClick runs the stop button's own listener, so this takes the same path as
            // tapping stop.
            case 3:
                ((ImageView) ((RecordingFragment) this.fragment).findCachedView(R.id.stopButton)).callOnClick();
                return;
            case 4:
                ((RecordingFragment) this.fragment).onNextClick();
                return;
            case 5:
                FilePickerBuilder picker = FilePickerBuilder.getInstance();
                // These values are kept by the library's shared PickerManager, so they carry over to any later use
                // of it.
                picker.setActivityTheme(R.style.LibAppTheme);
                // A maximum count of one limits the pick to a single photo, with the camera off
                // and images on. pickPhoto then launches the picker from the fragment.
                picker.setMaxCount(1);
                picker.enableCameraSupport(false);
                picker.enableImagePicker(true);
                picker.pickPhoto((RecordingFragment) this.fragment);
                return;
            case 6:
                TextView textView4 = (TextView) ((RecordingFragment) this.fragment).findCachedView(R.id.timerText);
                if (!java.util.Objects.equals(textView4.getText(), "00:00")) {
                    ((RecordingFragment) this.fragment).showMessage("ये ऐक्शन नहीं कर सकते।");
                    return;
                }
                // Unlike kinds 0 and 7, this kind checks the timer before starting the transition
                // and never calls prepareModeSwitch.
                TransitionManager.beginDelayedTransition((ConstraintLayout) ((RecordingFragment) this.fragment).findCachedView(R.id.modeLayout), new ChangeBounds());
                RecordingFragment.selectMode((RecordingFragment) this.fragment, 0);
                FrameLayout frameLayout = (FrameLayout) ((RecordingFragment) this.fragment).findCachedView(R.id.galleryContainer);
                AppUtilsKt.setVisible(frameLayout);
                FragmentManager fragmentManager = ((RecordingFragment) this.fragment).getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The gallery container is made visible before the fragment is shown. commit
                // schedules the transaction rather than applying it at once.
                transaction.show(((RecordingFragment) this.fragment).getGalleryFragment());
                transaction.commit();
                return;
            case 7:
                RecordingFragment recordingFragment4 = (RecordingFragment) this.fragment;
                recordingFragment4.prepareModeSwitch();
                TransitionManager.beginDelayedTransition((ConstraintLayout) ((RecordingFragment) this.fragment).findCachedView(R.id.modeLayout), new ChangeBounds());
                TextView textView5 = (TextView) ((RecordingFragment) this.fragment).findCachedView(R.id.timerText);
                if (!java.util.Objects.equals(textView5.getText(), "00:00")) {
                    ((RecordingFragment) this.fragment).showMessage("ये ऐक्शन नहीं कर सकते।");
                    return;
                }
                RecordingFragment.selectMode((RecordingFragment) this.fragment, 1);
                RecordingFragment recordingFragment5 = (RecordingFragment) this.fragment;
                recordingFragment5.voiceMode = VoiceMode.NORMAL;
                ((ImageView) recordingFragment5.findCachedView(R.id.topBalloon)).setImageResource(R.drawable.ic_recording_hold_balloon);
                RecordingFragment recordingFragment6 = (RecordingFragment) this.fragment;
                // canGoNext decides whether the normal next button comes back; when it is false,
                // the button keeps its earlier visibility.
                if (recordingFragment6.canGoNext) {
                    TextView textView6 = (TextView) recordingFragment6.findCachedView(R.id.normalNextButton);
                    AppUtilsKt.setVisible(textView6);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
