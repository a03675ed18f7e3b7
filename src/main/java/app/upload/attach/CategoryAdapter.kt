/*
 * Shows categories as a grid with at most one row highlighted and passes each tapped category to a
 * callback. A category id given through setSelectedCategoryId is turned into selectedPosition when
 * its row is first bound, and the id is then cleared. After that, taps decide the selection. Each
 * tap calls the callback, records the tapped position and redraws every row so the overlay moves.
 */
package app.upload.attach

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.share.PaginatedAdapter
import app.share.setGone
import app.share.setVisible
import app.upload.category.model.CategoryResult
import com.bumptech.glide.Glide
import com.lordeza.app.R

class CategoryAdapter(
    val resultList: MutableList<CategoryResult>,
    private val onClick: (CategoryResult) -> Unit
) : PaginatedAdapter() {

    /**
     * -1 means no row is selected; UploadScreenFragment tests for this value before loading more
     * categories.
     */
    var selectedPosition = -1
    private var selectedCategoryId = ""

    override fun getItemCount(): Int = resultList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            resultList[position].apply {
                // The id is cleared after its first match so that later rebinds cannot undo a tap.
                // Example: preselected id at row 3 gives selectedPosition 3, and a later tap on
                // row 5 stays at 5.
                if (categoryId == selectedCategoryId) {
                    selectedPosition = position
                    selectedCategoryId = ""
                }

                holder.bind(this)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(R.layout.attach_category_item_view, parent)
        return CategoryViewHolder(view)
    }

    fun setSelectedCategoryId(categoryId: String) {
        selectedCategoryId = categoryId
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val categoryImage: ImageView = itemView.findViewById(R.id.categoryImage)
        private val categoryName: TextView = itemView.findViewById(R.id.categoryName)
        private val overlayGroup: Group = itemView.findViewById(R.id.attachCategoryOverlay)
        private val numOfPosts = itemView.findViewById<TextView>(R.id.numOfPosts)
        /**
         * The overlay shows only on the row whose adapterPosition equals selectedPosition. The
         * post count is followed by a space and a fixed label.
         */
        @SuppressLint("SetTextI18n")
        fun bind(categoryResult: CategoryResult) {

            /*LOAD CATEGORY IMAGE*/
            Glide.with(context).load(categoryResult.icon).into(categoryImage)

            /*SET CATEGORY TITLE*/
            categoryName.text = categoryResult.categoryName

            /*CLICKLISTENER ON ITEM AND ICON*/
            itemView.setOnClickListener { onCategorySelected(categoryResult) }
            categoryImage.setOnClickListener { onCategorySelected (categoryResult) }

            /*SELECTION EFFECT IF POSITION == SELECTED POSITION*/
            if (adapterPosition == selectedPosition) overlayGroup.setVisible() else overlayGroup.setGone()

            /*SET NUMBER OF POST FOR CATEGORY*/
            numOfPosts.text = categoryResult.contentCount.toString() + "\u0020" + "पोस्ट्स"
        }

        // Function to handle click event on either item or icon
        private fun onCategorySelected(categoryResult: CategoryResult) {
            // The callback runs before selectedPosition changes, so any code it reaches still
            // reads the previous selection.
            onClick(categoryResult)
            selectedPosition = adapterPosition
            // Every row is rebound so that both the old and the new row update their overlay.
            notifyDataSetChanged()
        }
    }
}
