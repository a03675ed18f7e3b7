/*
 * Bottom sheet that shares a post's media uri and content link through several targets.
 * newInstance puts both values into the arguments, and onCreate reads them back into the lateinit
 * fields before setupDialog wires the buttons. Link-based buttons wait on DeepLinks callbacks that
 * may arrive after the sheet has gone, so each callback checks isAdded before using the context.
 * Each handler dismisses the sheet once its action has started.
 */
package app.save

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.feed.model.FeedResult
import app.util.DeepLinks
import app.util.ShareLinkCallback
import app.util.ShareTextAction
import com.lordeza.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareBottomSheet : BottomSheetDialogFragment() {
    private lateinit var dialogView: View
    /**
     * Set in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri
    private lateinit var feedResult: FeedResult

    companion object {


        /**
         * The argument keys must match the ones read in onCreate.
         */
        fun newInstance(uri: Uri,feedResult: FeedResult): ShareBottomSheet {
            val fragment = ShareBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("uri", uri)
            bundle.putParcelable("feed_obj", feedResult)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * setupDialog is marked as restricted to the library, so the lint warning is suppressed.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_save_bottom_sheet, null)
        // Taps outside the sheet do not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(dialogView)

        val closeBtn = dialogView.findViewById<ImageView>(R.id.close)
        closeBtn.setOnClickListener { dismiss() }

        val copyLink = dialogView.findViewById<ImageView>(R.id.copyLink)
        copyLink.setOnClickListener {
            DeepLinks.createContentLink(feedResult.id){
                // The link is delivered through a callback, possibly after dismissal, when
                // requireContext would throw.
                if(!isAdded) return@createContentLink
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is empty; the link itself is the clip text.
                clipboard.setPrimaryClip(ClipData.newPlainText("",it))
                showToast("Copied!")
                dismiss()
            }
        }


        val whatsAppBtn = dialogView.findViewById<ImageView>(R.id.whatsApp)
        whatsAppBtn.setOnClickListener {
            val text = "अपनी जीवन को करें ऑडियो में बयां।\nडाउनलोड करें सुरमाला ऍप प्लेस्टोरे से।\nलिंक: https://app.example/download"
            // A fresh LiveData per click; it reports when the share link has been handled
            val shareLinkCallback = MutableLiveData<Boolean>()
            DeepLinks.createContentLink(
                feedResult.id,
                ShareLinkCallback(shareText = text, uri = uri,
                    context = requireContext(), callback=shareLinkCallback
                )
            )

            // Observed with the fragment as owner; the sheet closes only when true is posted.
            shareLinkCallback.observe(this){
                if(it){
                    dismiss()
                }
            }



        }


        val instaBtn = dialogView.findViewById<ImageView>(R.id.instagram)
        instaBtn.setOnClickListener {

            var intent = Intent(Intent.ACTION_SEND)
            intent.type = "video/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Restricting the intent to this package makes startActivity throw when the app is
            // absent, and the catch turns that into a toast.
            intent.setPackage("com.instagram.android")

            try {
                startActivity(intent)
                dismiss()
            }catch (e: Exception){
                showToast("आपके \u095eोन में Instagram नहीं है")
                dismiss()
            }
        }

        val saveBtn = dialogView.findViewById<ImageView>(R.id.save)
        saveBtn.setOnClickListener {
            showToast("पोस्ट सफलतापूर्वक सेव हो गयी है।")
            dismiss()
        }


        val messageBtn = dialogView.findViewById<ImageView>(R.id.message)
        messageBtn.setOnClickListener {
            DeepLinks.createContentLink(feedResult.id){
                if (!isAdded) return@createContentLink
                // The content link is appended after the download link in the shared text.
                val text = "अपनी जीवन को करें ऑडियो में बयां।\nडाउनलोड करें सुरमाला ऍप प्लेस्टोरे से।\nलिंक: https://app.example/download $it"
                val shareText = ShareTextAction(context = requireContext(), text = text, uri = uri)
                DeepLinks.createInviteLink(shareText)
                dismiss()
            }

        }

        val others=dialogView.findViewById<ImageView>(R.id.others)
        others.setOnClickListener {
            DeepLinks.createContentLink(feedResult.id){link->
               val text = "अपनी जीवन को करें ऑडियो में बयां।\nडाउनलोड करें सुरमाला ऍप प्लेस्टोरे से।\nलिंक: https://app.example/download $link"
               // withContext(Dispatchers.Main) starts the intent on the main thread, whatever
               // thread delivered the link.
               lifecycleScope.launch {
                   withContext(Dispatchers.Main){
                       if (!isAdded) return@withContext
                       var shareIntent = Intent(Intent.ACTION_SEND)
                       shareIntent.apply {
                           type ="text/plain"
                           putExtra(Intent.EXTRA_TEXT,text)
                           putExtra(Intent.EXTRA_STREAM,uri)
                           type = "*/*"
                           // Lets the receiving app read the content uri.
                           addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                       }
                       try {
                           // If no app handles the intent, the exception is swallowed and the
                           // sheet is still dismissed.
                           requireContext().startActivity(shareIntent)

                       }catch (e: ActivityNotFoundException){

                       }
                       dismiss()


                   }

               }


            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! asserts that both parcelables are present, as newInstance always puts them.
            uri = it.getParcelable("uri")!!
            feedResult = it.getParcelable("feed_obj")!!
        } }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * requireContext throws when the fragment is detached, so this must run only while it is
     * attached.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
