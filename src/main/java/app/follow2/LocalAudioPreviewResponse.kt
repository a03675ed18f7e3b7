package app.follow2

import android.net.Uri
import android.text.SpannableString
import java.io.Serializable

/**
 * Caption with optional thumbnail and audio Uris; either Uri may be null.
 */
data class LocalAudioPreviewResponse (
    val caption : SpannableString,
    val thumbnailUri : Uri?,
    val audioUri : Uri?
): Serializable
