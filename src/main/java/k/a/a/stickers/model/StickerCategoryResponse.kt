package k.a.a.stickers.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "result" key; the list may be null.
 */
data class StickerCategoryResponse(
    @SerializedName("result")
    var result: List<StickerCategoryResult>? = null
)
