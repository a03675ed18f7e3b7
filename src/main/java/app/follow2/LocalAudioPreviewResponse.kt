package app.follow2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import java.io.Serializable

/**
 * Caption with optional thumbnail and audio Uris; either Uri may be null.
 * A bundle writes it as a Parcelable (the caption with its colour span), since neither the caption
 * nor a Uri can be written through Java serialization; it stays Serializable for the readers that
 * take it by getSerializable.
 */
data class LocalAudioPreviewResponse (
    val caption : SpannableString,
    val thumbnailUri : Uri?,
    val audioUri : Uri?
): Serializable, Parcelable {
    constructor(parcel: Parcel) : this(
        SpannableString(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)),
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TextUtils.writeToParcel(caption, parcel, flags)
        parcel.writeParcelable(thumbnailUri, flags)
        parcel.writeParcelable(audioUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalAudioPreviewResponse> {
        override fun createFromParcel(parcel: Parcel): LocalAudioPreviewResponse {
            return LocalAudioPreviewResponse(parcel)
        }

        override fun newArray(size: Int): Array<LocalAudioPreviewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
