/*
 * Lets the user edit the username passed in the "username" extra. A SpecialCharFilter is set on
 * the field, and a watcher strips whitespace as the user types. Save and back both go through
 * ButtonClickHandler with kinds 0 and 1, and results from resultLiveData are observed by
 * UsernameAvailabilityObserver.
 */
package com.lordeza.app.profile

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.lordeza.app.R
import app.share.BaseActivity
import app.profile.ui.SpecialCharFilter
import app.profile.ui.UsernameAvailabilityObserver

class EditUsernameActivity : BaseActivity() {

    val viewModel: EditUsernameViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_username)

        analyticsHelper.logScreen(this, "Edit Username")

        // The listed characters include a space; the watcher below also removes spaces and line
        // breaks.
        val filter: InputFilter = SpecialCharFilter("@#$&-+()/?!;:'\"*,~`|•√π÷×¶∆\\}{=°^¥€¢£%©®™✓[]<> ")

        findViewById<EditText>(R.id.usernameEditText).filters = arrayOf(filter)

        val username = intent.getStringExtra("username")

        findViewById<EditText>(R.id.usernameEditText).setText(username)

        // The "username" extra is required, because the !! throws without it. The cursor starts at
        // the end of the text.
        findViewById<EditText>(R.id.usernameEditText).setSelection(username!!.length)

        viewModel.resultLiveData.observe(this, UsernameAvailabilityObserver(this))


        // setText inside afterTextChanged calls afterTextChanged again; while watching is false that
        // nested call is skipped.
        var watching = true
        findViewById<TextView>(R.id.saveButton).setOnClickListener(ButtonClickHandler(0, this))
        findViewById<EditText>(R.id.usernameEditText).addTextChangedListener(object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Strips spaces and line breaks; the flag keeps the rewrite below from re-entering
            override fun afterTextChanged(s: Editable?) {
                if (watching) {
                    // For example, "jo hn\n" becomes "john".
                    val stripped = s.toString().replace(" ", "")
                        .replace("\n", "")
                        .replace("\r", "")
                    // Text that is already clean needs no rewrite, so no extra change event is
                    // produced.
                    if (stripped == s.toString()) {
                        watching = true
                    } else {
                        watching = false
                        findViewById<EditText>(R.id.usernameEditText).setText(stripped)
                        // setText moves the cursor, so it is placed back at the end and typing
                        // keeps appending.
                        findViewById<EditText>(R.id.usernameEditText).setSelection(
                            findViewById<EditText>(
                                R.id.usernameEditText
                            ).length()
                        )
                        watching = true
                    }
                }
            }

        })
        findViewById<ImageView>(R.id.backButton).setOnClickListener(ButtonClickHandler(1, this))
    }
}
