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
        // Each emission replaces the list: a rebuilt view fetches again and is handed the last
        // value as well.
        fragment.adapter.also { adt ->
            adt.items.clear()
            adt.items.addAll(list)
            adt.notifyDataSetChanged()
        }
        fragment.requireView().findViewById<LottieAnimationView>(R.id.progress).setGone()
    }
}
