/*
 * Fills the wallet screen of InviteWalletFragment from an InviteWalletResponse each time one is
 * delivered. It sets the section titles and binds the friends and wallet rows with
 * OpenReferralFragment and OpenRedeemActivity. It appends the tasks to the fragment's tasks
 * adapter, hides the progress animation and reveals the top bar. Then it paints backgrounds and
 * tints from the response's color strings and stores the referred-list title on the fragment.
 */
package app.coin

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.share.setGone
import app.share.setVisible
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.coin.CoinItem
import com.google.android.material.appbar.AppBarLayout
import coin.model.InviteWalletResponse

class WalletUiObserver<T : Any>(private val fragment: InviteWalletFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Any other type throws ClassCastException here, before any view changes.
        value as InviteWalletResponse
        val tasksText = fragment.requireView().findViewById<TextView>(R.id.tasksText)
        tasksText.text = value.taskSectionTitle

        val promotionalText = fragment.requireView().findViewById<TextView>(R.id.promotionalText)
        promotionalText.text = value.walletSectionTitle

        val balance = value.walletBalanceString
        val friends = value.friendsReferred
        // The friend count is written into the title string passed to bind.
        fragment.requireView().findViewById<CoinItem>(R.id.itemAddFriends)
            .bind(
                R.drawable.ic_add_friends,
                "$friends दोस्त जोड़ें है",
                "लिस्ट देखें",
                OpenReferralFragment(fragment)
            )

        // The whole response, not just the balance, goes to OpenRedeemActivity.
        fragment.requireView().findViewById<CoinItem>(R.id.itemWallet)
            .bind(
                R.drawable.ic_wallet_pink,
                balance,
                "तुरंत निकास *",
                OpenRedeemActivity(fragment, value)
            )

        val topLayout = fragment.requireView().findViewById<AppBarLayout>(R.id.topLayout)
        topLayout.setVisible()

        // Reading the lazy value builds the adapter on first use. Tasks are appended, not
        // replaced, so two deliveries of 3 tasks leave 6 items.
        val tasksAdapter = fragment.tasksAdapterLazy.value
        tasksAdapter.items.addAll(value.tasks)
        // A full refresh is needed because items was changed directly.
        tasksAdapter.notifyDataSetChanged()

        val progress = fragment.requireView().findViewById<LottieAnimationView>(R.id.progress)
        progress.setGone()

        val downArrow = fragment.requireView().findViewById<ImageView>(R.id.downArrow)
        // The arrow shows and the list scrolls only when there is at least one task.
        downArrow.visibility =  if(value.tasks.isNotEmpty()) View.VISIBLE else View.GONE

        if(value.tasks.isNotEmpty())
            fragment.requireView().findViewById<RecyclerView>(R.id.tasksRecyclerView).scrollToPosition(0)

        // Colors
        val background = value.backgroundColor
        val foreground = value.foregroundColor

        // Both colors must be strings that Color.parseColor accepts, such as #RRGGBB, and each
        // call parses them again.
        fragment.requireView().findViewById<CoordinatorLayout>(R.id.rootLayout)
            .setBackgroundColor(Color.parseColor(background))

        fragment.requireView().findViewById<AppBarLayout>(R.id.topLayout)
            .setBackgroundColor(Color.parseColor(background))

        fragment.requireView().findViewById<FrameLayout>(R.id.arrowContainer)
            .setBackgroundColor(Color.parseColor(background))

        fragment.requireView().findViewById<FrameLayout>(R.id.toolbar)
            .setBackgroundColor(Color.parseColor(background))

        // The foreground color tints icons through imageTintList and colors text through
        // setTextColor.
        fragment.requireView().findViewById<ImageView>(R.id.backButton)
            .imageTintList = ColorStateList.valueOf(Color.parseColor(foreground))

        fragment.requireView().findViewById<TextView>(R.id.walletTitle)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(foreground)))

        fragment.requireView().findViewById<TextView>(R.id.promotionalText)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(foreground)))

        fragment.requireView().findViewById<TextView>(R.id.linkText)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(foreground)))

        fragment.requireView().findViewById<ImageView>(R.id.copyButton)
            .imageTintList = ColorStateList.valueOf(Color.parseColor(foreground))

        fragment.requireView().findViewById<TextView>(R.id.tasksText)
            .setTextColor(ColorStateList.valueOf(Color.parseColor(foreground)))

        fragment.requireView().findViewById<ImageView>(R.id.downArrow)
            .imageTintList = ColorStateList.valueOf(Color.parseColor(foreground))

        // The title is kept on the fragment rather than shown in a view here.
        fragment.referredFriendText = value.referredListTitle
    }
}
