/*
 * Lists local audio tracks and previews them through one shared SimpleExoPlayer. AudioTrack items
 * get audioViewType rows, while other items and the trailing loading row get the progress holder.
 * Tapping a row selects it, plays its file and reports it to selectionListener; tapping the
 * selected row again deselects it and pauses. Player state events repaint only the selected row's
 * icons.
 */
package app.camera.gallery

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.share.PaginatedAdapter
import app.share.createRoundedRequestOptions
import app.share.setGone
import com.lordeza.app.R
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import music.response.AudioResult
import music.response.AudioTrack
import java.io.File
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AudioListAdapter(
    val audios: MutableList<AudioResult>,
    private val selectionListener: AudioSelectionListener
) : PaginatedAdapter() {

    interface AudioSelectionListener {
        fun onAudioSelected(result: AudioResult)
    }

    /**
     * Built on first access from context, which onCreateViewHolder assigns from the parent.
     */
    val player: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context)).setTrackSelector(DefaultTrackSelector(context)).setLoadControl(DefaultLoadControl()).build()
    }

    /**
     * Must differ from viewTypeItem, since onCreateViewHolder builds a track row only for this
     * value.
     */
    private val audioViewType = 2
    /**
     * Adapter position of the playing row, or -1 when none is selected.
     */
    var selectedPosition: Int = -1

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first because the loading row sits one past the last item: with 3 tracks and
            // loading on, position 3 is the loading row and audios[3] is never read.
            position == audios.size -> viewTypeItem
            audios[position] is AudioTrack -> audioViewType
            else -> viewTypeItem
        }
    }

    // one extra row for the progress item while loading
    override fun getItemCount(): Int = if (loading) audios.size + 1 else audios.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AudioViewHolder) return

        // The cast holds because AudioViewHolder is made only for audioViewType, which only
        // AudioTrack items get.
        val item = audios[position] as AudioTrack
        Glide.with(holder.itemView)
                .load(R.drawable.ic_default_music)
                .apply(createRoundedRequestOptions(5))
                .into(holder.thumbnail)

        holder.songName.text = item.title
        holder.updatePlayState(holder.adapterPosition == selectedPosition)
        holder.itemView.setOnClickListener {
            // Read at click time, so the row's current position counts, not the one it was bound
            // at.
            val currentPosition = holder.adapterPosition
            // Example: with row 2 selected, tapping row 5 rebinds 2 plain and 5 highlighted, then
            // plays; tapping 5 again sets -1, rebinds it and pauses without preparing anything.
            if (selectedPosition == currentPosition) {
                selectedPosition = -1
                notifyItemChanged(currentPosition)
                player.playWhenReady = false
                return@setOnClickListener
            } else {
                notifyItemChanged(selectedPosition)
                selectedPosition = currentPosition
                notifyItemChanged(currentPosition)
            }

            val file = File(item.path)
            var uri: Uri? = null
            try {
                uri = when {
                    // Below Android N a file URI is used; from N on, FileProvider gives a content
                    // URI. If that throws, the error goes to Crashlytics, uri stays null and the
                    // row stays highlighted with nothing played or reported.
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> Uri.fromFile(file)
                    else -> FileProvider.getUriForFile(context, "com.lordeza.app.provider", file)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (uri != null) {
                // Preparing a new source replaces whatever was playing, so only one track previews
                // at a time.
                player.prepare(ProgressiveMediaSource.Factory(DefaultDataSourceFactory(context, context.resources.getString(R.string.app_name)), DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri)))
                player.playWhenReady = true
                selectionListener.onAudioSelected(item)
            }
        }

        // Captures this holder and checks its position when each event arrives, so a recycled
        // holder reacts only while it shows the selected row.
        val stateListener = object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only the selected row reacts: buffering hides both icons, ready follows
                // playWhenReady and ended shows the play icon.
                if (holder.adapterPosition == selectedPosition) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            holder.playIcon.setGone()
                            holder.pauseIcon.setGone()
                        }
                        Player.STATE_READY -> holder.updatePlayState(playWhenReady)
                        Player.STATE_ENDED -> holder.updatePlayState(false)
                    }
                }
            }
        }
        // registers the state listener with the player
        player.addListener(stateListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        return if (viewType == audioViewType) {
            AudioViewHolder(inflateView(R.layout.item_local_music, parent))
        } else {
            createProgressViewHolder(parent)
        }
    }

    inner class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumbnail: ImageView = itemView.findViewById(R.id.image)
        val songName: TextView = itemView.findViewById(R.id.songName)
        val playIcon: ImageView = itemView.findViewById(R.id.playIcon)
        val pauseIcon: ImageView = itemView.findViewById(R.id.pauseIcon)

        /**
         * True shows the pause icon on the highlight color; false shows the play icon on white.
         */
        fun updatePlayState(isPlaying: Boolean) {
            playIcon.visibility = if (isPlaying) View.GONE else View.VISIBLE
            pauseIcon.visibility = if (isPlaying) View.VISIBLE else View.GONE
            itemView.setBackgroundColor(if (isPlaying) Color.parseColor("#70E11742") else Color.WHITE)
        }
    }
}
