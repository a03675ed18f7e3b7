/*
 * Wraps the banner list and message decoded from a JSON reply.
 */
package app.banner.model

import com.google.gson.annotations.SerializedName

data class BannerResponse(
    @SerializedName("message") var message: String?,
    @SerializedName("result") var result: MutableList<BannerResult>?
)
