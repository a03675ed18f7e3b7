/*
 * Binds a growing list of comments into a RecyclerView, with one extra progress row at the end
 * while more comments are loading. Each comment row shows its text, the author's name and round
 * avatar and, when a sub-comment exists, a preview of one reply with the total reply count. Taps
 * and long presses go to click objects that receive the holder and the comment. addComments
 * appends pages and updateCommentText edits one row; both change the shared comments list and then
 * notify the matching range.
 */
package app.comment.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lordeza.app.R
import app.comment.model.CommentResult
import app.share.PaginatedAdapter
import app.share.setGone
import app.share.setVisible
import unnamed.CommentClickListener
import unnamed.ViewForwardClickListener

class CommentAdapter(val comments: MutableList<CommentResult>,
                     val listener: CommentListener) : PaginatedAdapter() {

    // The progress row comes and goes with loading: it is announced, so that the rows inserted
    // after it keep the list consistent.
    override var loading = false
        set(value) {
            // Only a real change notifies, so setting the same value twice never inserts or
            // removes the footer twice. The footer's index is always comments.size, for example 10
            // when there are ten comments.
            if (value && !field) notifyItemInserted(comments.size)
            if (!value && field) notifyItemRemoved(comments.size)
            field = value
        }


    override fun getItemViewType(position: Int): Int {
        return when {
            // Only the slot one past the last comment is the progress row, and that slot exists
            // only while loading, because getItemCount adds one then.
            position == comments.size -> viewTypeProgress
            else -> viewTypeItem
        }
    }

    override fun getItemCount(): Int {

        return if(loading) comments.size + 1 else comments.size

    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Progress holders need no binding. For comment rows the position is below comments.size,
        // so the lookup stays in range.
        if (holder is CommentViewHolder) {
            val data = comments[position]

            holder.commentText.text = data.commentText
            holder.usernameText.text = data.user.name

            Glide
                    .with(context)
                    .load(data.user.dp)
                    .circleCrop()
                    .into(holder.userImage)

            // Holders are recycled across positions, so every bind replaces the listeners. Each
            // new listener captures this row's comment, and the first argument differs per view: 0
            // for the reply button, 1 for the username, 2 for the reply count.
            holder.replyButton.setOnClickListener(CommentClickListener(
                    0,
                    holder,
                    data
            ))

            holder.userImage.setOnClickListener(ViewForwardClickListener(
                    0,
                    holder
            ))

            holder.usernameText.setOnClickListener(CommentClickListener(
                    1,
                    holder,
                    data
            ))

            // Only commentType 0 shows the reply button, so on rows of any other type the reply
            // listener set above cannot be tapped.
            holder.replyButton.visibility =
                if (data.commentType == 0)
                    View.VISIBLE else View.GONE

            val subCommentData = data.subComment
            if (subCommentData != null) {

                holder.subCommentGroup.setVisible()
                holder.subCommentText.text = subCommentData.commentPreview.commentText

                Glide
                        .with(context)
                        .load(subCommentData.commentPreview.user.dp)
                        .circleCrop()
                        .into(holder.subCommentImage)

                holder.allReplyCount.text =
                    "सभी रिप्लाई देखें (${subCommentData.subCommentCount})"

                holder.subCommentUsername.text =
                    subCommentData.commentPreview.user.username



            } else {
                // The else branch matters for recycled holders, which would otherwise keep the
                // reply preview of a comment bound earlier.
                holder.subCommentGroup.setGone()
            }
            holder.subCommentBackground.setOnClickListener(ViewForwardClickListener(
                1,
                holder
            ))

            holder.allReplyCount.setOnClickListener(CommentClickListener(
                2,
                holder,
                data
            ))

            // A long press anywhere on the row goes through CommentLongClickListener to
            // listener.onCommentClick.
            holder.fullCommentLayout.setOnLongClickListener(CommentLongClickListener(
                    holder, data)
            )

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than the progress type inflates a comment row.
            viewTypeProgress -> createProgressViewHolder(parent)
            else -> CommentViewHolder(
                    inflateView(
                            layoutId = R.layout.comment_item_view,
                            viewGroup = parent
                    )
            )
        }
    }

    /**
     * Appends after existing items; for example, 5 existing plus 3 new passes 5 and 3.
     */
    fun addComments(list: List<CommentResult>) {
        // The size is read before addAll. If the footer is showing, it sits at that same index and
        // is pushed down; for example, a footer at 5 moves to 8 after three inserts.
        val originalSize: Int = comments.size
        comments.addAll(list)

        this.notifyItemRangeInserted(originalSize, list.size)

    }




    fun updateCommentText(position: Int, newCommentText: String) {
        // The comment is edited in place, so position must be a valid index into comments. The
        // null payload makes the row rebind fully.
        comments[position].commentText = newCommentText
        notifyItemRangeChanged(position, 1, null)
    }

    /**
     * The hosting screen implements these callbacks; CommentLongClickListener reaches them through
     * holder.adapter.listener.
     */
    interface CommentListener {
        fun onReplyClick(comment: CommentResult, position: Int)
        fun onCommentClick(comment: CommentResult, position: Int)
        fun onUserClick(userId: String)
    }



    /**
     * The class is inner so each holder can return its owning adapter. The view lookups run once,
     * when the holder is created, and not on every bind.
     */
    inner class CommentViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        // The adapter this holder belongs to
        val adapter: CommentAdapter
            get() = this@CommentAdapter

        val commentText: TextView = itemView.findViewById(R.id.comment)
        val usernameText: TextView = itemView.findViewById(R.id.username)
        val userImage: ImageView = itemView.findViewById(R.id.userImage)

        private val layout: LinearLayout = itemView.findViewById(R.id.root)

        val replyButton: TextView = itemView.findViewById(R.id.reply)

        val fullCommentLayout = itemView.findViewById<ConstraintLayout>(R.id.fullCommentBack)

        val subCommentGroup = itemView.findViewById<Group>(R.id.subCommentGroup)

        val subCommentText = itemView.findViewById<TextView>(R.id.subComment)
        val subCommentUsername = itemView.findViewById<TextView>(R.id.subCommentUsername)
        val allReplyCount = itemView.findViewById<TextView>(R.id.allReplyCount)
        val subCommentImage = itemView.findViewById<ImageView>(R.id.subCommentImage)
        val subCommentBackground = itemView.findViewById<View>(R.id.subCommentBackground)




    }

}
