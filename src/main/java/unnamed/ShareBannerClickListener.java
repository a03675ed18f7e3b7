/*
 * Shares a banner from the share-download screen and then closes its share dialog. Mode 0 gets a
 * banner URI from Utils and sends it to WhatsApp with the share message from the activity's prefs.
 * Mode 1 makes sure a PNG of the share_banner drawable exists on external storage. It then wraps
 * the file in a FileProvider content URI and sends it with the same message in an ACTION_SEND
 * intent. Both modes need shareDialog to be set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lordeza.app.R;

import java.io.File;
import java.io.FileOutputStream;

import app.share.BaseActivity;
import app.share.ShareDownloadActivity;
import app.util.Utils;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ShareBannerClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ShareBannerClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Utils utils = Utils.INSTANCE;
                Uri bannerUri = utils.getBannerUri(((ShareDownloadActivity) target));
                // When getBannerUri returns null nothing is shared, but the dialog is still
                // dismissed below.
                if (bannerUri != null) {
                    BaseActivity shareDownloadActivity = ((ShareDownloadActivity) target);
                    utils.shareToWhatsApp(shareDownloadActivity, bannerUri, shareDownloadActivity.getPrefs().getShareMessage());
                }
                Dialog shareDialog = (((ShareDownloadActivity) target)).shareDialog;
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    return;
                }
                // If shareDialog is unset, the click ends in a throw after the share attempt.
                throw null;
            }
            case 1: {
                AppCompatActivity context = (ShareDownloadActivity) target;
                File storageDirectory = Environment.getExternalStorageDirectory();
                // If the storage root is /storage/emulated/0, this gives
                // /storage/emulated/0/Lordeza/banner_lordeza2.png.
                String bannerPath = storageDirectory.getPath() + "/Lordeza/banner_lordeza2.png";
                File file = new File(bannerPath);
                // The banner is written only when the file is missing, so a file already at that
                // path is reused as it is.
                if (!file.exists()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_banner);
                        String storagePath = Environment.getExternalStorageDirectory().toString();
                        // The output file is built from the same storage root and relative name as
                        // bannerPath, so it is the same file that file refers to.
                        File outputFile = new File(storagePath, "Lordeza/banner_lordeza2.png");
                        // mkdirs creates the folder on first use and its result is ignored. If the
                        // folder is still missing, the FileOutputStream constructor throws into
                        // the catch below.
                        outputFile.getParentFile().mkdirs();
                        FileOutputStream stream = new FileOutputStream(outputFile);
                        // PNG is lossless, so the quality value of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        // A failed write is only reported to Crashlytics. The share below still
                        // runs with the file's URI.
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                }
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws IllegalArgumentException when the file lies outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(context, "com.lordeza.app.provider", file);
                if (uri != null) {
                    ShareDownloadActivity shareDownloadActivity = ((ShareDownloadActivity) target);
                    String shareText = shareDownloadActivity.getPrefs().getShareMessage();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", shareText);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    intent.setType(extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) :
                            "media/*");
                    // This lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareDownloadActivity.startActivity(intent);
                }
                // Dismissing follows the same rule as in mode 0.
                Dialog shareDialog = ((ShareDownloadActivity) target).shareDialog;
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    return;
                }
                throw null;
            }

        }
        // Modes other than 0 and 1 reach throw null.
        throw null;
    }
}
