/*
 * Hosts a ProfileFragment in its own child container and manages the drawer, back presses and hide
 * or show events around it. Arguments written by newInstance are read back in onCreate. The lazy
 * profileFragment must not be touched before then, or it would be built with an empty user id.
 */
package app.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import app.share.BaseProgressFragment
import com.lordeza.app.R
import com.lordeza.app.home.HomeActivity

class RootProfileFragment : BaseProgressFragment() {

    private val profileFragment: ProfileFragment by lazy {
        ProfileFragment.newInstance(userId, R.id.rootProfileContainer)
    }

    /**
     * Id of the container whose child fragment receives hide and show events in onHiddenChanged.
     */
    private var layoutId: Int = 0

    private var userId: String = ""

    companion object {
        fun newInstance(userId: String, layoutId: Int) =
            RootProfileFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in onCreate.
                    putString("user id", userId)
                    putInt("layout_id", layoutId)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.rootProfileContainer, profileFragment)
            commit()
        }
        // Only inside HomeActivity is there a drawer to lock; elsewhere back-stack changes are not
        // observed.
        if (activity is HomeActivity) {
            val drawerLayout = (activity as HomeActivity).findViewById<DrawerLayout>(R.id.drawerLayout)
            // Lock the drawer closed while a child profile screen is on the back stack
            childFragmentManager.addOnBackStackChangedListener {
                if (childFragmentManager.backStackEntryCount > 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("user id", "")
            layoutId = it.getInt("layout_id")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The hidden state is forwarded as direct onPause and onResume calls on the profile
        // fragment. It is also passed as onHiddenChanged to whatever fragment sits in the layoutId
        // container, if there is one.
        if (hidden) {
            profileFragment.onPause()
        } else {
            profileFragment.onResume()
        }
        val fullProfileFragment = childFragmentManager.findFragmentById(layoutId)
        fullProfileFragment?.onHiddenChanged(hidden)
    }

    fun handleBackPressed(): Boolean {
        // isAdded is checked first because childFragmentManager throws when the fragment is not
        // attached. True means one child entry was popped; false lets the caller handle back.
        if (isAdded) {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
                return true
            }
        }
        return false
    }

    override fun onDismissed() {

    }
}
