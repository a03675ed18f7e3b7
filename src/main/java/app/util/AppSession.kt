/*
 * Holds one mutable string shared process-wide, starting empty.
 */
package app.util

object AppSession {
    var currentValue = ""
}
