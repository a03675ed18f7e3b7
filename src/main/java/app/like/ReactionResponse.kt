package app.like

import com.google.gson.annotations.SerializedName

/**
 * Reply to a reaction on a post; no field is read.
 */
data class ReactionResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("message") val message: String? = null
)
