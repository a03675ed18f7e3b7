/*
 * Two feed display flags: profile view is off and the play button is on by default.
 */
package app.feed

data class FeedConfig(
    val isProfileView: Boolean = false,
    val shouldShowPlayButtonInProfileView: Boolean = true
)
