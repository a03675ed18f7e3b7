package music.response

/**
 * A row of the local audio list; AudioTrack is the playable kind.
 */
open class AudioResult

/**
 * A music file on the device: its title, file path and duration in milliseconds.
 */
data class AudioTrack(val title: String, val path: String, val duration: Long) : AudioResult()
