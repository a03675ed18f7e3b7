/*
 * Feed kinds, each with an integer value: CONTENT is 0 and USER is 1.
 */
package app.feed

enum class FeedType(val value: Int) {
    CONTENT(0),
    USER(1)
}
