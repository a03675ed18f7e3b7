package app.api

/**
 * Because T is out, Error as a Result of Nothing fits any Result of T. A when over both subclasses
 * is exhaustive without else.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
}
