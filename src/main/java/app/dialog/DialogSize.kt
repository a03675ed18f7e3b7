/*
 * Two sizing modes for a dialog: fill its parent or wrap content.
 */
package app.dialog

enum class DialogSize {
    MATCH_PARENT,
    WRAP_CONTENT
}
