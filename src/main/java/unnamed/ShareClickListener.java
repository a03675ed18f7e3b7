/*
 * Click handler for ShareFragment's share dialog. Kind 0 gets a banner URI from Utils and passes
 * it with the saved share message to shareToWhatsApp. Kind 1 writes a banner PNG to external
 * storage if it is absent, wraps it in a FileProvider URI, and sends it with the share message
 * through a SEND intent. Both kinds then dismiss shareDialog; other kinds throw, and so does a
 * click while shareDialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lordeza.app.R;
import app.share.ShareFragment;
import app.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    public ShareClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog;
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Context context = ((ShareFragment) this.fragment).requireContext();
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File bannerFile = new File(externalStorageDirectory.getPath() + "/Lordeza/banner_lordeza2.png");
            // The banner is written only once, and later clicks reuse the existing file.
            if (!bannerFile.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_banner);
                    String storagePath = Environment.getExternalStorageDirectory().toString();
                    // This names the same file as bannerFile and must stay in step with it.
                    // FileOutputStream does not create the parent directory, so a missing one
                    // is made first.
                    File outputFile = new File(storagePath, "Lordeza/banner_lordeza2.png");
                    outputFile.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    // A failed write is recorded to Crashlytics, and the share still goes ahead
                    // with a URI for that same path.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            Uri uri = FileProvider.getUriForFile(context, "com.lordeza.app.provider", bannerFile);
            if (uri != null) {
                ShareFragment shareFragment = (ShareFragment) this.fragment;
                String shareText = shareFragment.getPrefs().getShareMessage();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                intent.putExtra("android.intent.extra.STREAM", uri);
                String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                intent.setType(extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "media/*");
                // This lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareFragment.startActivity(intent);
            }
            // The dialog is dismissed whether or not a URI was built, so the sheet closes after
            // each click while it is set.
            dialog = ((ShareFragment) this.fragment).shareDialog;
            if (dialog != null) {
                dialog.dismiss();
                return;
            } else {
                throw null;
            }
        } else {
            Utils utils = Utils.INSTANCE;
            Context context = ((ShareFragment) this.fragment).requireContext();
            Uri bannerUri = utils.getBannerUri(context);
            // Without a banner URI from Utils nothing is shared, but the dialog below is still
            // dismissed.
            if (bannerUri != null) {
                Context shareContext = ((ShareFragment) this.fragment).requireContext();
                utils.shareToWhatsApp(shareContext, bannerUri, ((ShareFragment) this.fragment).getPrefs().getShareMessage());
            }
            dialog = ((ShareFragment) this.fragment).shareDialog;
            if (dialog != null) {
                dialog.dismiss();
                return;
            } else {
                throw null;
            }
        }
    }
}
