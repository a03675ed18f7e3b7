/*
 * Top-level helpers shared across the app, compiled into one Java class named by the annotation
 * below. The network helpers chain together: createOkHttpClient builds the HTTP client,
 * createRetrofit wraps it, and createApiClient turns the resulting Retrofit into an ApiService, so
 * they are called in that order. dpToPx, the streaming directory helpers and the Flurry preference
 * helpers all reach the application through LordezaApp.getInstance(), so they work only once that
 * instance exists. Other helpers cover formatting, logging, keyboard and toast handling,
 * RecyclerView animation toggles, stream copying and two parsers that read a ParsableByteArray.
 */
@file:JvmName("AppUtilsKt")

package app.share

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.api.ApiService
import app.network.interceptor.LoginRedirectInterceptor
import app.util.enableAnimationsAfterDelay
import app.util.EnableAnimationsRunnable

import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.net.URL
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit


import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.util.ParsableByteArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory



fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * Retrofit.create builds the ApiService implementation at runtime from the interface's
 * annotations, using the client and converters set up in createRetrofit.
 */
fun createApiClient(retrofit: Retrofit): ApiService {
    return retrofit.create(ApiService::class.java)
}

fun createRoundedRequestOptions(radius: Int): RequestOptions {
    // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image; the
    // radius is given in dp and converted to pixels.
    return RequestOptions()
        .transform(CenterCrop(), RoundedCorners(dpToPx(radius.toFloat())))
}

fun createOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, headerInterceptor: Interceptor, context: Context): OkHttpClient {
    val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
    spec.supportsTlsExtensions(true)
    spec.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
    spec.build()

    // Application interceptors run in the order they are added, so the header interceptor sees
    // each request before LoginRedirectInterceptor does.
    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.addInterceptor(headerInterceptor)
    val redirectPreventionInterceptor = LoginRedirectInterceptor(context)
    clientBuilder.addInterceptor(redirectPreventionInterceptor)

    clientBuilder.callTimeout(30L, TimeUnit.SECONDS)
    clientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
    clientBuilder.readTimeout(50L, TimeUnit.SECONDS)
    // As a network interceptor, Stetho sees each request as it goes to the network, after the
    // application interceptors above.
    clientBuilder.addNetworkInterceptor(StethoInterceptor())
    return clientBuilder.build()
}

/**
 * The base URL is the code's own, unless the setting lordeza.api.url (a system property) points
 * the app at another server, such as the stub server on this machine.
 */
