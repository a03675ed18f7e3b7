/*
 * Prepares two files in one external-storage folder before sharing: saveBannerImage writes the
 * banner drawable as banner_new.png, and shareInvite copies the installed APK beside it and builds
 * the APK's FileProvider URI before branching. Each branch logs the target to Amplitude and
 * Flurry, then asks DeepLinks.createInviteLink for a link and builds and starts its intent only
 * inside that callback. WhatsApp gets banner, APK and message addressed through a jid. SMS and
 * other apps get text only, taken from the "invite_message" preference or AppPrefs.welcomeMessage.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.Telephony
import androidx.core.content.FileProvider
import com.lordeza.app.R
import app.invite.contacts.InvitePojo
import app.share.toast
import com.amplitude.api.Amplitude
import com.flurry.android.FlurryAgent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Shares an app invite through WhatsApp, SMS or any app that takes text, using files under the
 * "Lordeza" folder of external storage.
 */
object InviteSharer {

    /**
     * Selects which branch of shareInvite builds the share intent.
     */
    enum class ShareTarget {
        WHATSAPP, SMS, OTHERS
    }

    fun shareInvite(context: Context, shareEnum: ShareTarget, invitePojo: InvitePojo) {
        val filePath = Environment.getExternalStorageDirectory().path + "/Lordeza/banner_new.png"
        val file = File(filePath)
        // The banner is written first so banner_new.png exists when the WhatsApp branch asks
        // FileProvider for its URI.
        saveBannerImage(context, R.drawable.invite_banner)

        // Copy the installed APK to external storage so it can be shared
        val manager = context.packageManager
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, which the
            // catch below absorbs. publicSourceDir is the installed APK's path.
            val info = manager.getApplicationInfo("com.lordeza.app", PackageManager.GET_META_DATA)
            val file = File(info.publicSourceDir)
            val fileName = Environment.getExternalStorageDirectory().path + "/Lordeza/चर्चा : भारत का पहला ऑडियो सोशल नेटवर्क.apk"
            val outputFile = File(fileName)
            // createNewFile does nothing when the file exists, and FileOutputStream truncates it
            // anyway, so each call replaces the earlier copy.
            outputFile.createNewFile()
            val inStream = FileInputStream(file)
            val out = FileOutputStream(outputFile)
            val buf = ByteArray(1024)
            var len: Int
            // read returns the byte count or -1 at end, and write uses that count, so a 2500-byte
            // APK is copied as 1024, 1024 and 452 bytes.
            while ((inStream.read(buf).also { len = it }) != -1) {
                out.write(buf, 0, len)
            }
            out.close()
            inStream.close()

        } catch (e: Exception) {
            // A failed copy is only printed, and sharing still goes on with whatever file sits at
            // the target path.
            e.printStackTrace()
        }

