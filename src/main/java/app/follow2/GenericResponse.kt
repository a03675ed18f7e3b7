package app.follow2

import com.google.gson.annotations.SerializedName

/**
 * All fields default, giving Gson a no-arg constructor; absent keys stay null.
 * The JSON key API-KEY maps to accessKey.
 */
data class GenericResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("comment_id") val commentId: String? = null,
    @SerializedName("API-KEY") val accessKey: String? = null,
    @SerializedName("category") val category: String? = null
)
