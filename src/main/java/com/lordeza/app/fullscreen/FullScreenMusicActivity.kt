/*
 * Shows music or podcast feed items as a vertically paged, full-screen list. Each companion
 * factory puts a "flag" extra in its intent, and onCreate uses that flag to decide whether items
 * come straight from the extras or are fetched through HomeViewModel by category or content id.
 * Fetched results and RxBus events reach the FeedAdapter through observer objects. The adapter
 * owns the player, which onResume starts and onDestroy releases. FeedActionListener callbacks
 * pause playback before opening other screens and pass follow, report and reaction actions on to
 * the view models.
 */
package com.lordeza.app.fullscreen

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.lordeza.app.R
import com.lordeza.app.comment.CommentActivity
import app.comment.ui.CommentMeta
import app.feed.FeedType
import app.feed.model.FeedResult
import app.feed.ui.FeedAdapter
import app.feed.ui.deletePost
import app.feed.ui.FinishClickListener
import app.feed.ui.FollowStatusConsumer
import app.feed.ui.SinglePostObserver
import app.feed.ui.LoadMoreAction
import com.lordeza.app.follow.FollowViewModel
import com.lordeza.app.home.HomeViewModel
import app.like.ReactionType
import com.lordeza.app.likes.PostLikesActivity
import com.lordeza.app.profile.activity.ProfileActivity
import com.lordeza.app.reaction.ReactionViewModel
import app.share.ShareDownloadActivity
import app.share.setGone
import app.share.setVisible
import app.util.RxBus
import unnamed.ListUpdateObserver

class FullScreenMusicActivity : ShareDownloadActivity(), FeedAdapter.FeedActionListener {

    companion object {
        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra only accepts
         * that type; position is the item to open on and becomes the adapter's selected item.
         */
        fun createListIntent(context: Context, list: List<FeedResult>, position: Int, podcast: Boolean): Intent {

            return Intent(context, FullScreenMusicActivity::class.java).apply {
                putExtra("flag", "list_of_objects")
                putParcelableArrayListExtra("list", ArrayList(list))
                putExtra("position", position)
                putExtra("is_podcast", podcast)
            }
        }

        /**
         * Uses the "single_content" flag, so onCreate asks HomeViewModel.singleContent for this id
         * instead of reading items from the intent.
         */
        fun createSingleContentIntent(context: Context, id: String): Intent {
            return Intent(context, FullScreenMusicActivity::class.java).apply {
                putExtra("flag", "single_content")
                putExtra("id", id)
            }
        }

        /**
         * podcast defaults to false, which makes the adapter use its non-podcast view type unless
         * the caller passes true.
         */
        fun createCategoryIntent(context: Context, id: String, podcast: Boolean = false): Intent {
            return Intent(context, FullScreenMusicActivity::class.java).apply {
                putExtra("flag", "category_id")
                putExtra("id", id)
                putExtra("is_podcast", podcast)
            }
        }
    }

    // View type 2 is used for podcasts, 3 for music
    val adapter by lazy {
        // Because the adapter is lazy, the intent is read on first access in onCreate, when the
        // launch extras are already available.
        val viewType = if (intent.getBooleanExtra("is_podcast", false)) 2 else 3
        FeedAdapter(mutableListOf(), viewType, this, null)
    }
    val homeViewModel by viewModels<HomeViewModel>()
    private val reactionViewModel by viewModels<ReactionViewModel>()
    private val followViewModel by viewModels<FollowViewModel>()

