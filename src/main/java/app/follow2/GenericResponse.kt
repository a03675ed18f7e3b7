package app.follow2

/**
 * All fields default, giving Gson a no-arg constructor; absent keys stay null.
 */
data class GenericResponse(
    val result: String? = null,
    val message: String? = null,
    val commentId: String? = null,
    val accessKey: String? = null,
    val category: String? = null
)
