/*
 * Swipe handler that steps through the fragment's filters list in a loop, storing the position in
 * the fragment's filterIndex. Each step loads the selected filter's drawable into the filterTint
 * image with Glide, sets its name on the filterText label, and then asks the fragment to show that
 * label.
 */
package app.story

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.util.SwipeGestureListener
import com.bumptech.glide.Glide
import com.lordeza.app.R

class FilterCycler(val fragment: StoryImagePreviewFragment, context: Context) : SwipeGestureListener(context) {
    public override fun showNextFilter() {
        try {
            // Going past the last filter wraps to the first. With 3 filters, index 2 becomes 0,
            // and 0 becomes 1.
            if (fragment.filterIndex != fragment.filters.size - 1) {
                fragment.filterIndex++
            } else {
                fragment.filterIndex = 0
            }
            Glide.with(fragment).load(fragment.filters[fragment.filterIndex].drawable)
                .into(fragment.requireView().findViewById<ImageView>(R.id.filterTint))
            fragment.requireView().findViewById<TextView>(R.id.filterText).text =
                fragment.filters[fragment.filterIndex].name
            fragment.showFilterText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun showPreviousFilter() {
        try {
            // Going before the first filter wraps to the last. With 3 filters, index 0 becomes 2.
            if (fragment.filterIndex != 0) {
                fragment.filterIndex--
            } else {
                fragment.filterIndex = fragment.filters.size - 1
            }
            Glide.with(fragment).load(fragment.filters[fragment.filterIndex].drawable)
                .into(fragment.requireView().findViewById<ImageView>(R.id.filterTint))
            fragment.requireView().findViewById<TextView>(R.id.filterText).text =
                fragment.filters[fragment.filterIndex].name
            fragment.showFilterText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
