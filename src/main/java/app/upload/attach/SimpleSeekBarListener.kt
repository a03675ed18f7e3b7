package app.upload.attach

import android.widget.SeekBar

/**
 * A SeekBar listener that does nothing; subclasses override only the callbacks they need.
 */
open class SimpleSeekBarListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
