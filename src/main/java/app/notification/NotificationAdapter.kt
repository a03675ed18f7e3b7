/*
 * Renders the notification list in a RecyclerView, adding a trailing progress row while loading is
 * set. Each row's notificationType code picks one of three holder layouts. bindMessage builds each
 * row's two-span message, and its spans, icon and row clicks route to the NotificationListener.
 * The loading flag and the notifications list are public and changed from outside, so whoever
 * changes them must notify the adapter, as the refresh and load observers do.
 */
package app.notification

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.lordeza.app.R
import app.comment.ui.CommentMeta
import app.comment.model.CommentResult
import app.feed.model.FeedResult
import app.notification.model.NotificationResult
import app.share.PaginatedAdapter
import app.share.createRoundedRequestOptions
import com.bumptech.glide.Glide
import unnamed.ItemClickListener
import unnamed.FollowNotificationClickListener

@SuppressLint("SetTextI18n")
class NotificationAdapter(
    val notifications: MutableList<NotificationResult>,
    val listener: NotificationListener,
) : PaginatedAdapter() {

    /**
     * Every tap handled in this class leaves through these callbacks. openComment and openLink are
     * reached only through openTarget.
     */
    interface NotificationListener {
        fun openProfile(profileId: String)
        fun openPost(feed: FeedResult?)
        fun openComment(commentId: String, meta: CommentMeta)
        fun setFollowState(userId: String, isFollowed: Boolean)
        fun openLink(comment: CommentResult)
    }

    /**
     * Adds one row for the progress item while loading is true. With 20 notifications and loading
     * set there are 21 rows, and the progress row is at position 20.
     */
    override fun getItemCount(): Int {
        if (loading) {
            return notifications.size + 1
        }
        return notifications.size
    }

    /**
     * The trailing loading row gets viewTypeProgress; every other row uses its notification's type
     * code, which onCreateViewHolder maps to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == notifications.size && loading)
            viewTypeProgress
        else
            notifications[position].notificationType
    }

    /**
     * The comment and follow holders expose the outer adapter through an adapter getter. The like
     * holder has no such getter.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: NotificationAdapter get() = this@NotificationAdapter
        val messageView: TextView = itemView.findViewById(R.id.message)
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val mediaImage: ImageView = itemView.findViewById(R.id.media)
        val timestampView: TextView = itemView.findViewById(R.id.timestamp)
    }

    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: NotificationAdapter get() = this@NotificationAdapter
        val messageView: TextView = itemView.findViewById(R.id.message)
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val followButton: Button = itemView.findViewById(R.id.followButton)
        val unfollowButton: Button = itemView.findViewById(R.id.unFollowButton)
        val timestampView: TextView = itemView.findViewById(R.id.timestamp)
    }

    inner class LikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageView: TextView = itemView.findViewById(R.id.message)
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val mediaImage: ImageView = itemView.findViewById(R.id.media)
        val timestampView: TextView = itemView.findViewById(R.id.timestamp)
    }

    /**
     * Codes 2 and 3 use the comment layout, 0, 4 and 5 the like layout, 1 and 6 the follow layout.
     * Any other value, including viewTypeProgress, gets the progress holder, and onBindViewHolder
     * binds nothing to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2 || viewType == 3) {
            CommentViewHolder(inflateView(R.layout.notification_comment_item_view, parent))
        } else if (viewType == 0 || viewType == 4 || viewType == 5) {
            LikeViewHolder(inflateView(R.layout.notification_like_item_view, parent))
        } else if (viewType == 1 || viewType == 6) {
            FollowViewHolder(inflateView(R.layout.notification_follow_item_view, parent))
        } else {
            createProgressViewHolder(parent)
        }
    }


    /**
     * Builds "<sender username> <message>" with two clickable spans. The leading part opens the profile
     * and the rest opens the notification's target. It also loads the icon into userImage.
     */
    fun bindMessage(
        notification: NotificationResult,
        message: TextView,
        userImage: ImageView,
    ) {
        // A null sender gives an empty name, so the text then starts with the separating space.
        val clickableName = notification.sender?.username.orEmpty()
        val fullText = "$clickableName ${notification.message}"
        val spannable = SpannableStringBuilder(fullText)

        // Span for clickable sender name (bold, black)
        val nameSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.openProfile(notification.sender?.id.orEmpty())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLACK
                ds.isUnderlineText = false
                ds.typeface = ResourcesCompat.getFont(context, R.font.mukta_bold)
            }
        }

        // Span for rest of the message (clickable, black, not bold)
        val actionSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Uses the same type codes as onCreateViewHolder. Follow types open the redirect
                // profile, like types open the post, and comment types go through openTarget. Any
                // other code makes the tap do nothing.
                when (notification.notificationType) {
                    1, 6 -> {
                        listener.openProfile(notification.redirectId.orEmpty())
                    }
                    0, 4, 5 -> {
                        listener.openPost(notification.content)
                    }

                    2, 3 ->
                        openTarget(notification)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLACK
                ds.isUnderlineText = false
            }
        }

        // The name span covers [0, name length) and the action span [name length, end), so the
        // separating space belongs to the action span. With name "ab" and message "liked", the spans
        // are 0..2 and 2..8. EXCLUSIVE_EXCLUSIVE stops either span from growing over text inserted
        // at its edges.
        spannable.setSpan(nameSpan, 0, clickableName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            actionSpan,
            clickableName.length,
            fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        message.text = spannable
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so
        // neither span would react.
        message.movementMethod = LinkMovementMethod.getInstance()

        // The icon field, cropped to a circle, is loaded here. Rows reuse ImageViews, so each bind
        // replaces the previous Glide request for that view.
        Glide.with(context).load(notification.icon).circleCrop().into(userImage)

        userImage.setOnClickListener {
            listener.openProfile(notification.sender?.id.orEmpty())
        }
    }


    fun openTarget(notificationResult: NotificationResult) {
        // content must be non-null on every call, including type 3, because !! is applied before
        // the type is checked.
        val content = notificationResult.content!!
        val sender = content.creator
        // Type 2 opens the comment thread for redirectId, with a CommentMeta built from the post's
        // creator, title and comment count. Any other type, which from actionSpan means type 3,
        // opens the attached comment as a link and does nothing when comment is null.
        if (notificationResult.notificationType == 2) {
            listener.openComment(
                notificationResult.redirectId.orEmpty(),
                CommentMeta(
                    sender.dp,
                    content.title,
                    sender.username,
                    content.count.commentCount,
                    sender.id
                )
            )
        } else if (notificationResult.comment != null) {
            listener.openLink(notificationResult.comment)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the binding, not the position's type code. A progress holder
        // matches no branch and stays as created.
        if (holder is LikeViewHolder) {
            val notification = notifications[position]
            Glide.with(context)
                .load(notification.preview)
                .apply(createRoundedRequestOptions(5))
                .into(holder.mediaImage)

            bindMessage(notification, holder.messageView, holder.userImage)
            holder.itemView.setOnClickListener { listener.openPost(notification.content) }
            holder.timestampView?.text = notification.timestampString
        } else if (holder is FollowViewHolder) {
            val notification = notifications[position]
            bindMessage(notification, holder.messageView, holder.userImage)
            // isFollowed is nullable. False shows the follow button, true shows unfollow, and null
            // hides both.
            holder.followButton.visibility =
                if (notification.isFollowed == false) View.VISIBLE else View.GONE
            holder.unfollowButton.visibility =
                if (notification.isFollowed == true) View.VISIBLE else View.GONE
            // The three listeners share the holder and notification and differ only in the first
            // argument, 0, 1 or 2, one for each view they are set on.
            holder.itemView.setOnClickListener(FollowNotificationClickListener(0, holder, notification))
            holder.followButton.setOnClickListener(FollowNotificationClickListener(1, holder, notification))
            holder.unfollowButton.setOnClickListener(FollowNotificationClickListener(2, holder, notification))
            holder.timestampView.text = notification.timestampString
        } else if (holder is CommentViewHolder) {
            val notification = notifications[position]
            Glide.with(context).load(notification.preview).apply(createRoundedRequestOptions(5))
                .into(holder.mediaImage)
            // The row and its preview image get separate ItemClickListener instances, told apart
            // by the first argument.
            holder.itemView.setOnClickListener(ItemClickListener(0, holder, notification))
            holder.mediaImage.setOnClickListener(ItemClickListener(1, holder, notification))
            holder.timestampView?.text = notification.timestampString
            bindMessage(notification, holder.messageView, holder.userImage)
        }
    }

}
