package app.coin

import android.os.Bundle
import android.view.View
import com.lordeza.app.R
import referral.friends.ReferralFriendsFragment

/**
 * The invite wallet's friends item: puts the referred friends list over the wallet, titled with
 * the wallet's referred-list title; back takes it off again.
 */
class OpenReferralFragment(private val fragment: InviteWalletFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val friends = ReferralFriendsFragment()
        friends.arguments = Bundle().apply { putString("referred_friend_text", fragment.referredFriendText) }
        fragment.parentFragmentManager.beginTransaction()
            .add(R.id.coinContainer, friends)
            .addToBackStack(null)
            .commit()
    }
}
