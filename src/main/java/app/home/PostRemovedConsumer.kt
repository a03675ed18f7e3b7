/*
 * Removes a post from the feed adapter when its id arrives on an Rx stream, scanning the whole
 * list for a match.
 */
package app.home

import io.reactivex.functions.Consumer

class PostRemovedConsumer<T>(
    val fragment: HomeFeedFragment,
) : Consumer<T> {

    override fun accept(t: T) {
        val postId = t as String
        val items = fragment.feedAdapter.feedItems
        var iterator = items.iterator()
        var index = 0
        // index of the last item with this id, or -1
        var foundIndex = -1
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.id == postId) {
                foundIndex = index
            }
            index += 1
        }
        // An unknown id leaves the list untouched. With duplicates only the last match is removed:
        // ids [a, b, a] with postId a remove index 2.
        if (foundIndex != -1) {
            items.removeAt(foundIndex)
            fragment.feedAdapter.notifyItemRemoved(foundIndex)
        }
    }
}
