package com.lordeza.app.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.discover.category.NewDiscoverFragment
import com.lordeza.app.R

/**
 * The Discover tab of HomeActivity: a host whose rootDiscoverContainer starts with
 * NewDiscoverFragment; screens opened from it (search) replace it there on the child back stack.
 */
class RootDiscoverFragment : Fragment() {

    lateinit var discoverFragment: NewDiscoverFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        discoverFragment = NewDiscoverFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.rootDiscoverContainer, discoverFragment)
            .commit()
    }

    /**
     * Hide and show are forwarded to whatever fills the container, as NotificationFragment does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        childFragmentManager.findFragmentById(R.id.rootDiscoverContainer)?.onHiddenChanged(hidden)
    }
}
