/*
 * An activity that runs only its base class's creation step and sets no layout.
 */
package com.lordeza.app.comment

import android.os.Bundle
import app.share.BaseActivity

class EditCommentActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
