package app.follow2

import com.google.gson.annotations.SerializedName

/**
 * The JSON key API-KEY maps to accessKey; only category is non-null.
 */
data class GenericResponse(
    @SerializedName("result") var result : String?,
    @SerializedName("message") var message : String?,
    @SerializedName("comment_id") var commentId : String?,
    @SerializedName("API-KEY") var accessKey : String?,
    @SerializedName("category") var category : Boolean
)
