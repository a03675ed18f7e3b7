/*
 * Builds a reply screen from the CommentResult in the "comment obj" extra: a header with the
 * commenter's avatar, name and text, and below it a list fed by CommentViewModel. onCreate makes
 * an empty CommentAdapter, attaches the LiveData observers, then fetches comments by that
 * comment's id. The observer, scroll, send and emoji helpers all receive this activity, and
 * getAdapter exposes the adapter to such callers. An edit result is written into the row whose
 * index onCommentClick stored.
 */
package com.lordeza.app.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.comment.model.CommentResult
import app.comment.ui.CommentAddedObserver
import app.comment.ui.CommentAdapter
import app.comment.ui.CommentListObserver
import app.comment.ui.ReplyHeaderLongClickListener
import app.comment.ui.CommentScrollListener
import app.comment.ui.EmojiAdapter
import app.comment.ui.EmojiInsertAction
import app.comment.ui.NoOpLongClickListener
import app.comment.ui.SendCommentClickListener
import com.lordeza.app.profile.activity.ProfileActivity
import app.share.OtpVerificationSheet
import app.share.setGone
import com.bumptech.glide.Glide

/**
 * Shows one comment with its replies. A comment click only keeps the comment's position for an
 * edit result, and reply clicks are no-ops here; only user clicks navigate.
 */
class ReplyActivity  : OtpVerificationSheet(),CommentAdapter.CommentListener {
    override fun onCommentClick(commentResult: CommentResult, commentPosition: Int) {
        position = commentPosition

    }

    override fun onReplyClick(commentItem: CommentResult, commentPosition: Int) {

    }

    private lateinit var commentAdapter: CommentAdapter
    /**
     * Row index last reported by onCommentClick, starting at 0; onActivityResult replaces the text
     * at this index, so an edit result that arrives before any click goes to the first row.
     */
    var position:Int = 0
    /**
     * Request code that onActivityResult checks before it applies an edited comment text.
     */
    private val EDIT_COMMENT_REQUEST_CODE=545
    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Gives callers that hold this activity its adapter; calling it before onCreate assigns
         * commentAdapter throws UninitializedPropertyAccessException, since the field is lateinit.
         */
        fun getAdapter(activity: ReplyActivity): CommentAdapter {
            return activity.commentAdapter
        }
    }
    override fun onUserClick(id: String) {

        val intent = Intent(this, ProfileActivity::class.java)
        // ProfileActivity must read the id under this exact key, space included.
        intent.putExtra("user id" , id)
        startActivity(intent)

    }

    override fun bindViews() {

        // Runs whatever click listener the send button has, which onCreate sets to
        // SendCommentClickListener only when the comment extra was present; with no listener set,
        // the call does nothing.
        findViewById<ImageView>(R.id.sendCommentButton).callOnClick()

    }

    val commentViewModel: CommentViewModel by viewModels()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)

        val editedComment = data?.getStringExtra("edited_comment")
        // Only a result for EDIT_COMMENT_REQUEST_CODE (545) that carries a non-null
        // "edited_comment" string changes the list; any other code, or a null data intent, leaves
        // the adapter untouched.
        if (!(requestCode == 1&& data!=null&&data.hasExtra("id"))
            && requestCode == EDIT_COMMENT_REQUEST_CODE && editedComment != null) {
            // Update the comment text in the adapter
            commentAdapter.updateCommentText(position, editedComment)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reply)
        val comment = intent.getParcelableExtra<CommentResult>("comment obj")
        if (comment!=null)
        {
            Glide.with(this).load(comment.user.dp).circleCrop()
                .into(findViewById<ImageView>(R.id.userImage))
            val  userName = findViewById<TextView>(R.id.userName)
            userName.text = comment.user.name
            val commentText = findViewById<TextView>(R.id.comment)
            commentText.text = comment.commentText
            val bg = findViewById<View>(R.id.commentBackground)
            bg.setOnLongClickListener(ReplyHeaderLongClickListener(this,comment))
            val subbg = findViewById<View>(R.id.subCommentBackground)
            subbg.setOnLongClickListener(NoOpLongClickListener)
            val timeStamp = findViewById<TextView>(R.id.timeStamp)
            timeStamp.setGone()
            val reply = findViewById<TextView>(R.id.reply)
            reply.setGone()
            findViewById<ImageView>(R.id.sendCommentButton)
                .setOnClickListener(SendCommentClickListener(this, comment))
        }
        commentAdapter = CommentAdapter(mutableListOf(), this)

        findViewById<RecyclerView>(R.id.commentsRecyclerView).apply {
            adapter = commentAdapter
            layoutManager = LinearLayoutManager(this@ReplyActivity, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(
                CommentScrollListener(
                    this@ReplyActivity
                )
            )
        }
        commentViewModel.comment.observe(this,CommentAddedObserver(this))
        commentViewModel.comments.observe(this,CommentListObserver(this))
        // Loads the replies for the header comment's id; because of the !!, a launch without the
        // "comment obj" extra throws here, after the adapter and observers are already set up.
        commentViewModel.fetchComments(comment!!.id)
        findViewById<Group>(R.id.subCommentGroup).setGone()

        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.userImage).setOnClickListener {
            onUserClick(comment!!.user.id)
        }
        findViewById<TextView>(R.id.userName).setOnClickListener {
            onUserClick(comment!!.user.id)
        }

        val emojis = resources.getStringArray(R.array.photo_editor_emoji)

        findViewById<RecyclerView>(R.id.emojiRecyclerView).apply {
            adapter = EmojiAdapter(emojis.asList(), EmojiInsertAction(this@ReplyActivity, emojis))
        }

    }


}
