/*
 * Declares a single-method contract for components that can reload their content on request.
 */
package app.home.listener

interface Refreshable {
    fun refresh()
}
