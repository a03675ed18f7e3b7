// Stand-in for com.ablanco:zoomy's Zoomy (the library is not served): pinch a registered view to
// zoom it in place; on release it animates back to its normal size, as Zoomy does.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public final class Zoomy {
    private Zoomy() {
    }

    /** Removes the zoom handling from a view registered before. */
    public static void unregister(View view) {
        view.setOnTouchListener(null);
    }

    public static class Builder {
        private final Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public void register() {
            if (target == null) {
                throw new IllegalArgumentException("Target view must not be null");
            }
            final View view = target;
            final ScaleGestureDetector detector = new ScaleGestureDetector(activity,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        private float scale = 1f;

                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector d) {
                            scale = view.getScaleX();
                            return true;
                        }

                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 5f));
                            // This stub scales the registered view itself, unlike Zoomy, which
                            // zooms a copy of the view drawn over the activity's window and leaves
                            // the view's own scale unchanged.
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }
                    });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    return true;
                }
            });
        }
    }
}
