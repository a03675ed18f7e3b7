package com.lordeza.app.story

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.dialog.FullScreenDialog
import app.story.DismissClickListener
import app.story.StickerTabConfigurator
import app.story.StoryImagePreviewFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lordeza.app.R
import k.a.a.stickers.ui.StickerPagerAdapter

/**
 * The story editor's tool buttons: 0 brush on, 1 sticker and emoji sheet, 2 brush off (done),
 * 3 undo, 4 redo, 5 close the editor (back). Any other kind throws.
 */
class PhotoEditorClickListener(
    private val kind: Int,
    private val fragment: StoryImagePreviewFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val photoEditor = fragment.photoEditor
        when (kind) {
            0 -> {
                photoEditor.setBrushDrawingMode(true)
                fragment.updateEditingViews(true)
            }
            1 -> showStickerSheet()
            2 -> {
                photoEditor.setBrushDrawingMode(false)
                fragment.updateEditingViews(false)
            }
            3 -> photoEditor.undo()
            4 -> photoEditor.redo()
            5 -> fragment.activity?.onBackPressed()
            else -> throw IllegalStateException()
        }
    }

    /**
     * One page per sticker category (as last loaded by the fragment) plus the emoji page; a pick
     * comes back to the fragment, which adds it and dismisses this sheet.
     */
    private fun showStickerSheet() {
        val dialog = FullScreenDialog(fragment.requireContext(), R.layout.dialog_stickers)
        fragment.dialog = dialog
        val viewPager = dialog.view.findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = StickerPagerAdapter(fragment, fragment.stickerCategories, fragment)
        TabLayoutMediator(
            dialog.view.findViewById<TabLayout>(R.id.tabLayout),
            viewPager,
            StickerTabConfigurator(dialog.view, fragment)
        ).attach()
        dialog.view.findViewById<View>(R.id.closeButton).setOnClickListener(DismissClickListener(fragment))
        dialog.show()
    }
}
