/*
 * Login reply read from the annotated JSON keys; verify and created come out false when their keys
 * are missing.
 */
package app.login

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("Access-ID")
    val accessId: String?,

    @SerializedName("Auth-Token")
    val authToken: String?,

    @SerializedName("result")
    val result: String?,

    @SerializedName("verify")
    val verify: Boolean = false,

    @SerializedName("created")
    val created: Boolean = false
)
