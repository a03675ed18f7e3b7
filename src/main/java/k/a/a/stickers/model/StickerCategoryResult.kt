/*
 * One sticker category as Gson reads it; missing keys leave id 0, name and icon null.
 */
package k.a.a.stickers.model

import com.google.gson.annotations.SerializedName

data class StickerCategoryResult(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon")
    var icon: String? = null
)
