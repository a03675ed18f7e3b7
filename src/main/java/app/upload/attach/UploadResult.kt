/*
 * Parcelable upload outcomes: start, progress with a value, success or failure, each carrying a
 * message. Because the class is sealed, a when over it can be exhaustive.
 */
package app.upload.attach

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class UploadResult : Parcelable {
    @Parcelize
    data class Success(val message: String) : UploadResult(), Parcelable

    @Parcelize
    data class Failure(val message: String) : UploadResult(), Parcelable

    @Parcelize
    data class Progress(val progress: Int, val message: String) : UploadResult(), Parcelable

    @Parcelize
    data class Initiate(val message: String) : UploadResult(), Parcelable
}
