/*
 * Shows the comment thread for one post: a header built from the CommentMeta extra, a list of
 * comments, a row of emoji and a box for sending a new comment. onCreate wires every view and
 * starts the first load through CommentViewModel, either by content id or, when only a comment id
 * was passed, through NotificationCommentLoader. Loaded comments and the result of posting arrive
 * through the view model's comments and comment LiveData, which CommentsObserver and
 * NewCommentObserver watch. reloadComments empties the adapter before fetching again, and
 * onActivityResult can update the first item or trigger that reload.
 */
package com.lordeza.app.comment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comment.ui.CommentAdapter
import app.comment.ui.CommentMeta
import app.comment.ui.CommentsObserver
import app.comment.ui.EmojiAdapter
import app.comment.ui.EmojiInsertListener
import app.comment.ui.FlushDraftAction
import app.comment.ui.NewCommentObserver
import app.comment.ui.NotificationCommentLoader
import app.comment.model.CommentResult
import app.share.OtpVerificationSheet
import app.share.isEmpty
import app.share.setGone
import app.share.setVisible
import app.util.createVerificationSheet
import com.lordeza.app.R
import com.lordeza.app.profile.activity.ProfileActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * Also serves as the adapter's CommentListener, so taps on a user or on reply in a row arrive in
 * the methods below.
 */
class CommentActivity : OtpVerificationSheet(), CommentAdapter.CommentListener {
    private val FIRST_POSITION = 0
    private val EDIT_REQUEST_CODE = 106

    val commentViewModel: CommentViewModel by viewModels()
    lateinit var adapter: CommentAdapter
    private var contentId: String? = null
    private var commentId: String? = null
    var post: CommentMeta? = null

    companion object {
        /**
         * Packs the extras under the same keys onCreate reads back. Either id may be null; with
         * both null, onCreate starts no load at all.
         */
        fun createIntent(
                context: Context,
                contentId: String?,
                commentId: String?,
                commentMeta: CommentMeta
        ): Intent {
            val intent = Intent(context, CommentActivity::class.java)
            intent.putExtra("content id", contentId)
            intent.putExtra("POST", commentMeta)
            intent.putExtra("comment id", commentId)
            return intent
        }
    }

    override fun onUserClick(id: String) {
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("user id", id)
        startActivity(intent)
    }

    override fun onReplyClick(commentResult: CommentResult, position: Int) {
        val intent = Intent(this, ReplyActivity::class.java)
        intent.putExtra("comment obj", commentResult)
        // Request code 1 is the code onActivityResult tests for reply results.
        startActivityForResult(intent, 1)
    }

    override fun bindViews() {
        // callOnClick runs the send button's listener as if it were tapped, so the same empty-text
        // and verification checks apply again.
        findViewById<ImageView>(R.id.sendCommentButton).callOnClick()
    }

    override fun onCommentClick(commentItem: CommentResult, position: Int) {
    }

    /**
     * Empties the adapter and the recycled views, then refetches by the same rule onCreate uses:
     * content id first, else the comment id through NotificationCommentLoader. With neither id,
     * the list simply stays empty.
     */
    fun reloadComments() {
        adapter.comments.clear()
        adapter.notifyItemRangeRemoved(0, adapter.comments.size - 1)
        findViewById<RecyclerView>(R.id.commentRecyclerView).recycledViewPool.clear()
        adapter.notifyDataSetChanged()
        if (contentId != null) {
            commentViewModel.fetchComments(contentId!!)
        } else if (commentId != null) {
            commentViewModel.viewModelScope.launch { NotificationCommentLoader(commentViewModel, commentId!!).load() }
        }
    }



    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Shown as a placeholder while the first load runs; no code in this class stops or hides
        // it.
        findViewById<ShimmerFrameLayout>(R.id.commentShimmerLayout).apply {
            setVisible()
            startShimmer()
        }
        analyticsHelper.logScreen(this, "Comments")
        contentId = intent.getStringExtra("content id")
        commentId = intent.getStringExtra("comment id")
        // The !! makes the POST extra mandatory: starting this screen without it throws here,
        // which createIntent avoids by always setting it.
        val post: CommentMeta = intent.getParcelableExtra("POST")!!
        this.post = post
        Glide.with(this).load(post.image).circleCrop()
                .into(findViewById<ImageView>(R.id.userImage))
        findViewById<TextView>(R.id.username).text = post.userName

