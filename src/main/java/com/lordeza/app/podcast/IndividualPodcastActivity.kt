/*
 * Opens one podcast album: it logs the "Podcast Album" screen, then passes the intent's "id" extra
 * to a new IndividualPodcastFragment as its "id" argument and places the fragment in container.
 */
package com.lordeza.app.podcast

import android.os.Bundle
import app.feed.ui.IndividualPodcastFragment
import app.share.BaseActivity
import com.lordeza.app.R

class IndividualPodcastActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_individual_podcast)

        analyticsHelper.logScreen(this, "Podcast Album")

        // A missing intent or extra becomes an empty id, so the fragment always receives a string
        // argument.
        val podcastId = intent?.getStringExtra("id")  ?: ""
        val podcastFragment = IndividualPodcastFragment()
        val bundle = Bundle().apply {
            putString("id", podcastId)
        }
        podcastFragment.arguments = bundle
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, podcastFragment)
            commit()
        }
    }
}
