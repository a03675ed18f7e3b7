/*
 * Holds wallet figures that Gson reads from JSON (a coin count, a result string, and the currency
 * value as text and as a Double) and parcels them so they can pass between Android components.
 */
package coin.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WalletMetaResponse(
    @SerializedName("coins")
    val coins: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("currency_value_str")
    val valueInCurrency: String,
    @SerializedName("currency_value_int")
    val valueInCurrencyInt: Double
) : Parcelable {

    /**
     * Reads the three strings and then the Double in the order writeToParcel writes them; the
     * non-null assertions hold because every written string comes from a non-null property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coins)
        parcel.writeString(result)
        parcel.writeString(valueInCurrency)
        parcel.writeDouble(valueInCurrencyInt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletMetaResponse> {
        override fun createFromParcel(parcel: Parcel): WalletMetaResponse {
            return WalletMetaResponse(parcel)
        }

        override fun newArray(size: Int): Array<WalletMetaResponse?> {
            return arrayOfNulls(size)
        }
    }

}
