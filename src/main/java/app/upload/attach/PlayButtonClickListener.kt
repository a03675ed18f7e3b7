package app.upload.attach

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import app.share.setGone
import app.share.setVisible
import com.lordeza.app.R

class PlayButtonClickListener(private val fragment: PostPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // playButton visibility is the only toggle state. When it is visible, playback starts
        // and it hides; when it is hidden, playback pauses and it shows.
        if (fragment.requireView().findViewById<ImageView>(R.id.playButton).isVisible){
            fragment.player.playWhenReady = true
            fragment.requireView().findViewById<ImageView>(R.id.playButton).setGone()
        }else{
            fragment.player.playWhenReady = false
            fragment.requireView().findViewById<ImageView>(R.id.playButton).setVisible()
        }

    }
}
