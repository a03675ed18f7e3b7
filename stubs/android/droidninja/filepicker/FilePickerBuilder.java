// Stand-in for droidninja filepicker's FilePickerBuilder (the library is not served): collects the picker
// settings and opens FilePickerActivity for request code 233; the chosen paths come back under
// "SELECTED_PHOTOS".
package droidninja.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FilePickerBuilder {
    private int maxCount = 1;
    private int theme;
    private boolean imagePicker = true;
    private boolean videoPicker;
    private boolean cameraSupport = true;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean status) {
        this.imagePicker = status;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean status) {
        this.videoPicker = status;
        return this;
    }

    /**
     * The flag is kept but never put into the intent, so the picker offers no camera item, unlike
     * the library's.
     */
    public FilePickerBuilder enableCameraSupport(boolean status) {
        this.cameraSupport = status;
        return this;
    }

    public void pickPhoto(Fragment fragment) {
        Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme)
                .putExtra(FilePickerActivity.EXTRA_IMAGES, imagePicker)
                .putExtra(FilePickerActivity.EXTRA_VIDEOS, videoPicker);
        fragment.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }
}