        findViewById<TextView>(R.id.caption).text = post.caption
        // A caption that is empty or only spaces hides the view rather than leaving a blank line.
        findViewById<TextView>(R.id.caption).visibility =
                if (post.caption.isNotBlank()) View.VISIBLE else View.GONE

        // The count comes from the CommentMeta that was passed in, not from the loaded list.
        findViewById<TextView>(R.id.numOfComments).text = "कमेंट (${post.numOfComments})"


        // The adapter begins with no items.
        adapter = CommentAdapter(arrayListOf(), this)

        findViewById<RecyclerView>(R.id.commentRecyclerView).adapter = adapter

        adapter.setOnPageEndListener(FlushDraftAction(this))

        // When both ids are present, the content id wins; the comment id path is used only when no
        // content id came with the intent.
        if (contentId != null) {
            commentViewModel.fetchComments(contentId!!)
        } else if(commentId!=null){
            commentViewModel.viewModelScope.launch { NotificationCommentLoader(commentViewModel, commentId!!).load() }
        }

        // The same array backs both the emoji row and the insert listener, so each index refers to
        // the same emoji in both places.
        val emojiList = resources.getStringArray(R.array.photo_editor_emoji)

        findViewById<RecyclerView>(R.id.emojiRecyclerView).adapter =
                EmojiAdapter(emojiList.asList(), EmojiInsertListener(this, emojiList))

        findViewById<ImageView>(R.id.sendCommentButton).setOnClickListener {
            val commentEditText = findViewById<EditText>(R.id.commentEditText)
            // When isEmpty reports the box as empty, the tap does nothing and shows no message.
            if (!commentEditText.isEmpty()) {

                // A missing preference counts as verified because the default is true; only an
                // explicit false routes the user to the verification sheet.
                if (prefs.prefs.getBoolean("is_number_verified", true)) {
                    // Hiding the button removes the chance of a second tap while addComment is
                    // still running.
                    it.setGone()
                    findViewById<ProgressBar>(R.id.commentProgressBar).setVisible()
                    findViewById<EditText>(R.id.commentEditText).isClickable = false
                    // Opened from a notification there is no content id; the comment id the list
                    // was loaded by takes its place.
                    commentViewModel.addComment(contentId ?: commentId!!,
                            findViewById<EditText>(R.id.commentEditText).text.toString()
                                    .trim())

                } else {
                    // The typed text stays in the box, so a later send, for example through
                    // bindViews, can still post it.
                    super.sheetDialog = createVerificationSheet(this, this, viewModel)
                    observeViewModel()
                }

            }

        }

        // Both observers are tied to this activity's lifecycle, so they receive updates only while
        // it is active.
        commentViewModel.comments.observe(this, CommentsObserver(this))
        commentViewModel.comment.observe(this, NewCommentObserver(this))

        findViewById<View>(R.id.commentHeader).setOnClickListener {
            startActivity(ProfileActivity.createIntent(this, post.userID))
        }


        findViewById<RecyclerView>(R.id.commentRecyclerView).run {
            // Scrolling is allowed only when the layout holds at least four items; with three
            // comments, for example, canScrollVertically returns false.
            val layoutManager = object : LinearLayoutManager(this@CommentActivity, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return itemCount >= 4
                }

            }
            this.layoutManager = layoutManager
        }

        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            this.onBackPressedDispatcher.onBackPressed()
        }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A new MediaPlayer is created on every pull to refresh.
                    MediaPlayer.create(this@CommentActivity, R.raw.refresh_sound).start()
                    reloadComments()
                    // The spinner is cleared at once because the fetch started by reloadComments
                    // is asynchronous and is not awaited.
                    this@CommentActivity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                }
            })
        }

    }

    /**
     * The two checks run independently: the first chooses by request code, then any result
     * carrying a refresh extra also reloads the list, even right after an edit was applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val editedComment = data?.getStringExtra("edited_comment")

        if (requestCode == 1 && data?.hasExtra("id") == true) {
            // A reply result needs no update of the list here
        } else if (requestCode == EDIT_REQUEST_CODE && editedComment != null) {
            // The edited text is always written to position 0, whichever comment was edited.
            adapter.updateCommentText(FIRST_POSITION, editedComment)
        }

        if (data?.hasExtra("refresh") == true) {
            reloadComments()
        }
    }


}
