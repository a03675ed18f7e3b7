/*
 * Holds one Gson-read page of coin task results plus nullable next and previous strings.
 */
package coin.model

import com.google.gson.annotations.SerializedName

data class CoinTasksResponse(
    @SerializedName("next")
    var next: String?,
    @SerializedName("previous")
    var previous: String?,
    @SerializedName("results")
    var results: List<CoinTaskResult>?
)