    /**
     * The RecyclerView must have its layout manager, adapter and snap helper before items are
     * appended or scrolled to in the flag branches below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_music)

        analyticsHelper.logScreen(this, "Full Screen Player")

        findViewById<ImageView>(R.id.backButton)?.setOnClickListener(FinishClickListener(this))

        findViewById<LottieAnimationView>(R.id.progress).setVisible()

        findViewById<RecyclerView>(R.id.fullScreenRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@FullScreenMusicActivity, LinearLayoutManager.VERTICAL, false)
        }

        findViewById<RecyclerView>(R.id.fullScreenRecyclerView).adapter = adapter

        adapter.setOnPageEndListener(LoadMoreAction(this))
        val snapHelper = PagerSnapHelper()
        // Together with the vertical LinearLayoutManager, PagerSnapHelper stops scrolling on one
        // whole item at a time, so the list behaves like full-screen pages.
        snapHelper.attachToRecyclerView(findViewById(R.id.fullScreenRecyclerView))

        // An unknown or missing flag matches no branch, so nothing is loaded here.
        val flag = intent.getStringExtra("flag")

        flag?.let {
            when (flag) {
                "list_of_objects" -> {
                    val list = intent?.getParcelableArrayListExtra<FeedResult>("list")
                    // If the extra is absent, position falls back to 0, which opens the first
                    // item.
                    val position = intent?.getIntExtra("position", 0) ?: 0
                    adapter.appendItems(list!!)
                    findViewById<RecyclerView>(R.id.fullScreenRecyclerView)?.scrollToPosition(position)
                    // Set to the same position that was scrolled to, so the adapter's selected
                    // item matches the visible page.
                    adapter.selectedPosition = position
                    findViewById<LottieAnimationView>(R.id.progress).setGone()
                }
                "single_object" -> {
                    val item = intent?.getParcelableExtra<FeedResult>("obj")
                    item?.run {
                        adapter.appendItems(listOf(item))
                    }
                }
                "category_id" -> {
                    val id = intent?.getStringExtra("id") ?: ""
                    homeViewModel.categoryContent(id)
                }
                "single_content" -> {
                    val id = intent?.getStringExtra("id") ?: ""
                    homeViewModel.singleContent(id)
                }
            }
        }

        findViewById<LottieAnimationView>(R.id.progress).setGone()

        // Both subscriptions are added to the base class's disposables container rather than kept
        // in fields of this activity.
        getDisposables().addAll(
            RxBus.feedResults.subscribe(SinglePostObserver(this)),
            RxBus.toggleEvents.subscribe(FollowStatusConsumer(this))
        )

        // The two observers differ only in their first argument; the feed and the report results
        // each get their own instance.
        homeViewModel.feed.observe(this, ListUpdateObserver(0, this))

        homeViewModel.reportResults.observe(this, ListUpdateObserver(1, this))
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes whenever the activity returns, which undoes the pausePlayer calls made
        // before opening other screens.
        adapter.getPlayer().playWhenReady = true
    }

    override fun onDestroy() {
        // The player is released before the adapter is detached, while it can still be reached
        // through the adapter, and super.onDestroy runs last.
        adapter.getPlayer().release()
        findViewById<RecyclerView>(R.id.fullScreenRecyclerView).adapter = null
        super.onDestroy()
    }

    override fun onDeletePost(id: String, position: Int) {
        adapter.pausePlayer()
        toggleProgress(true)
        // launchWhenStarted suspends the deletion until the activity is at least started; the
        // progress shown just above covers the wait.
        lifecycleScope.launchWhenStarted {
            deletePost(this@FullScreenMusicActivity, id, position)
        }
    }

    override fun onUserClick(id: String) {
        adapter.pausePlayer()

        Intent(this, ProfileActivity::class.java).also {
            it.putExtra("user id", id)
            startActivity(it)
        }
    }

    override fun onFollowChanged(id: String, following: Boolean) {
        followViewModel.followOrUnfollow(1, id, following)
    }

    override fun onReport(id: String, type: FeedType) {
        homeViewModel.report(id, type)
    }

    /**
     * Every reaction type is recorded first; only SHARE also starts a download, and every action
     * ends by publishing the item on RxBus.feedResults.
     */
    override fun onFeedAction(item: FeedResult, type: ReactionType) {
        reactionViewModel.addReaction(type, item.id)
        if (type == ReactionType.SHARE) {
            // The item is kept in pendingItem before the permission check, so it is still
            // available when permissions have to be requested.
            pendingItem = item
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
                // The progress text is reset to "0%" before the dialog is shown, so it does not
                // keep the value from an earlier download.
                downloadDialogView.findViewById<TextView>(R.id.progressText).text = "0%"
                downloadDialog.show()
                saveViewModel.saveAudio(item)
            } else {
                // Runtime permission requests exist only from API 23 (M); below that, nothing is
                // requested here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        1234
                    )
                }
            }
        }
        // This activity also subscribes to feedResults with SinglePostObserver, so its own
        // reaction comes back to it through the bus.
        RxBus.feedResults.onNext(item)
    }

    override fun onCommentsClick(item: FeedResult) {
        adapter.pausePlayer()
        // Holds the creator and count details that CommentActivity receives in the "POST" extra.
        val commentMeta = CommentMeta(
            item.creator.dp,
            item.title,
            item.creator.username,
            item.count.commentCount,
            item.creator.id
        )
        startActivity(
            Intent(this, CommentActivity::class.java)
                .putExtra("content id", item.id)
                .putExtra("POST", commentMeta)
                .putExtra("comment id", null as String?)
        )
    }

    override fun onLikesClick(item: FeedResult) {
        // Playback is paused before the likes screen opens and resumes through onResume when the
        // user returns.
        adapter.pausePlayer()
        Intent(this, PostLikesActivity::class.java).also {
            it.putExtra("data", item)
            startActivity(it)
        }
    }
}
