/*
 * Click handler for the coin-redeem activity. Kind 0 passes the click to the activity's
 * redeemHandler, kind 1 opens the coin terms screen, and other kinds throw.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lordeza.app.coin.CoinTermsScreen;
import com.lordeza.app.coin.RedeemCoinActivity;

public final class RedeemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object activity;

    public RedeemClickListener(int i, Object obj) {
        this.kind = i;
        // The owner is stored as Object but cast to RedeemCoinActivity on every click, so callers
        // must pass that type.
        this.activity = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((RedeemCoinActivity) this.activity).startActivity(new Intent((RedeemCoinActivity) this.activity, CoinTermsScreen.class));
            return;
        }
        ((RedeemCoinActivity) this.activity).redeemHandler.handle();
    }
}
