/*
 * Glide target that places a loaded drawable as a TabLayout tab's icon, used for the sticker
 * category tabs.
 */
package app.story

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.google.android.material.tabs.TabLayout

class TabIconTarget(private val tab: TabLayout.Tab) : CustomTarget<Drawable>() {
    override fun onResourceReady(
        resource: Drawable,
        transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
    ) {
        tab.setIcon(resource)
    }


    /**
     * Nothing is reset when the load is cleared, so the tab keeps its last icon.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

}
