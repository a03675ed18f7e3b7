// Stand-in for droidninja filepicker's FilePickerActivity (the library is not served): lists the
// MediaStore images (and videos when enabled), newest first; a tap returns that file's path in
// "SELECTED_PHOTOS".
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    /**
     * MAX_COUNT is never read: a single tap always returns exactly one path, unlike the library's
     * picker, which lets the user select up to that many files.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    static final String EXTRA_IMAGES = "IMAGES";
    static final String EXTRA_VIDEOS = "VIDEOS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        final ArrayList<String> paths = new ArrayList<>();
        if (getIntent().getBooleanExtra(EXTRA_IMAGES, true)) {
            addPaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths);
        }
        if (getIntent().getBooleanExtra(EXTRA_VIDEOS, false)) {
            addPaths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, paths);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> selected = new ArrayList<>();
            selected.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, selected));
            finish();
        });
        setContentView(list);
    }

    private void addPaths(Uri uri, ArrayList<String> paths) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) paths.add(path);
            }
        } catch (RuntimeException e) {
            // no media store here: the list stays empty
        }
    }
}
