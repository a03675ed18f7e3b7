/*
 * Hosts app.notification.NotificationFragment as a child inside its own layout and forwards
 * visibility changes to whatever child occupies the container. onCreateView inflates the layout
 * holding the container before onViewCreated adds or reuses the child, and notificationFragment
 * then refers to that child when it has that type.
 */
package app.notification2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lordeza.app.R

class NotificationFragment : Fragment() {

    lateinit var notificationFragment: app.notification.NotificationFragment

    override fun onStart() {
        super.onStart()
    }

    /**
     * Forwarded to the child in the container, if there is one, so it can react to the host being
     * hidden or shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val activeFragment: Fragment? = childFragmentManager
            .findFragmentById(R.id.notificationContainer)

        activeFragment?.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        notificationFragment = app.notification.NotificationFragment()
        // A restored host gets its child back in the container; a second list would stack on it.
        val restored = childFragmentManager.findFragmentById(R.id.notificationContainer)
        if (restored != null) {
            if (restored is app.notification.NotificationFragment) notificationFragment = restored
            return
        }
        // This runs on first creation only: the new child is committed asynchronously into
        // notificationContainer.
        childFragmentManager.beginTransaction()
            .add(R.id.notificationContainer, notificationFragment)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_notification, container, false)
    }

}
