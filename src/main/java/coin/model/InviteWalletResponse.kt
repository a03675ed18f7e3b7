/*
 * Carries the invite wallet screen data that Gson reads from JSON: the referral count, the balance
 * and currency value as both text and numbers, section titles, colors and a task list. It is
 * Parcelable, and the parcel constructor reads fields in the same order that writeToParcel writes
 * them. The task list is written inline as a count followed by each task's own parcel form.
 */
package coin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InviteWalletResponse(
    @SerializedName("friends_referred")
    val friendsReferred: Int,
    @SerializedName("wallet_balance_str")
    val walletBalanceString: String,
    @SerializedName("wallet_balance_int")
    val walletBalanceInt: Int,
    @SerializedName("currency_value_int")
    val currencyValueInInt: Double,
    @SerializedName("currency_value_str")
    val currencyValueString: String,
    @SerializedName("task_section_title")
    val taskSectionTitle: String,
    @SerializedName("wallet_section_title")
    val walletSectionTitle: String,
    @SerializedName("tasks")
    val tasks: List<CoinTaskResult>,

    @SerializedName("background_color")
    val backgroundColor: String,

    @SerializedName("foreground_color")
    val foregroundColor: String,

    @SerializedName("referred_list_title")
    val referredListTitle: String,

) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<CoinTaskResult>().apply {
            // The leading int is the task count written by writeToParcel, so 2 reads two
            // CoinTaskResult records back to back; a different count would shift every later
            // field.
            repeat(parcel.readInt()) {
                add(CoinTaskResult.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(friendsReferred)
        parcel.writeString(walletBalanceString)
        parcel.writeInt(walletBalanceInt)
        // Despite its name, currencyValueInInt is a Double and goes through writeDouble, matching
        // readDouble on the read side.
        parcel.writeDouble(currencyValueInInt)
        parcel.writeString(currencyValueString)
        parcel.writeString(taskSectionTitle)
        parcel.writeString(walletSectionTitle)
        parcel.writeInt(tasks.size)
        tasks.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(backgroundColor)
        parcel.writeString(foregroundColor)
        parcel.writeString(referredListTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteWalletResponse> {
        override fun createFromParcel(parcel: Parcel): InviteWalletResponse {
            return InviteWalletResponse(parcel)
        }

        override fun newArray(size: Int): Array<InviteWalletResponse?> {
            return arrayOfNulls(size)
        }
    }
}
