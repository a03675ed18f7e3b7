/*
 * Routes clicks on the story camera screen to one of six behaviours, chosen by the action code
 * given at construction. Codes 0 to 5 close the host activity, switch the lens, toggle the flash,
 * open a one-item media picker, cycle the caption font, or capture the canvas. Each of these
 * branches casts target to StoryCameraFragment. It reads views through the fragment's
 * findCachedView and changes camera, view or fragment state directly, so one class serves several
 * buttons. Any other code reaches the default branch, which throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordeza.app.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.util.List;

import app.camera.StoryCameraFragment;
import app.share.AppUtilsKt;
import k.a.a.stickers.model.LocalTypefaceResponse;
import droidninja.filepicker.FilePickerBuilder;

import androidx.core.content.res.ResourcesCompat;

/**
 * The action code is fixed per instance. Target must be a StoryCameraFragment for every handled
 * code, because each branch casts it without checking.
 */
public final class CameraControlListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public CameraControlListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kept as a local because both the lens switch and the flash toggle compare against or set
        // the off flash mode.
        Flash off = Flash.OFF;
        switch (action) {
            case 0:
                // getActivity returns null once the fragment is detached, and in that case the
                // click does nothing.
                Activity activity = ((StoryCameraFragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                CameraView cameraView = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                // Switching to the front lens forces flash off, resets the flash icon to its off
                // drawable and then hides the flash button. Switching back to the back lens only
                // shows the button again and leaves the flash mode untouched.
                if (cameraView.getFacing() == Facing.BACK) {
                    cameraView = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                    cameraView.setFacing(Facing.FRONT);
                    cameraView = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                    cameraView.setFlash(off);
                    ((ImageView) ((StoryCameraFragment) target).findCachedView(R.id.flashImageView)).setImageResource(R.drawable.ic_flash_off);
                    ImageView imageView = (ImageView) ((StoryCameraFragment) target).findCachedView(R.id.flashImageView);
                    AppUtilsKt.setGone(imageView);
                    return;
                }
                cameraView = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                cameraView.setFacing(Facing.BACK);
                ImageView imageView2 = (ImageView) ((StoryCameraFragment) target).findCachedView(R.id.flashImageView);
                AppUtilsKt.setVisible(imageView2);
                return;
            case 2:
                Flash torch = Flash.TORCH;
                CameraView cameraView2 = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                // Any mode other than OFF, including TORCH, counts as on, so the next click turns
                // it off. From OFF the flash becomes TORCH in either camera mode, then an
                // analytics event is logged and the icon switches to on.
                if (cameraView2.getFlash() == off) {
                    cameraView2 = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                    if (cameraView2.getMode() == Mode.PICTURE) {
                        cameraView2 = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                        cameraView2.setFlash(torch);
                    } else {
                        cameraView2 = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                        cameraView2.setFlash(torch);
                    }
                    ((StoryCameraFragment) target).getAnalyticsHelper().logEvent("Story Flash: On");
                    ((ImageView) ((StoryCameraFragment) target).findCachedView(R.id.flashImageView)).setImageResource(R.drawable.ic_flash_on);
                    return;
                }
                ((ImageView) ((StoryCameraFragment) target).findCachedView(R.id.flashImageView)).setImageResource(R.drawable.ic_flash_off);
                // The off path sets the icon first, then the camera flash, then logs the matching
                // analytics event.
                cameraView2 = (CameraView) ((StoryCameraFragment) target).findCachedView(R.id.cameraView);
                cameraView2.setFlash(off);
                ((StoryCameraFragment) target).getAnalyticsHelper().logEvent("Story Flash: Off");
                return;
            case 3:
                // The builder from getInstance is configured again on every click for one image or
                // video, with the picker's own camera disabled, and the pick is started from the
                // fragment.
                FilePickerBuilder picker = FilePickerBuilder.getInstance();
                picker.setActivityTheme(R.style.LibAppTheme);
                picker.setMaxCount(1);
                picker.enableCameraSupport(false);
                picker.enableImagePicker(true);
                picker.enableVideoPicker(true);
                picker.pickPhoto((StoryCameraFragment) target);
                return;
            case 4:
                StoryCameraFragment fragment = (StoryCameraFragment) target;
                // requireContext throws if the fragment is not attached, so this case assumes an
                // attached fragment.
                Context context = fragment.requireContext();
                // The fonts are reloaded on every click, and this order defines the cycle. With
                // five fonts, fontIndex 3 becomes 4, 4 wraps to 0, and a stored value above 4
                // also resets to 0.
                List fonts = java.util.Arrays.asList(new LocalTypefaceResponse[]{new LocalTypefaceResponse(ResourcesCompat.getFont(context, R.font.galada_regular)), new LocalTypefaceResponse(ResourcesCompat.getFont(context, R.font.kurale_regular)), new LocalTypefaceResponse(ResourcesCompat.getFont(context, R.font.pacifio_regular)), new LocalTypefaceResponse(ResourcesCompat.getFont(context, R.font.rozha_regular)), new LocalTypefaceResponse(ResourcesCompat.getFont(context, R.font.tillana_regular))});
                // Cycles to the next font, wrapping around at the end
                if (fragment.fontIndex + 1 < fonts.size()) {
                    fragment.fontIndex++;
                } else {
                    fragment.fontIndex = 0;
                }
                // Both the editable caption and the display text view receive the newly selected
                // typeface, so the two stay in the same font.
                EditText editText = (EditText) fragment.findCachedView(R.id.canvasEditText);
                editText.setTypeface(((LocalTypefaceResponse) fonts.get(fragment.fontIndex)).getTypeface());
                TextView textView = (TextView) fragment.findCachedView(R.id.canvasTextView);
                textView.setTypeface(((LocalTypefaceResponse) fonts.get(fragment.fontIndex)).getTypeface());
                return;
            case 5:
                // Capturing is handed entirely to the fragment's static captureCanvas method.
                StoryCameraFragment.captureCanvas((StoryCameraFragment) target);
                return;
            default:
                throw null;
        }
    }
}
