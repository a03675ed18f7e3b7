/*
 * LiveData observer for the full-screen music activity. Kind 0 appends the emitted list to the
 * activity's adapter and hides the progress animation, kind 1 shows a fixed message, and other
 * kinds throw.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.lordeza.app.R;
import com.lordeza.app.fullscreen.FullScreenMusicActivity;
import app.share.AppUtilsKt;

import java.util.List;

public final class ListUpdateObserver<T> implements Observer<T> {
    public final int kind;
    public final Object activity;

    public ListUpdateObserver(int i, Object obj) {
        this.kind = i;
        this.activity = obj;
    }

    @Override
    public final void onChanged(T t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((FullScreenMusicActivity) this.activity).showText("आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।");
            return;
        }
        // The emitted value is cast without a check, so kind 0 must only observe LiveData that
        // carries a List. The progress view is hidden only after the items are appended.
        List<Object> list = (List) t;
        FullScreenMusicActivity fullScreenMusicActivity = (FullScreenMusicActivity) this.activity;
        fullScreenMusicActivity.getAdapter().appendItems((List) list);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ((FullScreenMusicActivity) this.activity).findViewById(R.id.progress);
        AppUtilsKt.setGone(lottieAnimationView);
    }
}
