package app.unsplash

import androidx.lifecycle.Observer
import app.home.model.CategoryImageResult
import app.share.setGone
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R

class ListObserver<T>(private val fragment: UnsplashFragment) : Observer<T>{
    override fun onChanged(v: T) {
        // This unchecked cast requires the LiveData to carry List<CategoryImageResult>.
        val list = v as List<CategoryImageResult>
        // Emissions are appended, so repeated values add to the list.
        fragment.adapter.also { adt ->
            adt.items.addAll(list)
            adt.notifyDataSetChanged()
        }
        fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
    }
}
