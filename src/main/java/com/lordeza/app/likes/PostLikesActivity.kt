/*
 * Shows who liked one feed post. The post arrives as the parcelable "data" extra; its creator and
 * title fill the header, and the like list is loaded into a FollowListAdapter through
 * PostReactionViewModel. The adapter calls back into this activity for profile opens and follow
 * toggles, which go to ProfileActivity and FollowViewModel. Without that extra, nothing past the
 * layout is set up.
 */
package com.lordeza.app.likes

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.feed.model.FeedResult
import com.lordeza.app.follow.FollowViewModel
import app.likes.di.CloseClickListener
import app.likes.di.FollowListAdapter
import app.likes.di.LikesListObserver
import app.likes.di.LikesScrollListener
import app.likes.di.ProfileOpenClickListener
import app.likes.di.ReactionUpdateObserver
import app.likes.di.loadPostLikes
import com.lordeza.app.profile.activity.ProfileActivity
import app.share.BaseActivity
import app.util.RxBus
import kotlinx.android.synthetic.main.activity_post_likes.*
import kotlinx.coroutines.launch

class PostLikesActivity : BaseActivity() , FollowListAdapter.FollowActionListener {

    val postReactionViewModel by viewModels<PostReactionViewModel>()
    val followViewModel by viewModels<FollowViewModel>()

    lateinit var result : FeedResult

    /**
     * Starts empty and gets the activity as its FollowActionListener, so it exists before onCreate
     * runs.
     */
    val likesAdapter = FollowListAdapter(arrayListOf(), this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_likes)
        analyticsHelper.logScreen(this, "Post Likes")

        // Everything below runs only when the extra is present, and result is assigned first
        // because later code reads result.id.
        val feedResult: FeedResult? = intent.getParcelableExtra("data")
        feedResult?.let {
            this.result = it
            backButton.setOnClickListener(CloseClickListener(this))

            Glide.with(this).load(it.creator.dp).circleCrop().into(imageHashTag)
            hashTagText.text = it.creator.name
            description.text = it.title
            root.setOnClickListener (ProfileOpenClickListener(this,it))

            postReactionRecyclerView.apply {
                adapter = likesAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            postReactionRecyclerView.addOnScrollListener(LikesScrollListener(this))

            val model = postReactionViewModel
            val postId = result.id
            // Because the load runs in the view model's scope, it is cancelled when that view
            // model is cleared, not when this activity stops.
            model.viewModelScope.launch {
                // viewModelScope runs on the main thread, so loadPostLikes sets likes directly.
                loadPostLikes(model, postId)
            }

            // The RxBus subscription is added to getDisposables(), so it is held with the
            // activity's other disposables.
            postReactionViewModel.likes.observe(this, LikesListObserver(this))
            getDisposables().add(RxBus.toggleEvents.subscribe(ReactionUpdateObserver(this)))
        }

    }


    override fun onProfileClick(id: String) {
        val intent = Intent(this, ProfileActivity::class.java)
        // Both this screen and IndividualLiveTopicActivity pass the profile id under the key "user
        // id".
        intent.putExtra("user id", id)
        startActivity(intent)
    }

    override fun onFollowToggled(type: Int, id: String, follow: Boolean) {
        followViewModel.followOrUnfollow(type, id, follow)
    }


    companion object {

        internal const val DEFAULT_FLAG = 0

    }
}
