/*
 * Appends each emitted page of category previews to the activity's adapter, copies the view
 * model's hasNextPage into the adapter's loading flag, and hides the progress animation. The value
 * is cast unchecked to List<CategoryImagePreview>.
 */
package app.unsplash

import androidx.lifecycle.Observer
import app.home.model.CategoryImagePreview
import app.share.setGone
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.unsplash.UnsplashCategoryActivity

class CategoryListObserver<T>(private val activity: UnsplashCategoryActivity) : Observer<T>{
    override fun onChanged(value: T) {
        val list = value as List<CategoryImagePreview>
        // Items are appended, not replaced, so each emission must carry only the new page or rows
        // repeat.
        activity.adapter.also { adt ->
            adt.items.addAll(list)
            adt.notifyDataSetChanged()
        }
        activity.adapter.loading = activity.viewModel.hasNextPage
        activity.findViewById<LottieAnimationView>(R.id.progress).setGone()
    }
}
