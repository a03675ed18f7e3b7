/*
 * Restyles the two profile tabs when the ViewPager2 page changes. The selected tab gets black
 * text, its selected icon and a visible underline. The other tab gets grey text and its unselected
 * icon. Page 0 counts as posts, and every other position counts as likes. Each call looks the
 * views up again through requireView. It must only run while the fragment has a view, or
 * requireView throws IllegalStateException.
 */
package app.profile.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.share.setGone
import app.share.setVisible
import com.bumptech.glide.Glide
import com.lordeza.app.R

class ProfilePageChangeCallback(private val fragment: ProfileFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Posts page selected, so the likes label and count turn grey (#545454) and the posts
        // label and count turn black.
        if (position == 0) {
            fragment.requireView().findViewById<TextView>(R.id.likeTextView)
                .setTextColor(Color.parseColor("#545454"))
            fragment.requireView().findViewById<TextView>(
                R.id.likeCount
            ).setTextColor(Color.parseColor("#545454"))

            fragment.requireView().findViewById<TextView>(
                R.id.postsCount
            ).setTextColor(Color.BLACK)
            fragment.requireView().findViewById<TextView>(
                R.id.postsTextView
            ).setTextColor(Color.BLACK)
            // Glide loads drawable resources into the tab icons, switching the grid icon to its
            // selected form and the clap icon to unselected.
            Glide.with(fragment).load(R.drawable.ic_grid_selected).into(
                fragment.requireView().findViewById<ImageView>(
                    R.id.postsImage
                ))
            Glide.with(fragment).load(R.drawable.ic_clap_unselected).into(
                fragment.requireView().findViewById<ImageView>(
                    R.id.likesImage
                ))
            // Only the selected tab's underline stays visible.
            fragment.requireView().findViewById<View>(R.id.postsLine).setVisible()
            fragment.requireView().findViewById<View>(R.id.likesLine).setGone()
        } else {
            // Any position other than 0 lands here, so a third page would also highlight the likes
            // tab.
            fragment.requireView().findViewById<TextView>(
                R.id.postsCount
            ).setTextColor(Color.parseColor("#545454"))
            fragment.requireView().findViewById<TextView>(
                R.id.postsTextView
            ).setTextColor(Color.parseColor("#545454"))
            fragment.requireView().findViewById<TextView>(R.id.likeTextView)
                .setTextColor(Color.BLACK)
            fragment.requireView().findViewById<TextView>(
                R.id.likeCount
            ).setTextColor(Color.BLACK)
            Glide.with(fragment).load(R.drawable.ic_grid_unselected).into(
                fragment.requireView().findViewById<ImageView>(
                    R.id.postsImage
                ))
            Glide.with(fragment).load(R.drawable.ic_clap_selected).into(
                fragment.requireView().findViewById<ImageView>(
                    R.id.likesImage
                ))
            fragment.requireView().findViewById<View>(R.id.postsLine).setGone()
            fragment.requireView().findViewById<View>(R.id.likesLine).setVisible()
        }
    }
}
