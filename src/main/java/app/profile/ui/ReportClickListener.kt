/*
 * Opens a confirmation dialog. On the positive answer, it reports the shown profile's user through
 * homeViewModel with FeedType.USER and starts listening for the result.
 */
package app.profile.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.feed.FeedType
import com.lordeza.app.home.HomeViewModel

class ReportClickListener( private val fragment: ProfileFragment ) : View.OnClickListener {

    override fun onClick(v: View?) {

        val ad = AlertDialog.Builder(fragment.requireActivity())
        ad.setMessage("क्या आप इस यूजर को रिपोर्ट करना चाहते हैं ?")
        ad.setPositiveButton("हाँ") { _, _ ->
            fragment.profileData?.let {
                it.id.let { userId ->
                    fragment.homeViewModel.report(
                        userId,
                        FeedType.USER
                    )
                    // The fragment's flag keeps this observer from being added more than once, so
                    // repeated reports don't stack toasts. The observer is tied to
                    // viewLifecycleOwner.
                    if(!fragment.reportObserverAttached){
                        fragment.reportObserverAttached=true
                        fragment.homeViewModel.reportResults.observe(fragment.viewLifecycleOwner, ReportSuccessObserver(fragment))
                    }
                }
            }
        }
        ad.setNegativeButton("नहीं", DoNothingClickListener)
        ad.show()
    }

    /**
     * The negative button only lets the dialog dismiss itself.
     */
    object DoNothingClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

}
