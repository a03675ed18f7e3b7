/*
 * Gson-mapped cover entry pairing a numeric id with nullable media.
 */
package app.follow2

import com.google.gson.annotations.SerializedName

data class CoverItemResult(
    @SerializedName("id") var id: Int,
    @SerializedName("media") var media: String?
)