fun createRetrofit(okHttpClient: OkHttpClient): Retrofit {
    val apiBaseUrl = System.getProperty("lordeza.api.url") ?: "https://api.example/"
    // The override must be a valid base URL ending in "/", or Retrofit rejects it. Gson converts
    // bodies, and the RxJava 2 adapter lets ApiService methods return RxJava 2 types.
    return Retrofit.Builder()
        .baseUrl(apiBaseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}

fun dpToPx(dp: Float): Int {
    val displayMetrics = LordezaApp.getInstance().resources.displayMetrics
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.0, so 5 px.
    return (dp * displayMetrics.density + 0.5f).toInt()
}

fun getAppPackageName(context: Context?): String {
    var packageInfo: PackageInfo? = null
    if (context != null) {
        try {
            // Looks up this app's own package, so the result is context.packageName whenever the
            // lookup succeeds.
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("ContextUtil", "Cannot find package info for package: " + context.packageName)
            packageInfo = null
        }
    }
    // A null context or a failed lookup both give an empty string.
    return packageInfo?.packageName ?: ""
}

fun encodeBase64(str: String?): String? {
    if (str == null || TextUtils.isEmpty(str)) return null
    return try {
        // NO_WRAP keeps the output on one line; null or empty input returns null rather than an
        // encoded value.
        Base64.encodeToString(str.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
    } catch (e: UnsupportedEncodingException) {
        e.message
        ""
    }
}

fun truncateTo255(string: String?): String {
    if (string == null) return ""
    // Counts UTF-16 chars, not bytes: a 300-char string keeps chars 0 to 254.
    return if (string.length > 255) string.substring(0, 255) else string
}

fun bitLength(value: Int): Int {
    var bitLength = 0
    var currentValue = value
    // Shifts right until nothing is left, counting the steps: 5 (binary 101) gives 3, while 0 and
    // any negative value give 0.
    while (currentValue > 0) {
        bitLength++
        currentValue = currentValue shr 1
    }
    return bitLength
}

fun hashString(value: String?): Long {
    if (value == null) {
        return 0L
    }
    var hash = 1125899906842597L
    for (index in 0 until value.length) {
        // Long arithmetic wraps on overflow. For "a" the result is the start value times 31 plus
        // 97; null returns 0.
        hash = hash * 31L + value[index].code
    }
    return hash
}

var debugEnabled = false
var verboseEnabled = false

fun tagFor(name: String?): String {
    return "TransportRuntime.$name"
}

fun logDebug(name: String?, message: String, value: Any?) {
    // String.format uses the default locale, and message must hold exactly the placeholder that
    // value fills.
    Log.d(tagFor(name), java.lang.String.format(message, value))
}

fun logDebugFormat(name: String?, message: String, vararg values: Any?) {
    Log.d(tagFor(name), java.lang.String.format(message, *values))
}

fun logInfo(name: String?, message: String) {
    Log.i(tagFor(name), message)
}

fun logError(name: String?, message: String, throwable: Throwable?) {
    Log.e(tagFor(name), message, throwable)
}

fun logParams(value: Any?) {
    // Kotlin's toString on a null value gives "null", so a null argument logs that text instead of
    // failing.
    Log.d("devlog", value.toString())
}

fun hexToBytes(hexString: String): ByteArray {
    val len = hexString.length
    val data = ByteArray(len / 2)
    val chars = hexString.toCharArray()
    var i = 0
    while (i < len) {
        // Expects an even-length string of hex digits: an odd length reads past the end of chars,
        // and a non-hex pair makes parseInt throw.
        val pair = StringBuilder(2).append(chars[i]).append(chars[i + 1])
        // Each pair becomes one byte, so "ff10" gives bytes -1 and 16, since toByte keeps the low
        // 8 bits.
        data[i / 2] = Integer.parseInt(pair.toString(), 16).toByte()
        i += 2
    }
    return data
}

fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    // The system service fills the fresh MemoryInfo in place; each call returns a new snapshot.
    activityManager.getMemoryInfo(memoryInfo)
    return memoryInfo
}

fun String.convertToK(): String {
    return if (this.toInt() > 999) {
        // The string must parse as an Int, or toInt throws. Dividing by 100, rounding, then
        // dividing by 10.0 keeps one decimal: "1250" gives 12.5, rounded to 13, then 1.3, so
        // "1.3K"; "999" stays unchanged.
        val formatted = (Math.round(this.toFloat() / 100) / 10.0).toString()
        "${formatted}K"
    } else {
        this
    }
}

fun formatDuration(durationInSeconds: Long): String {
    val durationString: String
    when {
        durationInSeconds in 0..9 -> durationString = "00:0$durationInSeconds"
        durationInSeconds in 10..59 -> durationString = "00:$durationInSeconds"
        else -> {
            // Minutes are not split into hours: 3725 seconds gives 62 minutes and 5 seconds, so
            // "62:05", while 125 gives "02:05".
            val minutes = durationInSeconds / 60
            val seconds = durationInSeconds % 60
            durationString = if (seconds in 0..9) {
                if (minutes in 0..9) "0$minutes:0$seconds" else "$minutes:0$seconds"
            } else {
                if (minutes in 0..9) "0$minutes:$seconds" else "$minutes:$seconds"
            }
        }
    }
    return durationString
}

fun formatDurationFloat(durationInSeconds: Float): String {
    // toLong truncates toward zero, so 59.9 seconds formats as "00:59".
    return formatDuration(durationInSeconds.toLong())
}

fun mapToJson(map: Map<String, String>?): JSONObject {
    val jsonObject = JSONObject()
    if (map != null) {
        for ((key, value) in map) {
            // A null map gives an empty JSON object; every value is stored as a string.
            jsonObject.put(key, value)
        }
    }
    return jsonObject
}

// Media format utilities
fun maybeSetInteger(format: MediaFormat, key: String, value: Int) {
    // -1 marks a value that is not set
    if (value != -1) {
        format.setInteger(key, value)
    }
}

fun setCsdBuffers(format: MediaFormat, csdBuffers: List<ByteArray>) {
    for (index in 0 until csdBuffers.size) {
        // Keys follow list order ("csd-0", "csd-1", and so on). ByteBuffer.wrap shares each array
        // rather than copying it, so later changes to an array show in the format.
        format.setByteBuffer("csd-$index", ByteBuffer.wrap(csdBuffers[index]))
    }
}

// Streaming storage utilities
fun getStreamingDir(): String {
    val filesDir = LordezaApp.getInstance().filesDir
    // The base directory sits inside the app's private files directory, and the completed and
    // in-progress directories nest under it.
    return filesDir.toString() + File.separator + ".fstreaming"
}

fun getCompletedDir(): String {
    return getStreamingDir() + File.separator + "fCompleted"
}

fun getInProgressDir(): String {
    return getStreamingDir() + File.separator + "fInProgress"
}

fun ensureStreamingDir(): Boolean {
    val dir = File(getStreamingDir())
    if (!dir.exists()) {
        // Only the base directory is created here; mkdirs returns false when creation fails.
        return dir.mkdirs()
    }
    return true
}

fun fileExists(path: String?): Boolean {
    // Null or empty paths count as missing without touching the file system.
    if (path == null || TextUtils.isEmpty(path)) {
        return false
    }
    return File(path).exists()
}

// Flurry Preferences Utilities
fun getFlurryInt(key: String?, defaultVal: Int): Int {
    val sharedPreferences = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // Every stored key is the given key after the "com.flurry.sdk." prefix, formatted with
    // Locale.US; a null key becomes the text "null" after the prefix.
    return sharedPreferences.getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultVal)
}

