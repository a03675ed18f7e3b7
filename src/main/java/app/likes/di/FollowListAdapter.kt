/*
 * Paged RecyclerView adapter that shows FollowerItemResult rows, plus a trailing progress row
 * while loading is true. Callers append rows to the public items list and then notify the range
 * themselves. The loading setter announces the footer's insertion or removal at index items.size.
 * Each bound row picks its labels by followType, loads the picture with Glide and shows the follow
 * or unfollow button by isFollowed. Clicks go to FollowItemClickListener and
 * FollowToggleClickListener, which reach the FollowActionListener through the holder's adapter
 * reference.
 */
package app.likes.di

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.follow2.FollowerItemResult
import app.share.PaginatedAdapter
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import app.util.AppPrefs
import com.bumptech.glide.Glide
import com.lordeza.app.R
import unnamed.FollowToggleClickListener

class FollowListAdapter(
    val items: MutableList<FollowerItemResult>,
    val listener: FollowActionListener,
) :
    PaginatedAdapter() {
    // The loading footer comes and goes with loading: it is announced, so that the rows inserted
    // after it keep the list consistent.
    override var loading = false
        set(value) {
            // Example: with 10 items, turning loading on inserts the footer at position 10 and
            // turning it off removes position 10. Setting the same value again sends no
            // notification.
            if (value && !field) notifyItemInserted(items.size)
            if (!value && field) notifyItemRemoved(items.size)
            field = value
        }

    override fun getItemCount(): Int {
        // One extra row for the footer while loading, so 10 items give 11 rows.
        return if (loading) items.size + 1 else items.size
    }

    /**
     * The footer row gets viewTypeProgress, which onCreateViewHolder maps to the progress layout.
     * Every other row gets viewTypeItem and is shown as a follow row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items.size && loading) {
            return viewTypeProgress
        }
        return viewTypeItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FollowViewHolder) {
            // Only FollowViewHolder rows index into items; a progress holder never enters this
            // branch.
            val model = items[position]
            val result = model.followItemResultPayLoad
            val identity = result.id
            val followType = model.followType
            holder.itemView.setOnClickListener(FollowItemClickListener(holder, identity))
            val count = result.followerCount

            // followType 1 shows the username over the name. Type 0 shows the name and a count
            // with the following label. Type 2 uses join/joined button labels and a user count.
            // Any other value leaves a recycled holder's earlier texts in place.
            if (followType == 1) {
                holder.nameView.text = result.username
                holder.descriptionView.text = result.name
                holder.followButton.text = context.getString(R.string.follow)
                holder.unfollowButton.text = context.getString(R.string.following)
            } else if (followType == 0) {
                holder.nameView.text = result.name
                holder.descriptionView
                    .text = buildString {
                    append("$count ")
                    append(context.getString(R.string.following))
                }
                holder.followButton.text = context.getString(R.string.follow)
                holder.unfollowButton.text = context.getString(R.string.following)
            } else if (followType == 2) {
                holder.nameView.text = result.name
                holder.descriptionView
                    .text = buildString {
                    append("$count ")
                    append(context.getString(R.string.user))
                }
                holder.followButton.text = context.getString(R.string.join)
                holder.unfollowButton.text = context.getString(R.string.joined)
            }
            Glide.with(holder.itemView.context)
                .load(result.dp)
                .circleCrop()
                .into(holder.profilePicture)

            val isFollowed = result.isFollowed
            // Exactly one of the two buttons is visible. Invisible rather than gone keeps both
            // buttons' space reserved, so the row layout doesn't shift when the state flips.
            if (isFollowed.not()) {
                holder.followButton.setVisible()
                holder.unfollowButton.setInvisible()
            } else {
                holder.followButton.setInvisible()
                holder.unfollowButton.setVisible()
            }
            // The first argument tells FollowToggleClickListener which button was pressed: 0 for
            // follow and 1 for unfollow. Both buttons get the same type, holder, model and
            // identity.
            holder.followButton.setOnClickListener(
                FollowToggleClickListener(
                    0,
                    followType,
                    holder,
                    model,
                    identity
                )
            )
            holder.unfollowButton.setOnClickListener(
                FollowToggleClickListener(
                    1,
                    followType,
                    holder,
                    model,
                    identity
                )
            )

            // Rows whose id matches AppPrefs.accessId hide both buttons entirely, overriding the
            // visibility chosen above.
            if (AppPrefs.accessId == result.id) {
                holder.followButton.setGone()
                holder.unfollowButton.setGone()
            }
            // Clears any compound drawables on the name view, including ones a recycled holder
            // still carries.
            holder.nameView
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.nameView.compoundDrawablePadding = 0
            // This overwrites whatever description the followType branch set, so every row ends up
            // showing the content count followed by a fixed suffix.
            holder.descriptionView.text = "${result.contentCount} पोस्ट्स"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Progress rows use the progress layout; every other view type is inflated as a follow
        // row.
        return if (viewType == viewTypeProgress) {
            ProgressViewHolder(inflateView(R.layout.progress_layout, parent))
        } else {
            FollowViewHolder(inflateView(R.layout.follow_list_item_view, parent))
        }
    }

    /**
     * Looks up the row's views once per holder. adapter exposes the owning adapter so that click
     * listeners built with only the holder can reach listener.
     */
    inner class FollowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profilePicture: ImageView = itemView.findViewById(R.id.profilePicture)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val descriptionView: TextView = itemView.findViewById(R.id.descriptionTextView)
        val followButton: Button = itemView.findViewById(R.id.followButton)
        val unfollowButton: Button = itemView.findViewById(R.id.unfollowButton)

        val adapter: FollowListAdapter
            get() = this@FollowListAdapter
    }

    class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Callbacks the hosting screen implements. onProfileClick receives a row's identity from
     * FollowItemClickListener.
     */
    interface FollowActionListener {
        fun onFollowToggled(type: Int, identity: String, isFollow: Boolean)
        fun onProfileClick(identity: String)
    }
}
