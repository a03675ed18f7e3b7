/*
 * Shows a vertical list of image categories from UnsplashViewModel and lets the user either save
 * one preview image or open a category in UnsplashCategoryActivity. Each view creation triggers a
 * fetch, binds the single lazily built adapter, and attaches observers tied to the view lifecycle:
 * ListObserver fills the list and ImageUriObserver handles the saved URI. If a category opened
 * with request code 1 comes back with RESULT_OK, the host activity also finishes with RESULT_OK,
 * passing the result upward.
 */
package app.unsplash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraPagerAdapter
import app.home.adapters.UnsplashCategoryAdapter
import app.home.adapters.UnsplashCategoryAdapter.CategoryListener
import app.home.model.CategoryImageResult
import app.share.BaseProgressFragment
import com.lordeza.app.R
import com.lordeza.app.save.SaveViewModel
import com.lordeza.app.unsplash.UnsplashCategoryActivity
import com.lordeza.app.unsplash.UnsplashViewModel

class UnsplashFragment : BaseProgressFragment(), CategoryListener {

    /**
     * Set by the host, and while it is null the back button does nothing.
     */
    var callback: CameraPagerAdapter.ToggleListener? = null

    /**
     * Both view models are scoped to this fragment, not shared with the host activity.
     */
    val viewModel: UnsplashViewModel by viewModels()

    val saveViewModel: SaveViewModel by viewModels()


    /**
     * Created once per fragment. ListObserver replaces its items with each emission.
     */
    val adapter: UnsplashCategoryAdapter by lazy {
        UnsplashCategoryAdapter(mutableListOf(), this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Progress is shown as non-cancellable while SaveViewModel saves the image, and the outcome
     * arrives through savedUri.
     */
    override fun onPreviewClick(media: String) {
        showProgress(true, cancellable = false)
        saveViewModel.saveImage(media)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_unsplash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.fetchData()

        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
            )
            adapter = this@UnsplashFragment.adapter
        }
        // Because the observers are bound to viewLifecycleOwner, they detach when the view is
        // destroyed, so a recreated view does not get duplicate callbacks.
        viewModel.categories.observe(viewLifecycleOwner, ListObserver(this))

        saveViewModel.savedUri.observe(viewLifecycleOwner, ImageUriObserver(this))

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener(
            BackButtonClickListener(this)
        )
    }

    override fun onCategoryClick(item: CategoryImageResult) {
        startActivityForResult(Intent(requireContext(), UnsplashCategoryActivity::class.java).apply {
            putExtra("category_item", item)
        }, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 from onCategoryClick with RESULT_OK is forwarded, so a cancelled
        // category leaves this screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
}
