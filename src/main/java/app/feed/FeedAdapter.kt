/*
 * Binds a mixed feed list to rows for audio posts, live posts, profile banners and follow
 * suggestions, plus a trailing progress row while more items load. Every post and live row drives
 * one shared, lazily built ExoPlayer, and playingPosition records which adapter position counts as
 * playing. Each bind compares that value with the holder's position to choose play or pause icons
 * and to reset the seek bar. Post and live holders register their own player listener on the
 * shared player and remove the previous one when rebound. stopPlayback pauses the player, clears
 * the playing position and rebinds the old row so its controls revert.
 */
package app.feed

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.di.FirstFollowAdapter
import com.lordeza.app.R
import app.feed.model.FeedCount
import app.feed.model.FeedResult
import app.follow.di.PreviewResponse
import app.follow2.ParcelableFlag
import app.like.ReactionType
import k.a.a.profile.ProfileResponse
import app.share.PaginatedAdapter
import app.share.createRoundedRequestOptions
import app.share.convertToK
import app.share.formatDurationFloat
import app.share.logParams
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import app.util.AppPrefs
import app.util.Utils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import unnamed.FeedItemClickListener
import unnamed.PlayerControlClickListener
import unnamed.FeedActionClickListener
import unnamed.SelectToggleClickListener

