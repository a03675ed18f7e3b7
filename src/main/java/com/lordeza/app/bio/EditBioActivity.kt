package com.lordeza.app.bio

import android.os.Bundle
import app.bio.StartRecordBioFragment
import app.share.BaseActivity
import com.lordeza.app.R

/**
 * Hosts the bio recording screens in bioContainer, starting with StartRecordBioFragment, and
 * is opened by the edit-profile screen; each later screen replaces the one
 * before it on the back stack.
 */
class EditBioActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bio)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.bioContainer, StartRecordBioFragment())
                .commit()
        }
    }
}
