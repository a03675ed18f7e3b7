/*
 * Holds either a Success value or an Error with its throwable.
 */
package app.api

sealed class Result<out T>{
    data class Success<out T>(val data: T): Result<T>()
    data class Error(val exception: Throwable): Result<Nothing>()
}
