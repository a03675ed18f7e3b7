/*
 * Acts only as a container: each onCreate adds a new LiveTopicFragment to R.id.container in a
 * single committed fragment transaction.
 */
package com.lordeza.app.live

import android.os.Bundle
import com.lordeza.app.R
import app.live.topic.LiveTopicFragment
import app.share.BaseActivity

class LiveTopicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_topic)
        val live = LiveTopicFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, live)
            .commit()
    }
}
