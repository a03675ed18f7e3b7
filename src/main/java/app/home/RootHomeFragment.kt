/*
 * Acts as a container that puts a new HomeFragment into rootHomeContainer each time its view is
 * created, removing any earlier instance first. Hidden-state changes are passed to whatever
 * fragment sits in that container. clearChildBackStack pops either this fragment's back stack or
 * the home fragment's own.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.share.BaseProgressFragment
import com.lordeza.app.R

class RootHomeFragment : BaseProgressFragment() {
    override fun onDismissed() {

    }

    lateinit var homeFragment: HomeFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is recreated, the previous HomeFragment is still referenced; it is removed
        // first so two instances do not pile up in the container.
        if (::homeFragment.isInitialized) {
            childFragmentManager.let { fm ->
                val transaction = fm.beginTransaction()
                transaction.remove(homeFragment)
                transaction.commit()
            }

        }

        homeFragment = HomeFragment()

        childFragmentManager.let { fm ->
            val transaction = fm.beginTransaction()
            transaction.add(R.id.rootHomeContainer, homeFragment)
            transaction.commit()
        }

    }

    /**
     * A parent's hide does not reach child fragments, so it is forwarded here; nothing happens if
     * the container is empty.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val existingFrag = childFragmentManager.findFragmentById(R.id.rootHomeContainer)
        if (existingFrag != null) {
            existingFrag.onHiddenChanged(hidden)
        }
    }

    fun clearChildBackStack() {

        // The child fragment manager is only usable while attached, so a detached call returns
        // early.
        if (!isAdded) return

        // Only one stack is cleared: with 2 entries here and 3 in homeFragment, just the 2 are
        // popped.
        if (childFragmentManager.backStackEntryCount > 0) {
            while (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
            }
        } else {
            while (homeFragment.childFragmentManager.backStackEntryCount > 0) {
                homeFragment.childFragmentManager.popBackStackImmediate()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