        val finalFilePath = Environment.getExternalStorageDirectory().path + "/Lordeza/चर्चा : भारत का पहला ऑडियो सोशल नेटवर्क.apk"
        // FileProvider.getUriForFile throws IllegalArgumentException for a path outside the roots
        // the provider declares.
        val uri = FileProvider.getUriForFile(
            context, "com.lordeza.app.provider", File(finalFilePath)
        )
        when (shareEnum) {
            ShareTarget.WHATSAPP -> {
                Amplitude.getInstance().logEvent("Invited using: WhatsApp")
                FlurryAgent.logEvent("Invited using: WhatsApp")
                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                // The intent is assembled inside the link callback, so nothing starts until
                // DeepLinks hands back a link.
                DeepLinks.createInviteLink { deepLink ->
                    val finalFilePath = Environment.getExternalStorageDirectory().path + "/Lordeza/banner_new.png"
                    val file = File(finalFilePath)
                    val uriforImage = FileProvider.getUriForFile(
                        context, "com.lordeza.app.provider",
                        file
                    )
                    // Banner and APK travel together, hence ACTION_SEND_MULTIPLE with an
                    // EXTRA_STREAM list.
                    val mArrayUri = arrayOf(uriforImage, uri)

                    val imageList = ArrayList(listOf(*mArrayUri))
                    var phoneNumber = normalizePhoneNumber(invitePojo.phoneNumber)
                    val jid = "$phoneNumber@s.whatsapp.net"
                    shareIntent.setPackage("com.whatsapp")
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList)
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        buildInviteMessage(invitePojo.name, deepLink)
                    )
                    shareIntent.setType("image/*")
                    // These grants let the receiving app open the two content URIs.
                    shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION )
                    shareIntent.putExtra("jid", jid)
                    // setPackage limits the intent to WhatsApp, so the launch throws
                    // ActivityNotFoundException when it is not installed, and a toast is shown
                    // instead.
                    try {
                        context.startActivity(shareIntent)
                    } catch (e: ActivityNotFoundException) {
                        context.toast("आपके फ़ोन में whatsApp नहीं है")
                    }
                }
            }
            ShareTarget.SMS -> {
                val name = invitePojo.name


                Amplitude.getInstance().logEvent("Invited using: SMS")
                FlurryAgent.logEvent("Invited using: SMS")
                DeepLinks.createInviteLink { deepLink ->
                    val smsIntent = Intent(Intent.ACTION_SEND);
                    smsIntent.setType("text/plain")
                    // getDefaultSmsPackage returns null when no default SMS app is set, which
                    // leaves the intent unrestricted so the chooser offers any text app.
                    smsIntent.setPackage(Telephony.Sms.getDefaultSmsPackage(context))
                    smsIntent.putExtra(
                        Intent.EXTRA_TEXT, (
                        "हैलो $name" + ",\n" + (AppPrefs.prefs.getString(
                            "invite_message",
                            AppPrefs.welcomeMessage
                        ) ?: AppPrefs.welcomeMessage) + " " + deepLink + "\n " +
                            "           "
                        ).trimIndent()
                    )
                    try {
                        context.startActivity(Intent.createChooser(smsIntent, "Invite using"))
                    } catch (e: Exception) {
                        context.toast("आपके फ़ोन में SMS Client नहीं है")
                    }
                }
            }
            ShareTarget.OTHERS -> {
                val name = invitePojo.name

                Amplitude.getInstance().logEvent("Invited using: Others")
                FlurryAgent.logEvent("Invited using: Others")
                DeepLinks.createInviteLink { deepLink ->
                    val otherIntent = Intent(Intent.ACTION_SEND);
                    otherIntent.setType("text/plain")
                    otherIntent.putExtra(
                        Intent.EXTRA_TEXT, (
                        "हैलो $name" + ",\n" + (AppPrefs.prefs.getString(
                            "invite_message",
                            AppPrefs.welcomeMessage
                        ) ?: AppPrefs.welcomeMessage) + " " + deepLink + "\n " +
                            "           "
                        ).trimIndent()
                    )
                    // With no package set, the chooser lists every app that accepts text/plain.
                    context.startActivity(Intent.createChooser(otherIntent, "Invite using"))
                }
            }
        }
    }

    /**
     * Overwrites Lordeza/banner_new.png, making the folder first (shareInvite's APK copy goes into
     * it too). A null bitmap ends in a reported and swallowed exception, so callers cannot tell
     * whether the file was written.
     */
    fun saveBannerImage(context: Context, res: Int) {
        try {
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                res
            )
            val path = Environment.getExternalStorageDirectory().toString()
            val folder = File(path, "Lordeza")
            if (!folder.exists()) folder.mkdirs()
            val file = File(path, "Lordeza/banner_new.png")
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // Strips separators and prefixes the "91" country code when missing
    fun normalizePhoneNumber(number: String): String {
        // An empty number is returned as is, so the WhatsApp jid is then only "@s.whatsapp.net".
        if (number.isEmpty()) return number
        val cleanNumber = number.replace("+", "").replace(" ", "").replace("-", "")
        // Fewer than three characters skips the prefix check, so "12" comes back unchanged.
        if (cleanNumber.length < 3) return cleanNumber
        // Only the first two digits are tested: "9876543210" becomes "919876543210", while any
        // number already starting with 91 is kept.
        return if (cleanNumber.substring(0, 2) != "91") "91$cleanNumber" else cleanNumber
    }

    fun buildInviteMessage(name: String, deepLink: String): String {
        // A null preference falls back to welcomeMessage. trimIndent then drops the blank last
        // line made by "\n" plus spaces, and it removes no indent because the greeting line starts
        // without whitespace. The result is greeting, name, comma, newline, message, space, link.
        return ("हैलो $name" + ",\n" + (AppPrefs.prefs.getString(
            "invite_message",
            AppPrefs.welcomeMessage
        ) ?: AppPrefs.welcomeMessage) + " " + deepLink + "\n " +
            "           ").trimIndent()
    }


}
