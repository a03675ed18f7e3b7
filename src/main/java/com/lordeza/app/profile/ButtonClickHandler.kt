/*
 * Handles the save and back buttons of the username screen, picking its behaviour from the kind
 * number fixed at construction. Kind 0 reads the trimmed username, shows the progress overlay and
 * runs the update in the view model's scope. Kind 1 goes back, and any other kind throws.
 */
package com.lordeza.app.profile

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.lifecycle.viewModelScope
import com.lordeza.app.R
import app.share.setGone
import app.share.isEmpty
import app.share.toast
import app.share.setVisible
import app.profile.ui.updateUsernameCoroutine
import kotlinx.coroutines.launch

class ButtonClickHandler(
    private val kind: Int, private val activity: EditUsernameActivity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // onSaveClick
                val usernameEditText = activity
                    .findViewById<EditText>(R.id.usernameEditText)

                // An empty field makes the click do nothing, so the progress overlay is never
                // shown for it.
                if (usernameEditText.isEmpty()) {
                    return
                }

                activity.findViewById<FrameLayout>(R.id.progress)
                    .setVisible()

                with(activity) {
                    val username = findViewById<EditText>(R.id.usernameEditText)
                                .text.toString().trim()
                    // viewModelScope ties the update to the view model, so it is cancelled when
                    // the view model is cleared rather than when a view goes away.
                    viewModel.viewModelScope.launch {
                        // A network failure hides the progress and says so; the screen stays open.
                        if (!updateUsernameCoroutine(viewModel, username)) {
                            findViewById<FrameLayout>(R.id.progress).setGone()
                            toast(getString(R.string.network_error))
                        }
                    }
                }
            }
            1 -> {
                activity.onBackPressed()
            }

            else -> {
                // A kind other than 0 or 1 only fails when the button is clicked, not when the
                // handler is built.
                throw IllegalStateException()
            }
        }
    }

}
