/*
 * Reports an asynchronous load's outcome as either an error message or the typed result.
 */
package app.util

interface LoadCallback<T> {
    fun onError(message: String)

    fun onResult(data: T)
}
