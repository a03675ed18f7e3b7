/*
 * One sticker as Gson reads it, and also a grid ResultItem; missing keys keep their defaults.
 */
package k.a.a.stickers.model

import com.google.gson.annotations.SerializedName

data class StickerResult(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("media")
    var media: String? = null
) : ResultItem()
