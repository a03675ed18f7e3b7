package app.share

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentC

/**
 * Joins a fragment to its activity's component: BaseProgressFragment gets its apiClient and
 * analyticsHelper on attach, and every `by viewModels()` is built by the component's factory.
 */
abstract class BaseFragment : Fragment() {

    lateinit var component: FragmentC

    override fun onAttach(context: Context) {
        component = (requireActivity() as InjectedActivity).component
            .fragmentComponentBuilder().fragment(this).build() as FragmentC
        component.injectFragment(this as BaseProgressFragment)
        super.onAttach(context)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        component.getHiltViewModelFactory().single()
}
