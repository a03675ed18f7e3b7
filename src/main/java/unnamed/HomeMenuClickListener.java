/*
 * Handles the home drawer's menu items, picked by id: 0 opens the privacy page in a viewer app, 1
 * clears the cache directory and shows a toast, 2 opens the stored link in the video preview
 * screen, and 3 starts logout. Ids 0 to 2 close the drawer, anchored at the end edge, after their
 * work. Logout closes it first and then runs its job on the view model's coroutine scope.
 */
package unnamed;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lordeza.app.R;
import com.lordeza.app.home.HomeActivity;
import com.lordeza.app.home.HomeViewModel;
import app.home.LogoutJobKt;
import app.share.AppUtilsKt;
import app.util.AppPrefs;
import com.lordeza.app.video.VideoPreviewActivity;

import java.io.File;
import java.util.Iterator;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int id;
    public final Object activity;

    public HomeMenuClickListener(int id, Object activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            try {
                ((HomeActivity) this.activity).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/privacy")));
            } catch (ActivityNotFoundException unused) {
            }
            ((DrawerLayout) ((HomeActivity) this.activity).findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.END);
        } else if (i == 1) {
            File cacheDir = ((HomeActivity) this.activity).getCacheDir();
            // Bottom-up order matters because File.delete fails on a directory that still has
            // entries. The walk also yields the cache directory itself, last.
            FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
            FileTreeWalk walk = FilesKt.walk(cacheDir, direction);
            // Deletes children before their parent directory
            Iterator<File> iterator = walk.iterator();
            boolean success = true;
            while (iterator.hasNext()) {
                File file = iterator.next();
                // The delete runs on the left of the && so every file is still tried after one
                // fails. A file that is already gone counts as success.
                success = (file.delete() || !file.exists()) && success;
            }
            ((DrawerLayout) ((HomeActivity) this.activity).findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.END);
            // The toast is shown whatever the deletes returned.
            AppUtilsKt.toast((HomeActivity) this.activity, "कैश क्लियर हो गया है", Toast.LENGTH_SHORT);
        } else if (i == 2) {
            HomeActivity homeActivity = (HomeActivity) this.activity;
            // An absent key gives the empty default. The null check covers a stored null, so
            // Uri.parse never gets null.
            String link = AppPrefs.prefs.getString("make_lordeza_link", "");
            if (link == null) {
                link = "";
            }
            Uri uri = Uri.parse(link);
            homeActivity.startActivity(VideoPreviewActivity.createIntent(homeActivity, uri));
            ((DrawerLayout) ((HomeActivity) this.activity).findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.END);
        } else if (i == 3) {
            ((DrawerLayout) ((HomeActivity) this.activity).findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.END);
            HomeViewModel viewModel = ((HomeActivity) this.activity).getViewModel();
            // The job runs in viewModelScope, so it is cancelled when the view model is cleared.
            // It is also added to the view model's job list.
            Job job = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LogoutJobKt.logoutJob(viewModel, continuation));
            viewModel.getJobs().add(job);
        } else {
            throw null;
        }
    }
}