fun getFlurryString(key: String?, defaultVal: String?): String? {
    val sharedPreferences = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    return sharedPreferences.getString(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultVal)
}

fun getFlurryLong(key: String?, defaultValue: Long): Long {
    val sharedPreferences = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    return sharedPreferences.getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue)
}

fun putFlurryInt(key: String?, value: Int) {
    val sharedPreferencesEditor = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // read right after sees the new value.
    sharedPreferencesEditor.apply()
}

fun putFlurryLong(key: String?, value: Long) {
    val sharedPreferencesEditor = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    sharedPreferencesEditor.apply()
}

fun putFlurryString(key: String?, value: String?) {
    val sharedPreferencesEditor = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    sharedPreferencesEditor.apply()
}

fun removeFlurryPref(key: String?) {
    val sharedPreferencesEditor = LordezaApp.getInstance().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.remove(key).apply()
}

// Keyboard and Utilities
fun EditText.isEmpty(): Boolean {
    // Whitespace-only text counts as empty because of the trim.
    return this.text.toString().trim().isEmpty()
}

fun Activity.hideKeyboard() {
    if (this.currentFocus == null) {
        View(this)
    } else {
        // The focused view's window token tells the input method which window's keyboard to hide.
        this.currentFocus?.let { view ->
            hideKeyboard(view)
        }
    }
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is no longer attached to an activity.
    view?.let { view ->
        activity?.hideKeyboard(view)
    }
}

/** Removes this fragment from its manager. */
fun Fragment.closeFragment() {
    // commitAllowingStateLoss lets the removal go through even after state has been saved, at the
    // cost that it may be lost if that saved state is restored.
    parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
}

fun Context.toast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

fun assertBackgroundThread() {
    // Compares thread identity, so calling this on the main thread throws, and calling it on any
    // other thread passes.
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        throw IllegalStateException("Must be called from a background thread!")
    }
}

fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: Throwable) {
            // Failures while closing are ignored
        }
    }
}

/**
 * first must be as long as second or exactly one char longer: "ace" and "bd" give "abcde", while
 * any other length difference throws.
 */
fun interleave(first: String, second: String): String {
    val difference = first.length - second.length
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(first.length + second.length)
    for (index in 0 until first.length) {
        builder.append(first[index])
        if (second.length > index) {
            builder.append(second[index])
        }
    }
    return builder.toString()
}

fun disableItemAnimations(view: RecyclerView?) {
    val animator = view?.itemAnimator as? SimpleItemAnimator
    // Only a SimpleItemAnimator can be changed; a null view or any other animator type leaves
    // things as they are.
    animator?.supportsChangeAnimations = false
}

fun disableItemAnimationsInScope(view: RecyclerView?, lifecycleScope: LifecycleCoroutineScope) {
    val animator = view?.itemAnimator as? SimpleItemAnimator
    animator?.let { simpleAnimator ->
        simpleAnimator.supportsChangeAnimations = false
        // launchWhenResumed starts the delayed call only while the lifecycle is at least resumed
        // and pauses it otherwise, and the scope cancels it when the lifecycle is destroyed.
        lifecycleScope.launchWhenResumed { enableAnimationsAfterDelay(simpleAnimator) }
    }
}

fun enableItemAnimationsDelayed(view: RecyclerView?) {
    val animator = view?.itemAnimator as? SimpleItemAnimator
    animator?.let { simpleAnimator ->
        Handler().postDelayed(EnableAnimationsRunnable(simpleAnimator), 500)
    }
}

