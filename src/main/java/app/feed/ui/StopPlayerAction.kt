package app.feed.ui

import com.lordeza.app.fullscreen.FullScreenMusicActivity

class StopPlayerAction(private val activity: FullScreenMusicActivity) : () -> (Unit) {
    override fun invoke() {
        // Stops only while playing, so calling this when idle does nothing.
        if (activity.homeViewModel.isPlaying) {
            activity.homeViewModel.stopPlayer()
        }
    }

}
