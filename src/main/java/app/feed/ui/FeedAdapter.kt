/*
 * Drives a vertical feed of full-screen audio posts in which every row shares one lazily built
 * SimpleExoPlayer. Rows are bound from feedItems, and one footer row is added while the paged
 * adapter is loading. Which row owns the player comes from selectedPosition and
 * lastPlayedPosition. A bind prepares the selected row once, and when a scroll comes to rest the
 * first visible row is prepared and played. The stored playWhenReady flag carries a pause from
 * pausePlayer into later prepareMedia calls, while row taps and settled scrolls set it back to
 * true.
 */
package app.feed.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedResult
import app.feed.FeedType
import app.popup.PopupAdapter
import app.popup.PopupPojo
import app.like.ReactionType
import app.share.convertToK
import app.share.formatDurationFloat
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import app.util.AppPrefs
import com.bumptech.glide.Glide
import com.lordeza.app.R
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.skydoves.powermenu.CustomPowerMenu

/**
 * viewType is the row type used for every post row, 2 or 3 in onCreateViewHolder. feedItems is
 * kept as the passed list, so changes made to it elsewhere need a notify call.
 */
class FeedAdapter(
    val feedItems: MutableList<FeedResult>,
    private val viewType: Int,
    val listener: FeedActionListener,
    context: Context?,

) : app.share.PaginatedAdapter() {

    /**
     * Row meant to own the player: a bind prepares media only for this row. It also moves when a
     * play button is tapped or a scroll settles.
     */
    var selectedPosition : Int=0
    private var activeHolder: FeedViewHolder? = null
     var recyclerView: RecyclerView? = null
    /**
     * Built on the first getPlayer call from the constructor context, or from the adapter's own
     * context when that is null; all rows, listeners and seek bars act on this one instance.
     */
    private val sharedPlayer by lazy {
        val appContext = context ?: this.context

        SimpleExoPlayer.Builder(
            appContext,
            DefaultRenderersFactory(context ?: appContext))
            .setTrackSelector(DefaultTrackSelector(appContext))
            .setLoadControl(DefaultLoadControl()
        ).build()
    }

    /**
     * Holds the menu last built by MenuClickListener, replaced on each option tap.
     */
    var powerMenu: CustomPowerMenu<PopupPojo, PopupAdapter>? = null
    var autoPlay = true
    /**
     * Last play intent, read by prepareMedia; only pausePlayer sets it to false, while taps and
     * settled scrolls set it back to true.
     */
    private var playWhenReady = true
    fun getPlayer(): SimpleExoPlayer = sharedPlayer
    /**
     * Adapter position whose media was last prepared, with -1 meaning none yet; it keeps repeated
     * binds and settled scrolls from restarting the same item.
     */
    private var lastPlayedPosition = -1

    interface FeedActionListener {
        fun onFeedAction(feed: FeedResult, type: ReactionType)
        fun onCommentsClick(feed: FeedResult)
        fun onLikesClick(feed: FeedResult)
        fun onUserClick(userId: String)
        fun onFollowChanged(userId: String, isFollowed: Boolean)
        fun onDeletePost(postId: String, position: Int)

        fun onReport(
            id: String, type: FeedType
        )

    }

    // Resets the player and loads the given item's media
    fun prepareMedia(feedResult: FeedResult) {
        // stop(true) also resets the player, so the old item's source and position are dropped
        // before the new one loads.
        getPlayer().stop(true)
        val uri = Uri.parse(feedResult.media)
        getPlayer().prepare(buildMediaSource(uri))
        // Uses the last stored state, so once `pausePlayer()` has run, later prepares stay paused
        // until a tap or a scroll to a new row starts playback again.
        getPlayer().playWhenReady = playWhenReady
    }

    /**
     * Called by PlayButtonClickListener right after prepareMedia, which leaves the freshly loaded
     * row paused.
     */
    fun pausePlayer() {
        getPlayer().playWhenReady = false
        playWhenReady = false
    }

    /**
     * data.first is a creator id and data.second the new follow state; every post by that creator
     * is updated and rebound, not only the first. Example: posts by one creator at rows 0, 2 and 5
     * give three notifyItemChanged calls.
     */
    fun updateFollowStatus(data: Pair<String, Boolean>) {
        feedItems.forEachIndexed { index, feedItem ->
            if(feedItem.creator.id == data.first) {
                feedItem.creator.isFollowed = data.second
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The return leaves replaceItem itself because forEachIndexed is inline, so only the first
     * item with a matching id is replaced; with no match nothing changes.
     */
    fun replaceItem( feedResult: FeedResult) {
        feedItems.forEachIndexed { position, item ->
            if (item?.id == feedResult.id) {
                feedItems[position] = feedResult
                notifyItemChanged(position)
                return
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row holds the progress footer while loading. Example: 10 items give 11 rows,
        // and row 10 is the footer.
        return if (loading) feedItems.size + 1 else feedItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // position equals feedItems.size only on that footer row; every other row gets the
        // constructor's viewType.
        return if (position == feedItems.size && loading) {
            viewTypeProgress
        } else {
            viewType
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The check runs only once scrolling stops, and post defers it to a later pass of
                // the main thread.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.post {
                        // With a layout manager that is not a LinearLayoutManager, nothing
                        // happens.
                        val manager = recyclerView.layoutManager as? LinearLayoutManager
                        manager?.let {
                            val visiblePosition = it.findFirstVisibleItemPosition()
                            // Only a row whose holder is currently laid out is considered; a null
                            // holder leaves lastPlayedPosition as it is.
                            val visibleView = recyclerView.findViewHolderForAdapterPosition(visiblePosition)

                            if (visibleView != null) {
                                if (visibleView is FeedViewHolder) {

                                    if (visiblePosition != lastPlayedPosition) { // only if it's new
                                        // The footer holder is not a FeedViewHolder, so feedItems
                                        // is indexed here only for post rows.
                                        visibleView.feedItem = feedItems[visiblePosition]

                                        val uri = Uri.parse(visibleView.feedItem.media)
                                        val mediaSource = buildMediaSource(uri)
                                        // Unlike `prepareMedia`, this keeps the current
                                        // `playWhenReady` and does not call `stop(true)` first.
                                        // A pause stored by `pausePlayer()` ends here.
                                        getPlayer().prepare(mediaSource)
                                        if (!playWhenReady) { playWhenReady = true; getPlayer().playWhenReady = true }
                                        // Keeps bind in step: a later rebind of this row sees it
                                        // as selected and, with lastPlayedPosition set below, as
                                        // already prepared.
                                        selectedPosition = visibleView.adapterPosition
                                    }
                                }

                                // Recorded for any laid-out holder, the footer included, so
                                // settling on the same row twice does not prepare it again.
                                lastPlayedPosition = visiblePosition
                            }
                        }
                    }
                }
            }
        })

        super.onAttachedToRecyclerView(recyclerView)
    }


    /**
     * Only the selected row's first bind loads the shared player with its media. Each holder keeps
     * one player listener, replaced on rebind and removed when the view is recycled.
     */
    override  fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FeedViewHolder) {
        holder.feedItem= feedItems[position]
         holder.apply {
             activeHolder = this
         // These locals shadow the holder field and the bind parameter; position is the holder's
         // adapterPosition, and the listeners below capture these values.
         var feedItem=this.feedItem
         var position=adapterPosition

         // The options menu is offered only on other users' posts.
         optionItem.visibility =if (feedItem.creator.id!=AppPrefs.accessId) View.VISIBLE else View.GONE
         optionItem.setOnClickListener(MenuClickListener(this@FeedAdapter, feedItem, optionItem))
        val count =  feedItem.count
            Glide.with(context).load(feedItem.creator.dp).circleCrop().into(thumbnail)
            listenCount.text= count.viewCount.toString().convertToK()
            likeCount.text=count.likeCount.toString().convertToK()
            commentCount.text = count.commentCount.toString().convertToK()
            shareCount.text=count.shareCount.toString().convertToK()
            timeStamp.text=feedItem.timestampStr
            // LikeClickListener flips the like and updates likeIcon and likeCount in place,
            // without a rebind.
            likeContainer.setOnClickListener(LikeClickListener(this@FeedAdapter, feedItem, likeIcon,likeCount))

            // Tapping the count goes to onLikesClick rather than toggling the like.
            likeCount.setOnClickListener {
                listener.onLikesClick(feedItem)
            }


         shareContainer.setOnClickListener {
         listener.onFeedAction(feedItem, ReactionType.SHARE)
         }

         commentContainer.setOnClickListener {
         listener.onCommentsClick(feedItem)
         }


         // Uses the same icons and tint as LikeClickListener, so a rebind shows the state the last
         // tap left.
         if(feedItem.isLiked) {
             likeIcon.setImageResource(R.drawable.ic_clap_selected)
             likeIcon.imageTintList = null
         }else{
             likeIcon.setImageResource(R.drawable.ic_clap_unselected)
             likeIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
         }
            if (selectedPosition == position) {
                playButton.setInvisible()
            }
         playButton.setOnClickListener(PlayButtonClickListener(this@FeedAdapter,playButton, position, feedItem))
         playerListener?.let { getPlayer().removeListener(it) }
         playerListener = PlayerStateListener(this@FeedAdapter, position, playButton, progressInFullScreen)
         getPlayer().addListener(playerListener!!)


             Glide.with(context).load(feedItem.image).into(image)

             // Seek bar units are whole seconds. Example: a duration of 95400 ms gives a max of
             // 95.
             seekBar.max = (feedItem.duration / 1000f).toInt()
             // A seek bar keeps one change listener, so the anonymous one set below replaces this
             // PlayerSeekListener.
             seekBar.setOnSeekBarChangeListener(PlayerSeekListener(this@FeedAdapter))
         username.text=feedItem.creator.name

         thumbnail.setOnClickListener(PodcastItemClickListener(this, feedItem))
         username.setOnClickListener {
         listener.onUserClick(feedItem.creator.id)
         }
                val title: CharSequence
                // Type 3 rows append the category as a coloured hashtag; a null category is
                // written by the template as the text null.
                if (viewType == 3) {
                    val text = "${feedItem.name} #${feedItem.category?.name}"
                    val spannableString = SpannableString(text)

                    val hashtagColor = ForegroundColorSpan(Color.parseColor("#DD1841"))
                    // The span starts at the first '#', so a '#' inside the name starts the colour
                    // earlier. Example: 'Morning Talk #News' colours from index 13 up to 18, the
                    // text length.
                    val start = text.indexOf("#")
                    val end = text.length

                    spannableString.setSpan(hashtagColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    title = spannableString
                } else {
                    // Plain string for non-category item
                    title = feedItem.name
                }


         titleText.text = title
        // Shown with a leading minus, from the duration in float seconds; 95400 ms is passed as
        // 95.4.
        durationText.text="-${formatDurationFloat(feedItem.duration / 1000.0f)}"
        // Reset on every bind, since holders are reused across rows.
        initialText.text="00:00"
            seekBar.max = (feedItem.duration / 1000f).toInt()

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user seek, and progress set from code is ignored; progress
                    // is in seconds, so 30 seeks to 30000 ms.
                    if (fromUser) {
                        getPlayer().seekTo(progress *1000L)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
            // Toggles the shared player. Only a resume is stored in the adapter's flag, so a pause
            // made here does not carry into later prepareMedia calls.
            itemView.setOnClickListener {
                getPlayer().playWhenReady = !getPlayer().playWhenReady
                if (getPlayer().playWhenReady) this@FeedAdapter.playWhenReady = true
            }
            // Hide play icon initially
         playButton.setGone()

         // A view holds one click listener, so this replaces the `PlayButtonClickListener` set above.
         playButton.setOnClickListener {
         // Resumes and records the intent, undoing a pause stored by pausePlayer.
         getPlayer().playWhenReady = true
         this@FeedAdapter.playWhenReady = true
         }

         // Prepares only the selected row, and only once. Example: the first bind with
         // selectedPosition 0 and lastPlayedPosition -1 prepares row 0, and a later follow update
         // that rebinds row 0 skips this.
         if (position == selectedPosition && position != lastPlayedPosition) {
             prepareMedia(feedItem)
             lastPlayedPosition = position
         }

         // Own posts never show follow buttons. This check uses `AppPrefs.accessId`.
         if (AppPrefs.accessId!=feedItem.creator.id) {
             // Exactly one of follow and unfollow is visible, chosen by creator.isFollowed.
             followButton.visibility =if (!feedItem.creator.isFollowed) View.VISIBLE else View.GONE
             unfollowButton.visibility =if (feedItem.creator.isFollowed) View.VISIBLE else View.GONE
                // The buttons flip at once, but feedItem is left unchanged; updateFollowStatus
                // writes isFollowed and rebinds every row by that creator.
                followButton.setOnClickListener {
                    followButton.setGone()
                    unfollowButton.setVisible()
                    listener.onFollowChanged(feedItem.creator.id, true)
                }
                unfollowButton.setOnClickListener {
                    unfollowButton.setGone()
                    followButton.setVisible()
                    listener.onFollowChanged(feedItem.creator.id, false)
                }
            }else{
                followButton.setGone()
                unfollowButton.setGone()
            }
            // Delete is offered only on the home layout (type 3) for the user's own posts. The
            // click handler checks again against `AppPrefs.accessId`.
            deleteIcon.visibility=if (AppPrefs.accessId == feedItem.creator.id && viewType==3)  View.VISIBLE else  View.GONE
         deleteIcon.setOnClickListener {
         if (AppPrefs.accessId == feedItem.creator.id && viewType == 3) {
         // Here this is the holder, from the enclosing apply block.
         DeleteClickListener(this, feedItem).onClick(it)
         }
         }
        }

            
    }

}

    /**
     * Type 1 and any unknown type get a progress holder. Types 2 and 3 share FeedViewHolder, so
     * both layouts must contain every id it looks up.
     */
    override   fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> createProgressViewHolder(parent)


            2 -> return FeedViewHolder(inflateView(R.layout.item_user_post_fullscreen, parent))
            3-> return FeedViewHolder(inflateView(R.layout.item_home_fullscreen, parent))



            else -> createProgressViewHolder(parent)
        }
    }

    /**
     * The player outlives holders, so the recycled row's listener is detached here. The field
     * keeps its value, and the next bind removes it again before adding a new one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is FeedViewHolder -> {
                holder.playerListener?.let { getPlayer().removeListener(it) }
            }

        }

    }

    /**
     * Inner, so its members reach the adapter's player and state; each view is looked up once,
     * when the holder is created.
     */
    inner class FeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView =itemView.findViewById(R.id.newUserImage)
        val likeContainer: FrameLayout =itemView.findViewById(R.id.likeContainer)
        val shareContainer: FrameLayout =itemView.findViewById(R.id.shareContainer)
        val commentContainer: FrameLayout =itemView.findViewById(R.id.commentContainer)
        val likeIcon: ImageView=itemView.findViewById(R.id.likeIcon)
        val likeCount: TextView=itemView.findViewById(R.id.likeCount)
        val shareCount: TextView=itemView.findViewById(R.id.shareCount)
        val commentCount: TextView=itemView.findViewById(R.id.commentCount)
        val playButton: ImageView=itemView.findViewById(R.id.playButton)
        val listenCount: TextView=itemView.findViewById(R.id.listenCount)
        val timeStamp: TextView=itemView.findViewById(R.id.timeStamp)
        /**
         * Set on every bind and by the scroll listener; reading it before the first bind throws.
         */
        lateinit var feedItem : FeedResult
        val username: TextView=itemView.findViewById(R.id.username)
        val image: ImageView=itemView.findViewById(R.id.image)
        val durationText: TextView=itemView.findViewById(R.id.durationText)
        val initialText: TextView=itemView.findViewById(R.id.initialText)
        val seekBar: SeekBar=itemView.findViewById(R.id.seekBar)
        val titleText: TextView=itemView.findViewById(R.id.titleText)
        val progressInFullScreen: FrameLayout=itemView.findViewById(R.id.progressInFullScreen)
         val followButton: Button=itemView.findViewById(R.id.followButton)
         val unfollowButton: Button=itemView.findViewById(R.id.unfollowButton)
        val deleteIcon: ImageView =itemView.findViewById(R.id.deleteIcon)
        val optionItem: ImageView =itemView.findViewById(R.id.optionItem)
        val adapter: FeedAdapter get() = this@FeedAdapter
        /**
         * The listener currently attached to the shared player for this row, set by
         * onBindViewHolder.
         */
        var playerListener: PlayerStateListener? = null



    }


            /**
             * A full refresh rebinds every visible row; a first page after a cleared list starts
             * again at row 0.
             */
            fun appendItems(items: List<FeedResult>) {
                // Example: after the list was cleared, a selectedPosition of 7 goes back to 0 and
                // lastPlayedPosition to -1, so binding row 0 prepares it.
                if (feedItems.isEmpty()) { selectedPosition = 0; lastPlayedPosition = -1 }
                feedItems.addAll(items)
                notifyDataSetChanged()
            }

    /**
     * Each call makes a new progressive HTTP source with the app name as user agent. Constant
     * bitrate seeking lets files without a seek index still be sought by assuming a constant
     * bitrate.
     */
    fun buildMediaSource(uri: Uri): MediaSource {
                val dataSourceFactory: DataSource.Factory = DefaultHttpDataSourceFactory(context.getString(R.string.app_name))
                val extractorsFactory: ExtractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
                return ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(extractorsFactory)
                    .createMediaSource(uri)
            }
        }
