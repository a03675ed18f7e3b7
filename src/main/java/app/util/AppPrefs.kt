/*
 * Wraps the app's private shared preferences file, named from the package name, with typed
 * accessors for login, verification, access id, referrer id and share text. Each getter falls back
 * to an empty string, false or a fixed message when the key is absent.
 */
package app.util

import android.content.Context
import androidx.core.content.edit
import com.lordeza.app.LordezaApp

object AppPrefs {
    @JvmField
    val prefs = LordezaApp.getInstance().run {
        getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Built once at object initialization, so a name saved later is not reflected.
     */
    val welcomeMessage = """
                हैलो ${prefs.getString("name", "") ?: ""}
                अगर करनी है पसंद यारों के साथ मस्ती, खेल कूद और शरारतें तो उठाओ अपना फ़ोन और करो गुदगुदी ऍप पे खूब सारा धमाल।  करो ढेर सारे मेमे, वीडियोस और तस्वीरें  शेयर व्हाट्सप्प, फेसबुक पे और हो जाओ मशहूर। इंतज़ार मत करो बिलकुल भी।
                लिंक:
            """.trimIndent()

    fun setNumberVerified(value: Boolean) {
        // apply writes to disk asynchronously; the in-memory value updates immediately.
        prefs.edit().putBoolean("is_number_verified", value).apply()
    }
    val accessId: String
        get() = prefs.getString("access id", "") ?: ""
    /**
     * The same default covers both a missing key and a null result.
     */
    val shareMessage: String
        get() =
            prefs.getString("share_message", "अपनी जीवन को करें ऑडियो में बयां।\nडाउनलोड करें चर्चा ऍप प्लेस्टोरे से।\nलिंक: https://share.example/app")
                ?: "अपनी जीवन को करें ऑडियो में बयां।\nडाउनलोड करें चर्चा ऍप प्लेस्टोरे से।\nलिंक: https://share.example/app"

    var isUserLoggedIn: Boolean
        get() = prefs.getBoolean("is user logged in", false)
        set(value) = prefs.edit().putBoolean("is user logged in", value).apply()

    var referrerId: String
        get() = prefs.getString("referrer_id", "") ?: ""
        set(value) = prefs.edit {
            putString("referrer_id", value)
        }
}
