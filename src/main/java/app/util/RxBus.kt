/*
 * Exposes process-wide PublishSubjects as an event bus for feed, search, toggle and upload events;
 * subscribers only receive items emitted after they subscribe.
 */
package app.util

import app.feed.model.FeedResult
import app.upload.attach.UploadResult
import io.reactivex.subjects.PublishSubject

object RxBus {
    val searchResults = PublishSubject.create<FeedResult>()
    val searchQueries = PublishSubject.create<String>()
    val refreshResults = PublishSubject.create<FeedResult>()
    val toggleEvents = PublishSubject.create<Pair<String, Boolean>>()
    val feedResults = PublishSubject.create<FeedResult>()
    val inAppUploads = PublishSubject.create<UploadResult>()
}
