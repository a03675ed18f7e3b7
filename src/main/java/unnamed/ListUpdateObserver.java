package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.lordeza.app.R;
import com.lordeza.app.fullscreen.FullScreenMusicActivity;
import app.share.AppUtilsKt;

import java.util.List;

/**
 * Kind 0 hands the list to the adapter and hides the progress view. Kind 1 shows the report-sent
 * text. Any other kind throws.
 */
public final class ListUpdateObserver<T> implements h1.r.u<T> {
    public final int kind;
    public final Object activity;

    public ListUpdateObserver(int i, Object obj) {
        this.kind = i;
        this.activity = obj;
    }

    @Override // h1.r.u
    public final void a(T t) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((Number) t).intValue();
            ((FullScreenMusicActivity) this.activity).showText("आपकी रिपोर्ट सफलतापूर्वक भेज दी गयी है।");
            return;
        }
        List<Object> list = (List) t;
        FullScreenMusicActivity fullScreenMusicActivity = (FullScreenMusicActivity) this.activity;
        FullScreenMusicActivity.FullScreenIntents fullScreenIntents = FullScreenMusicActivity.FullScreenIntents;
        // Progress is hidden only after the list is handed over, even when the list is empty.
        fullScreenMusicActivity.getAdapter().y(list);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ((FullScreenMusicActivity) this.activity).getCachedView(R.id.progress);
        p1.q.c.i.d(lottieAnimationView, "progress");
        AppUtilsKt.setGone(lottieAnimationView);
    }
}