class FeedAdapter(
    val items: MutableList<ParcelableFlag>,
    val listener: FeedItemListener,
    val config: FeedConfig
) : PaginatedAdapter() {
    /**
     * View type codes for the extra row kinds. They share one when in onCreateViewHolder with the
     * inherited viewTypeItem and viewTypeProgress, so they must not collide with those values.
     */
    val viewTypeFirstFollow = 10
    val viewTypeLive = 11
    val viewTypeProfile = 12
    /**
     * Built on first access from the inherited context with default renderers, track selector and
     * load control. All rows share this single instance, so loading a new source for one row takes
     * playback away from any other.
     */
    val player by lazy {
        SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context)).setTrackSelector(DefaultTrackSelector(context)).setLoadControl(DefaultLoadControl()).build()
    }
    /**
     * Holder whose seek bar the progress runnable writes to. While it is null, the ticks update
     * nothing.
     */
    var currentHolder: FeedAdapter.PostViewHolder? = null
    /**
     * Adapter position of the row treated as playing. -1 means none, and bind logic compares it
     * with holder.adapterPosition.
     */
    var playingPosition = -1
    var pendingPosition = 0
    var thumbnailView: ImageView? = null

    /**
     * Callbacks to the hosting screen. The adapter only holds this reference, and the click
     * listener classes it passes itself to can reach it.
     */
    interface FeedItemListener {
        fun onCommentsClicked(feedResult: FeedResult)
        fun onLikesClicked(feedResult: FeedResult)
        fun onFeedActionPerformed(feedResult: FeedResult, type: ReactionType)
        fun onFollowChanged(userId: String, isFollow: Boolean)
        fun onProfileClicked(userId: String)
        fun onCategoryClicked(feedResult: FeedResult)
        fun onTileClicked(items: List<ParcelableFlag>, position: Int)
    }

    companion object {
        @JvmStatic
        fun createMediaSource(feedAdapter: FeedAdapter, uri: Uri): MediaSource {
            val dataSourceFactory = DefaultHttpDataSourceFactory(feedAdapter.context.getString(R.string.app_name))
            val defaultExtractorsFactory = DefaultExtractorsFactory()
            // Constant-bitrate seeking lets ExoPlayer estimate seek offsets in files that carry no
            // seek index, so seek bar drags still work on such audio.
            defaultExtractorsFactory.setConstantBitrateSeekingEnabled(true)
            val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
            // 1048576 bytes is 1 MiB, the amount loaded between checks of whether loading should
            // continue.
            return ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri)
        }
    }

    /**
     * Only sets playWhenReady to false, so the player keeps its source and position. Clearing
     * playingPosition before notifyItemChanged makes the rebind show the play button and zero the
     * seek bar for the row that was playing.
     */
    fun stopPlayback() {
        player.playWhenReady = false
        val previousPosition = playingPosition
        playingPosition = -1
        notifyItemChanged(previousPosition)
    }

    /**
     * Holds the views of an audio post row. Inner, so it reaches the shared player and
     * playingPosition directly.
     */
    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val categoryName: TextView = itemView.findViewById(R.id.categoryName)
        val likeContainer: FrameLayout = itemView.findViewById(R.id.likeContainer)
        val shareContainer: FrameLayout = itemView.findViewById(R.id.shareContainer)
        val commentContainer: FrameLayout = itemView.findViewById(R.id.commentContainer)
        val likeIcon: ImageView = itemView.findViewById(R.id.likeIcon)
        val likeCount: TextView = itemView.findViewById(R.id.likeCount)
        val shareCount: TextView = itemView.findViewById(R.id.shareCount)
        val commentCount: TextView = itemView.findViewById(R.id.commentCount)
        val playButton: ImageView = itemView.findViewById(R.id.playButton)
        val pauseButton: ImageView = itemView.findViewById(R.id.pauseButton)
        val listenCount: TextView = itemView.findViewById(R.id.listenCount)
        val timeStamp: TextView = itemView.findViewById(R.id.timeStamp)
        val username: TextView = itemView.findViewById(R.id.username)
        val categoryBackground: CardView = itemView.findViewById(R.id.categoryBackground)
        val image: ImageView = itemView.findViewById(R.id.image)
        val durationText: TextView = itemView.findViewById(R.id.durationText)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekBar)
        val imageText: TextView = itemView.findViewById(R.id.imageText)
        val adapter: FeedAdapter get() = this@FeedAdapter
        /**
         * Created with the no-argument constructor, so it posts to the looper of the thread that
         * creates the holder.
         */
        var handler: Handler? = Handler()
        /**
         * Every 500 ms, reads the player position in milliseconds and writes whole seconds into
         * currentHolder's seek bar. For example, 12345 ms becomes progress 12. It writes only
         * while the player is set to play, the position is below the duration, and this holder's
         * position equals playingPosition.
         */
        var progressRunnable: Runnable? = object : Runnable {
            override fun run() {
                val position = player.currentPosition.toInt()
                val duration = player.duration.toInt()
                logParams("${adapter.playingPosition}, $adapterPosition")
                if (player.playWhenReady && position < duration && adapter.playingPosition == adapterPosition) {
                    val progress = player.currentPosition.toInt() / 1000
                    currentHolder?.seekBar?.progress = progress
                }
                // Reposts itself on every run, whether or not it updated anything. Once posted, it
                // keeps ticking until removed from the handler.
                handler!!.postDelayed(this, 500)
            }
        }
        /**
         * Listener this holder registered on the shared player. It is kept so the next bind can
         * remove it before adding a new one.
         */
        var playerListener: Player.EventListener? = null
    }

    /**
     * Profile-view row that shows only the post image. Clicks go to ItemClickListener.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backgroundImage: ImageView = itemView.findViewById(R.id.backgroundImage)
        val adapter: FeedAdapter get() = this@FeedAdapter

    }

    inner class LiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val username: TextView = itemView.findViewById(R.id.username)
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val playPauseIcon: ImageView = itemView.findViewById(R.id.playPauseIcon)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekBar)
        val durationText: TextView = itemView.findViewById(R.id.durationText)
        val timestamp: TextView = itemView.findViewById(R.id.timestamp)
        val followUnfollowButton: ImageView = itemView.findViewById(R.id.followButton)
        val bubble: ImageView = itemView.findViewById(R.id.bubble)
        val adapter: FeedAdapter get() = this@FeedAdapter
        /**
         * Handler, runnable and player listener start out null. Only playerListener is assigned by
         * the bind code here.
         */
        var handler: Handler? = null
        var runnable: Runnable? = null
        var playerListener: Player.EventListener? = null

        /**
         * Swaps the icon between pause and play drawables. It also tags the view with a matching
         * string, so the current state can be read back from playPauseIcon.tag. Exceptions from
         * loading are printed, not rethrown.
         */
        fun updatePlayIcon(isPlaying: Boolean) {
            try {
                if (isPlaying) {
                    Glide.with(itemView).load(R.drawable.ic_live_pause).into(playPauseIcon)
                    playPauseIcon.tag = "playing"
                } else {
                    Glide.with(itemView).load(R.drawable.ic_live_play).into(playPauseIcon)
                    playPauseIcon.tag = "not playing"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Suggested-profile row with follow and unfollow buttons and a nested list of that profile's
     * previews.
     */
    inner class FirstFollowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val userImage: ImageView = itemView.findViewById(R.id.userImage)
        val username: TextView = itemView.findViewById(R.id.username)
        val followButton: Button = itemView.findViewById(R.id.followButton)
        val unFollowButton: Button = itemView.findViewById(R.id.unFollowButton)
        val previewRecyclerView: RecyclerView = itemView.findViewById(R.id.previewRecyclerView)
        val adapter: FeedAdapter get() = this@FeedAdapter
    }

    /**
     * Passes the item as a change payload. Negative positions, such as an adapterPosition of -1,
     * are ignored.
     */
    fun refreshItem(position: Int, item: FeedResult) {
        if (position >= 0) notifyItemChanged(position, item)
    }

    /**
     * The return inside the inline forEachIndexed leaves updateFeedResult itself. Only the first
     * FeedResult with a matching id is replaced and rebound, and if no id matches, nothing
     * changes.
     */
    fun updateFeedResult(feedResult: FeedResult) {
        items.forEachIndexed { index, item ->
            if (item is FeedResult && item.id == feedResult.id) {
                items[index] = feedResult
                notifyItemChanged(index)
                return
            }
        }
    }

    override fun getItemCount(): Int {
        // While loading, one extra row sits at index items.size for the progress view.
        return if (loading) items.size + 1 else items.size
    }

    /**
     * The index equal to items.size is the loading row. For example, with 5 items and loading on,
     * position 5 maps to viewTypeProgress.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == items.size -> viewTypeProgress
            // In profile view, every FeedResult becomes a banner whatever its category. Otherwise
            // a post with a category is a regular post and one without is a live row.
            items[position] is FeedResult -> when {
                config.isProfileView -> viewTypeProfile
                (items[position] as FeedResult).category != null -> viewTypeItem
                else -> viewTypeLive
            }
            // Profiles become follow suggestions. Any other item type falls back to the progress
            // row.
            items[position] is ProfileResponse -> viewTypeFirstFollow
            else -> viewTypeProgress
        }
    }

    /**
     * Branches on holder class, which onCreateViewHolder chose from getItemViewType, so each cast
     * of items[position] matches that row's type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedAdapter = this
        if (holder is PostViewHolder) {
            val feedResult = items[position] as FeedResult
            val feedCount: FeedCount = feedResult.count

            // Set the user's image
            Glide.with(feedAdapter.context).load(feedResult.creator.dp).circleCrop().into(holder.userImage)

            // Set the counts
            holder.listenCount.text = feedCount.viewCount.toString().convertToK()
            // A zero count shows a Hindi label instead of the number. Nonzero counts pass through
            // convertToK.
            holder.likeCount.text = if (feedCount.likeCount == 0) "लाइक" else feedCount.likeCount.toString().convertToK()
            holder.commentCount.text = if (feedCount.commentCount == 0) "कमेंट" else feedCount.commentCount.toString().convertToK()
            holder.shareCount.text = if (feedCount.shareCount == 0) "शेयर" else feedCount.shareCount.toString().convertToK()

            // Set timestamp
            holder.timeStamp.text = feedResult.timestampStr

            // Set click listeners
            holder.likeContainer.setOnClickListener(ClapClickListener(feedAdapter, feedResult, holder.likeIcon, holder.adapterPosition))
            holder.likeCount.setOnClickListener(FeedActionClickListener(0, feedAdapter, feedResult))
            holder.shareContainer.setOnClickListener(ShareClickListener(feedAdapter, feedResult, holder.adapterPosition))
            holder.commentContainer.setOnClickListener(FeedActionClickListener(1, feedAdapter, feedResult))

            // Set like icon based on user's action
            if (feedResult.isLiked) {
                holder.likeIcon.setImageResource(R.drawable.ic_clap_selected)
            } else {
                holder.likeIcon.setImageResource(R.drawable.ic_clap_unselected)
            }

            // Set play/pause button states
            if (feedAdapter.playingPosition == holder.adapterPosition) {
                setInvisible(holder.playButton)
                setVisible(holder.pauseButton)
            } else {
                setVisible(holder.playButton)
                setInvisible(holder.pauseButton)
            }

            // Pause button and player state listener
            holder.pauseButton.setOnClickListener(PauseClickListener(feedAdapter, holder.imageText, holder.playButton, holder.pauseButton))
            // Holders are recycled, so the old listener must leave the shared player first.
            // Otherwise each rebind would add another listener, and old ones would keep reacting
            // with their stale position and buttons.
            holder.playerListener?.let { feedAdapter.player.removeListener(it) }
            holder.playerListener = PlayerVisibilityListener(feedAdapter, holder.adapterPosition, holder.playButton, holder.pauseButton)
            feedAdapter.player.addListener(holder.playerListener!!)
            Glide.with(feedAdapter.context).load(feedResult.image).into(holder.image)

            // Handle category and creator name
            val category = feedResult.category
            val creatorName = feedResult.creator.name
            holder.categoryName.text = category?.name
            holder.username.text = creatorName

            // Set onClickListeners for user image, creator name, category
            holder.userImage.setOnClickListener(FeedItemClickListener(0, holder, feedResult))
            holder.username.setOnClickListener(PlayerControlClickListener(0, holder))
            holder.categoryName.setOnClickListener(FeedItemClickListener(1, holder, feedResult))

            // Set background color for category
            holder.categoryBackground.setCardBackgroundColor(Color.parseColor(Utils.colorPalette[holder.adapterPosition % 10]))

            // Set duration text and seek bar
            holder.durationText.text = formatDurationFloat(feedResult.duration / 1000)
            holder.seekBar.setOnSeekBarChangeListener(FeedSeekListener(holder))

            // Set image text
            holder.imageText.text = feedResult.name

            // Set onClickListeners for item view and play button
            holder.itemView.setOnClickListener(PlayerControlClickListener(1, holder))
            holder.playButton.setOnClickListener(FeedItemClickListener(2, holder, feedResult))

            // Optionally reset seek bar progress
            if (holder.adapter.playingPosition != holder.adapterPosition) {
                holder.seekBar.progress = 0
            }
        }
        else if(holder is FirstFollowViewHolder) {
            val item = items[position] as ProfileResponse
            Glide.with(context).load(item.dp).apply(createRoundedRequestOptions(5)).into(holder.userImage)
            holder.username.text = item.username
            // The viewer's own profile gets neither button. A null isFollowed fails the == true
            // test and counts as not followed.
            if (item.id == AppPrefs.accessId) {
                setGone(holder.followButton)
                setGone(holder.unFollowButton)
            } else if (item.isFollowed == true) {
                setVisible(holder.unFollowButton)
                setGone(holder.followButton)
            } else {
                setVisible(holder.followButton)
                setGone(holder.unFollowButton)
            }
            holder.itemView.setOnClickListener(SelectToggleClickListener(0,holder,item))
            holder.followButton.setOnClickListener(SelectToggleClickListener(1,holder,item))
            holder.unFollowButton.setOnClickListener(SelectToggleClickListener(2,holder,item))


            // A null preview list becomes empty. A new nested adapter is built on every bind.
            val previews: List<PreviewResponse> = item.preview ?: emptyList()

            // Create the adapter for the nested RecyclerView
            val firstFollowAdapter = FirstFollowAdapter(
                previews,
                PlayIconUpdater(holder)
            )

            // Set the adapter for the nested RecyclerView
            holder.previewRecyclerView.adapter = firstFollowAdapter
        }

        else if (holder is LiveViewHolder) {

            val feedResult = items[position] as FeedResult
            holder.username.text = feedResult.creator.name
            Glide.with(holder.itemView).load(feedResult.creator.dp).centerCrop().into(holder.userImage)
            holder.durationText.text = formatDurationFloat(feedResult.duration / 1000)
            holder.timestamp.text = feedResult.timestampStr

            // Set up click listeners
            holder.followUnfollowButton.setOnClickListener(FollowButtonClickListener(holder, feedResult))
            holder.userImage.setOnClickListener(UserImageClickListener(holder, feedResult))
            holder.username.setOnClickListener(ClickDelegateListener(holder))

            // Set tint based on ownership
            if (AppPrefs.accessId == feedResult.creator.id) {
                holder.bubble.imageTintList = ColorStateList.valueOf(Color.parseColor("#ccf1fc"))
                setGone(holder.followUnfollowButton)
            } else {
                holder.bubble.imageTintList = null
                setVisible(holder.followUnfollowButton)
            }

            // Hide follow button when already following
            if (feedResult.creator.isFollowed) {
                setGone(holder.followUnfollowButton)
            } else {
                Glide.with(holder.itemView).load(R.drawable.ic_live_follow).into(holder.followUnfollowButton)
            }

            // Set play button click listener
            holder.playPauseIcon.setOnClickListener(PlayPauseClickListener(holder, feedResult))

            // Update play icon based on current playing position
            holder.updatePlayIcon(holder.adapter.playingPosition == holder.adapterPosition)
            // Same replace-then-add step as for post rows, so the shared player never holds two
            // listeners from one live holder.
            holder.playerListener?.let { holder.adapter.player.removeListener(it) }
            holder.playerListener = PlayerStateListener(holder)
            holder.adapter.player.addListener(holder.playerListener!!)

            // Set up SeekBar change listener
            holder.seekBar.setOnSeekBarChangeListener(SeekBarListener(holder))

            // Optionally reset seek bar progress if not playing
            if (holder.adapter.playingPosition != holder.adapterPosition) {
                holder.seekBar.progress = 0
            }
        }
        else if(holder is BannerViewHolder) {
            val feedResult = items[position] as FeedResult

            val requestBuilder = Glide.with(holder.itemView).asDrawable()
            requestBuilder.load(feedResult.image)
            requestBuilder.placeholder(ColorDrawable(Color.GRAY)).into(holder.backgroundImage)
            holder.itemView.setOnClickListener(ItemClickListener(holder))
            // Hides the layout's play button when the config says profile rows should not show it.
            if(!config.shouldShowPlayButtonInProfileView) {
                holder.itemView.findViewById<ImageView>(R.id.playButton).setGone()
            }
        }
    }

    /**
     * Unknown view types, including the progress type, get the inherited progress holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeItem -> PostViewHolder(inflateView(R.layout.item_user_post, parent))
            viewTypeFirstFollow -> FirstFollowViewHolder(inflateView(R.layout.item_first_follow, parent))
            viewTypeLive -> LiveViewHolder(inflateView(R.layout.item_live, parent))
            viewTypeProfile -> BannerViewHolder(inflateView(R.layout.item_profile_feed, parent))
            else -> createProgressViewHolder(parent)
        }
    }

    /**
     * Rebinds every row rather than only the inserted range, so each bound holder runs its bind
     * again and replaces its player listener.
     */
    fun appendItems(list: List<ParcelableFlag>) {
        items.addAll(list)
        notifyDataSetChanged()
    }
}