fun allNotEmpty(vararg stringArray: String?): Boolean {
    val arrayLength = stringArray.size
    for (index in 0 until arrayLength) {
        // A null or empty entry returns false; calling with no arguments returns true.
        if (TextUtils.isEmpty(stringArray[index]))
            return false
    }

    return true
}

fun allNotNull(vararg itemArray: Any?): Boolean {
    val arrayLength = itemArray.size
    for (index in 0 until arrayLength) {
        if (itemArray[index] == null)
            return false
    }
    return true
}

fun copyStream(input: InputStream, output: OutputStream): Long {
    val bufferSize = 1024
    val buffer = ByteArray(bufferSize)
    var count = 0L
    var bytesRead = input.read(buffer)
    // read returns -1 at end of stream, which ends the loop. Neither stream is closed or flushed
    // here, and the return value is the total number of bytes copied.
    while (bytesRead >= 0) {
        output.write(buffer, 0, bytesRead)
        count += bytesRead
        bytesRead = input.read(buffer)
    }
    return count
}

fun checkVorbisHeader(headerType: Int, data: ParsableByteArray, quiet: Boolean): Boolean {
    // Needs seven bytes: one header-type byte and the six bytes the later check reads.
    if (data.bytesLeft() < 7) {
        if (quiet) {
            return false
        } else {
            throw ParserException("too short header: " + data.bytesLeft())
        }
    }
    if (data.readUnsignedByte() != headerType) {
        if (quiet) {
            return false
        } else {
            throw ParserException("expected header type " + Integer.toHexString(headerType))
        }
    }

    // Each comparison consumes a byte, and && stops at the first mismatch, so on failure data is
    // left partway through the six bytes. The exception message names these bytes 'vorbis'. In
    // quiet mode every failure returns false instead of throwing.
    return if ((data.readUnsignedByte() == 118 && (data.readUnsignedByte() == 111 && data.readUnsignedByte() == 114)) &&
        (data.readUnsignedByte() == 98 && (data.readUnsignedByte() == 105 && data.readUnsignedByte() == 115))
    ) {
        true
    } else {
        if (quiet) {
            return false
        } else {
            throw ParserException("expected characters 'vorbis'")
        }
    }
}

fun readPayloadTimestamp(data: ParsableByteArray, psi: Int, pid: Int): Long {
    data.setPosition(psi)
    if (data.bytesLeft() < 5) {
        return C.TIME_UNSET
    }

    // readInt reads four bytes big-endian, which is why at least five bytes are required: the int
    // plus the length byte read below.
    val tsPacketHeader: Int = data.readInt()
    if ((0x800000 and tsPacketHeader) != 0) {
        return C.TIME_UNSET
    }

    // The mask keeps bits 8 to 20 of the int and the shift moves them down, giving the value
    // compared with pid.
    val extractedPid: Int = (0x1fff00 and tsPacketHeader) shr 8
    if (extractedPid != pid) {
        return C.TIME_UNSET
    }

    if ((tsPacketHeader and 32) == 0) {
        return C.TIME_UNSET
    }

    // The byte read here must be at least 7, and seven more bytes must remain for the flags byte
    // and the six copied bytes.
    if (data.readUnsignedByte() < 7 || data.bytesLeft() < 7) {
        return C.TIME_UNSET
    }

    val adaptationFieldFlags: Int = data.readUnsignedByte()
    if ((adaptationFieldFlags and 16) != 16) {
        return C.TIME_UNSET
    }

    val data1 = ByteArray(6)
    System.arraycopy(data.data, data.position, data1, 0, 6)
    data.skipBytes(6)

    // Builds a 33-bit value from the first four bytes plus the top bit of the fifth; the rest of
    // the fifth and the sixth are ignored. For bytes 00 00 00 01 80 the result is (1 shl 1) or 1 =
    // 3. Every failed check above returns C.TIME_UNSET instead.
    return (data1[0].toLong() and 255) shl 25 or
            ((data1[1].toLong() and 255) shl 17) or
            ((data1[2].toLong() and 255) shl 9) or
            ((data1[3].toLong() and 255) shl 1) or
            ((data1[4].toLong() and 255) shr 7)
}

fun InputStream.toFile(path: String) {
    // Creates the file or truncates an existing one. use closes only the output stream, and the
    // input stream stays open for the caller to close.
    FileOutputStream(File(path)).use { output ->
        copyTo(output, DEFAULT_BUFFER_SIZE)
    }
}

