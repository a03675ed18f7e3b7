/*
 * Holds one popup row's data; only totalCount can change after construction.
 */
package app.popup

import app.feed.model.FeedResult

data class PopupPojo(
    val id: String,
    val creatorId: String,
    val isFollowed: Boolean,
    val message: String,
    val position: Int,
    val feedResult: FeedResult,
    var totalCount: Int = 2
)
