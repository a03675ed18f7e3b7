/*
 * Tab setup for the sticker pager. With 4 categories, tabs 0 to 3 load their category icon through
 * TabIconTarget, and position 4, equal to the list size, gets the fixed smile icon.
 */
package app.story

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.lordeza.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class StickerTabConfigurator(val view: View, val fragment: StoryImagePreviewFragment):
    TabLayoutMediator.TabConfigurationStrategy {
    // Sets the tab's icon and moves the pager to the tab
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (position == fragment.stickerCategories.size) {
            tab.setIcon(fragment.resources.getDrawable(R.drawable.ic_smile))
        } else {
            Glide.with(view).asDrawable().load(fragment.stickerCategories[position].icon)
                .into(TabIconTarget(tab))
        }
        // Uses tab.position here rather than the position parameter.
        view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, true)
    }
}
