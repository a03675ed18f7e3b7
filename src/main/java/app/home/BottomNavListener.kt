/*
 * Routes bottom navigation taps on the home activity to tab changes. Each selection first locks
 * the drawer closed. Profile, discover and home hand off to the activity's own tab methods. The
 * UGC item fires the upload button's click and declines selection. The notification item manages
 * its fragment directly through the support fragment manager and then records it as the activity's
 * active fragment. Returning true from the other branches lets the navigation view highlight the
 * tapped item.
 */
package app.home

import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import com.lordeza.app.R
import app.notification2.NotificationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordeza.app.home.HomeActivity
import kotlinx.android.synthetic.main.activity_home.*

class BottomNavListener(private val activity: HomeActivity) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val drawerLayout = activity.drawerLayout
        // LOCK_MODE_LOCKED_CLOSED closes the drawer and stops it from being opened by swiping, on
        // whichever tab is chosen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        when (item.itemId) {
            R.id.actionProfile -> {
                activity.showProfileTab()
            }

            R.id.actionUgc -> {
                activity.ugcFab.callOnClick()
                // Returning false keeps the UGC item from becoming the highlighted tab, so the
                // previously selected item stays marked while the upload flow starts.
                return false
            }

            R.id.actionNotification -> {
                activity.setBottomBarStyle(false)
                activity.analyticsHelper.logBottomBarClick("Notification")
                val fragment = activity.activeFragment
                // Tapping notifications while it is already the active fragment resets that tab to
                // its root. popBackStackImmediate runs synchronously, so the entry count drops on
                // every pass and the loop ends once the child back stack is empty.
                if (fragment == activity.notificationFragment) {
                    if ((activity.activeFragment as NotificationFragment).isAdded) {
                        (activity.activeFragment as NotificationFragment).childFragmentManager.findFragmentById(R.id.notificationContainer)
                        if (fragment.childFragmentManager.backStackEntryCount > 0) {
                            while (fragment.childFragmentManager.backStackEntryCount > 0) {
                                fragment.childFragmentManager.popBackStackImmediate()
                            }
                        } else {
                            // Fails early if the notification list has not been set up yet
                            (activity.activeFragment as NotificationFragment).notificationFragment
                        }
                    }
                } else if (activity.supportFragmentManager.findFragmentByTag("notification") == null) {
                    // First visit: the fragment is added under the tag "notification". The else-if
                    // checks for that tag, so later visits take the show branch and never add a
                    // second copy.
                    activity.supportFragmentManager.beginTransaction()
                        .hide(activity.activeFragment)
                        .add(R.id.homeContainer, activity.notificationFragment, "notification")
                        .commit()
                } else {
                    // The fragment was added before and is only hidden, so the existing instance
                    // is shown again with its state intact.
                    activity.supportFragmentManager.beginTransaction()
                        .hide(activity.activeFragment)
                        .show(activity.notificationFragment)
                        .commit()
                }
                // This must be set after the transaction so the next tab change hides the right
                // fragment and a re-tap matches the check at the top.
                activity.activeFragment = activity.notificationFragment
            }
            R.id.actionDiscover -> {
                activity.showDiscoverTab()
            }

            R.id.actionHome -> {
                activity.showHomeTab()
            }
        }
        return true
    }
}
