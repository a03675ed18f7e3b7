/*
 * Gson-read, parcelable tag holding a private name and id, used by FeedResult as userTag.
 */
package app.feed.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedUserTag(
    @SerializedName("name")
    private val name: String,
        @SerializedName("id")
    private val id: String
): Parcelable
