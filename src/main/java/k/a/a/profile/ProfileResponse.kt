/*
 * Holds a user profile whose fields Gson fills from the JSON keys named in @SerializedName, and
 * lets that profile travel inside an Android Parcel. writeToParcel lays the fields out in one
 * fixed sequence, and Creator.createFromParcel reads them back in exactly that sequence, so the
 * two must always change together. Booleans travel as ints, and the nullable gender, isFollowed
 * and preview values are preceded by a presence int. Android finds the reader through the static
 * CREATOR field in the companion.
 */
package k.a.a.profile

import android.os.Parcel
import android.os.Parcelable
import app.follow2.Gender
import app.follow2.ParcelableFlag
import app.follow.di.PreviewResponse
import com.google.gson.annotations.SerializedName

/**
 * Nullable strings rely on writeString/readString carrying null through; dp, id and username are
 * non-null, and the reader asserts that with !!.
 */
data class ProfileResponse(@SerializedName("bio"                ) val bio                : String?,
                                @SerializedName("city"               ) var city               : String?,
                                @SerializedName("dob"                ) var dob                : String?,
                                @SerializedName("dp"                 ) var dp                 : String  ,
                                @SerializedName("email"              ) var email              : String?,
                                @SerializedName("follower_count"     ) val followerCount      : Int,
                                @SerializedName("following_user_count") val followingUserCount: Int,
                                @SerializedName("gender"             ) var gender             : Gender?,
                                @SerializedName("id"                 ) val id                 : String,
                                @SerializedName("is_authenticated"   ) val isAuthenticated    : Boolean,
                                @SerializedName("name"               ) var name               : String?,
                                @SerializedName("profile_banner"     ) var profileBanner      : String?,
                                @SerializedName("no_of_following"    ) val noOfFollowing      : Int,
                                @SerializedName("no_of_likes"        ) val noOfLikes          : Int,
                                @SerializedName("no_of_uploads"      ) val noOfUploads        : Int,
                                @SerializedName("phone_number"       ) val phoneNumber        : String?,
                                @SerializedName("username"           ) var username           : String,
                                @SerializedName("verified"           ) val verified           : Boolean,
                                @SerializedName("is_followed"        ) var isFollowed         : Boolean?,
                                @SerializedName("received_likes"     ) var receivedLikes      : Int,
                                @SerializedName("preview")var preview: List<PreviewResponse>?) : ParcelableFlag(), Parcelable {
    // Nullable objects are written behind a 1/0 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(bio)
            writeString(city)
            writeString(dob)
            writeString(dp)
            writeString(email)
            writeInt(followerCount)
            writeInt(followingUserCount)
            // Writes a presence flag of 1 followed by Gender's own parcel data, or a lone 0; the
            // reader checks this flag before calling Gender.CREATOR.
            gender?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            }?: run {
                writeInt(0)
            }
            writeString(id)
            // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isAuthenticated) 1 else 0)
            writeString(name)
            writeString(profileBanner)
            writeInt(noOfFollowing)
            writeInt(noOfLikes)
            writeInt(noOfUploads)
            writeString(phoneNumber)
            writeString(username)
            writeInt(if (verified) 1 else 0)
            // A present value takes two ints (false writes 1, 0) while null writes a single 0, so
            // the reader consumes a second int only after a non-zero flag.
            isFollowed?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }?: run {
                writeInt(0)
            }
            writeInt(receivedLikes)
            // Writes the flag, then the size, then each element, so two previews give 1, 2,
            // element, element. An empty list writes 1, 0 and a null list writes 0, which keeps
            // empty and null distinct after reading.
            preview?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { value ->
                    value.writeToParcel(parcel, 0)
                }
            }?: run {
                writeInt(0)
            }
        }
    }
    class Creator : Parcelable.Creator<ProfileResponse> {
        override fun createFromParcel(parcel: Parcel): ProfileResponse {
            return parcel.run {
                // Kotlin evaluates the arguments left to right, so each read lines up with both
                // the constructor parameter and the matching write above.
                ProfileResponse(readString(), readString(), readString(), readString()!!,readString(),
                    readInt(), readInt(),
                if(readInt() != 0) Gender.CREATOR.createFromParcel(parcel) else null,
                    readString()!!, readInt() != 0, readString(), readString(),
                    readInt(), readInt(), readInt(),
                    readString(), readString()!!,
                    readInt() != 0,
                    if(readInt() != 0) readInt() != 0 else null,
                    readInt(),
                    if(readInt() != 0){
                        // Reads exactly as many PreviewResponse entries as the count written
                        // before them, keeping the parcel position aligned for anything read after
                        // the list.
                        val count = readInt()
                        val list = arrayListOf<PreviewResponse>()
                        repeat(count){
                            list.add(PreviewResponse.CREATOR.createFromParcel(parcel))
                        }
                        list
                    } else null
                )
            }
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<ProfileResponse?> {
            return arrayOfNulls(size)
        }
    }
    companion object{
        /**
         * Makes CREATOR a real static field rather than a property behind a getter, which is the
         * form the Parcelable lookup expects.
         */
        @JvmField
        val CREATOR : Parcelable.Creator<ProfileResponse> = Creator()
    }
}
