/*
 * Entry screen for recording a bio, which checks microphone and storage permissions before opening
 * RecordingFragment. The start button's listener either replaces bioContainer with
 * RecordingFragment on the back stack, or requests both permissions together with code 50.
 * onRequestPermissionsResult then clicks the start button programmatically, so the same permission
 * check runs again before navigating.
 */
package app.bio

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.share.BaseProgressFragment
import com.lordeza.app.R

class StartRecordBioFragment : BaseProgressFragment() {

    /**
     * Matched in onRequestPermissionsResult to tell this fragment's permission request apart from
     * others.
     */
    private val requestCode = 50
    private val permissions =
        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    class StartRecordClickListener(
        private val type: Int,
        private val fragment: StartRecordBioFragment
    )
        : View.OnClickListener {
        override fun onClick(view: View?) {
            when (type) {
                0 -> fragment.activity?.onBackPressed()
                1 -> {
                    val context = fragment.requireContext()
                    // Every permission must already be granted; if even one is missing, the whole
                    // array is requested again.
                    if (fragment.permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) fragment.parentFragmentManager.beginTransaction().apply {
                        replace(R.id.bioContainer, RecordingFragment())
                        // Adding to the back stack lets back return to this start screen from
                        // RecordingFragment.
                        addToBackStack(null)
                        commit()
                    }
                    else fragment.requestPermissions(fragment.permissions, fragment.requestCode)
                }

            }
        }
    }

    override  fun onRequestPermissionsResult(
        requestCode : Int,
        permissions : Array<out String>,
        grantResults : IntArray,
    ) {
        // One denied entry for code 50 shows the toast. Any other result re-clicks start: after
        // grants of [GRANTED, GRANTED] the check passes and RecordingFragment opens. With no view,
        // nothing happens.
        if (requestCode == this.requestCode && grantResults.contains(PackageManager.PERMISSION_DENIED)) showToast("कृपया अनुमति दे") else view?.findViewById<ImageView>(
            R.id.startButton
        )?.callOnClick()
    }




    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.backButton).apply { setOnClickListener( StartRecordClickListener(0, this@StartRecordBioFragment)) }
        view.findViewById<ImageView>(R.id.startButton).apply { setOnClickListener(StartRecordClickListener(1, this@StartRecordBioFragment) ) }
    }









    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?,
    ) : View? {
        return inflater.inflate(R.layout.fragment_start_record_bio, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

}
