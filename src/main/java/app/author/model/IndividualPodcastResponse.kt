/*
 * Wraps a single podcast's details together with the reply's message field.
 */
package app.author.model

import com.google.gson.annotations.SerializedName

data class IndividualPodcastResponse(
    @SerializedName("result") var result: IndividualPodcastData?,
    @SerializedName("message") var message: String?
)
