/*
 * Click handler for the invite-wallet screen. Kind 0 finishes the host activity, kind 1 shares the
 * link shown in linkText along with a banner image through a system chooser, and other kinds
 * throw. While kind 1 launches the chooser, the BaseProgressFragment progress indicator is shown,
 * then hidden again afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lordeza.app.R;
import app.coin.InviteWalletFragment;
import app.share.BaseProgressFragment;
import app.util.InviteSharer;

import java.io.File;

public final class InviteWalletClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    public InviteWalletClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            TextView textView = ((InviteWalletFragment) this.fragment).requireView().findViewById(R.id.linkText);
            String link = textView.getText().toString();
            // An empty link means there is nothing to share, so the click does nothing and no
            // progress is shown.
            if (link.length() > 0) {
                ((BaseProgressFragment) this.fragment).showProgress(true, 0, true);
                InviteSharer inviteSharer = InviteSharer.INSTANCE;
                Context context = ((InviteWalletFragment) this.fragment).requireContext();
                // saveBannerImage runs before the URI is built below. That URI points at a fixed
                // path under external storage, so the two must name the same file.
                inviteSharer.saveBannerImage(context, R.drawable.banner_new_invite);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", inviteSharer.buildInviteMessage("", link));
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File bannerFile = new File(externalStorageDirectory.getPath() + "/Lordeza/banner_new.png");
                // FileProvider maps the file to a content URI under the given authority. That
                // authority has to match a provider the app declares, or getUriForFile throws.
                intent.putExtra("android.intent.extra.STREAM",
                        FileProvider.getUriForFile(((InviteWalletFragment) this.fragment).requireContext(), "com.lordeza.app.provider", bannerFile));
                androidx.fragment.app.Fragment hostFragment = (InviteWalletFragment) this.fragment;
                try {
                    hostFragment.startActivity(Intent.createChooser(intent, "Invite using..."));
                } catch (Throwable throwable) {
                    // A failure to launch the chooser is caught and wrapped without being
                    // rethrown, so the progress indicator below is still hidden.
                    kotlin.ResultKt.createFailure(throwable);
                }
                ((BaseProgressFragment) this.fragment).showProgress(false, 0, true);
            }
        } else {
            Activity activity = ((InviteWalletFragment) this.fragment).getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
