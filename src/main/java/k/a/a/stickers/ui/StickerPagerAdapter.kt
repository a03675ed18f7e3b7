/*
 * Builds the pages of a sticker pager: one StickerListFragment per category, then one emoji page,
 * each told its mode through its arguments.
 */
package k.a.a.stickers.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.story.editor.StickerEmojiAdapter
import k.a.a.stickers.model.StickerCategoryResult

class StickerPagerAdapter(
    fragment: Fragment,
    private val list: List<StickerCategoryResult>,
    private val listener: StickerEmojiAdapter.StickerEmojiListener
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    /**
     * With 3 categories this returns 4, and position 3 becomes the emoji page.
     */
    override fun getItemCount(): Int = list.size + 1

    override fun createFragment(position: Int): Fragment {
        val fragment = StickerListFragment()
        val bundle = Bundle()

        if (position == list.size) {
            bundle.putString("flag", "emoji")
        } else {
            bundle.putInt("category_id", list[position].id)
        }

        fragment.arguments = bundle
        // The listener is not kept in the bundle, so restored pages rely on their own fallback.
        fragment.listener = listener
        return fragment
    }
}
