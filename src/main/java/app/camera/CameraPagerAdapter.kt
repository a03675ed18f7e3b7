/*
 * Supplies a two-page pager where position 0 shows the story camera and any other position shows
 * the Unsplash gallery, each fragment built once per adapter.
 */
package app.camera

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.unsplash.UnsplashFragment

class CameraPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    private val cameraFragment by lazy { StoryCameraFragment() }
    private val galleryFragment by lazy { UnsplashFragment() }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) cameraFragment else galleryFragment
    }

    /**
     * Fixed at two, matching the two branches in createFragment.
     */
    override fun getItemCount(): Int = 2

    interface ToggleListener {
        fun onToggled(enabled: Boolean)
    }
}
