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

import androidx.recyclerview.widget.RecyclerView

import app.api.ApiClient
import app.network.interceptor.LoginRedirectInterceptor
import app.util.DisableAnimationsContinuation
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

import k.l.b.a7
import k.l.b.c0
import k.l.b.h1_2
import k.l.b.k0
import k.m.a.b.v0.a0

import org.json.JSONObject

import r1.m0

import u1.b0

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun createApiClient(retrofit: u1.c0): ApiClient {
    if (!ApiClient::class.java.isInterface) {
        throw IllegalArgumentException("API declarations must be interfaces.")
    }
    val deque = ArrayDeque<Class<*>>(1)
    deque.add(ApiClient::class.java)
    while (!deque.isEmpty()) {
        val candidate = deque.removeFirst()
        if (candidate.typeParameters.size != 0) {
            val builder = StringBuilder("Type parameters are unsupported on ")
            builder.append(candidate.name)
            if (candidate != ApiClient::class.java) {
                builder.append(" which is an interface of ")
                builder.append(ApiClient::class.java.name)
            }
            throw IllegalArgumentException(builder.toString())
        }
        Collections.addAll(deque, *candidate.interfaces)
    }
    // Eagerly validate the service methods when the client asks for it
    if (retrofit.f) {
        val platform = u1.x.c
        for (method in ApiClient::class.java.declaredMethods) {
            if (!(platform.a && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                retrofit.b(method)
            }
        }
    }
    val proxy = Proxy.newProxyInstance(
        ApiClient::class.java.classLoader, arrayOf<Class<*>>(ApiClient::class.java),
        b0(retrofit, ApiClient::class.java)
    )
    return proxy as ApiClient
}

fun createRoundedRequestOptions(radius: Int): k.i.a.q.f {
    val options = k.i.a.q.f()
        .F(k.i.a.m.x.c.i(), k.i.a.m.x.c.z(dpToPx(radius.toFloat())))
    return options as k.i.a.q.f
}

fun createHttpClient(loggingInterceptor: r1.o0.a, headerInterceptor: r1.z, context: Context): r1.c0 {
    val spec = r1.m.a(r1.m.h)
    spec.d(true)
    spec.f(m0.TLS_1_2, m0.TLS_1_1, m0.TLS_1_0)
    spec.c(
        r1.j.s,
        r1.j.u,
        r1.j.l,
        r1.j.o,
        r1.j.n,
        r1.j.q,
        r1.j.r,
        r1.j.m,
        r1.j.p,
        r1.j.g,
        r1.j.f,
        r1.j.i_2
    )
    spec.a()

    val clientBuilder = r1.c0.a()
    clientBuilder.c_3.add(headerInterceptor)
    val redirectPreventionInterceptor = LoginRedirectInterceptor(context)
    clientBuilder.c_3.add(redirectPreventionInterceptor)

    clientBuilder.x = r1.n0.c.b("timeout", 30L, TimeUnit.SECONDS)
    clientBuilder.y = r1.n0.c.b("timeout", 30L, TimeUnit.SECONDS)
    clientBuilder.z = r1.n0.c.b("timeout", 50L, TimeUnit.SECONDS)
    clientBuilder.a(StethoInterceptor())
    clientBuilder.a(k.p.a.a())
    return r1.c0(clientBuilder)
}

@Suppress("UNCHECKED_CAST")
fun createRetrofit(okHttpClient: r1.c0): u1.c0 {
    val platform = u1.x.c
    val converterFactories = ArrayList<Any>()
    val adapterFactories = ArrayList<u1.e.a>()
    val apiBaseUrl = "https://api.example/"
    val urlBuilder = r1.y.a()
    urlBuilder.e(null, apiBaseUrl)
    val baseUrlObj = urlBuilder.b()
    val pathSegments: List<String> = baseUrlObj.g
    if ("" != pathSegments[pathSegments.size - 1]) {
        throw IllegalArgumentException("baseUrl must end in /: $baseUrlObj")
    }
    val gson = Gson()
    converterFactories.add(u1.i0.a.a(gson))
    adapterFactories.add(u1.h0.a.g(null, false))

    val executor = platform.a()
    val allAdapterFactories = ArrayList<u1.e.a>(adapterFactories)
    val defaultAdapterFactory = u1.i(executor)
    allAdapterFactories.addAll(
        if (platform.a) Arrays.asList<u1.e.a>(u1.g.a, defaultAdapterFactory)
        else Collections.singletonList<u1.e.a>(defaultAdapterFactory)
    )

    val converterSize = converterFactories.size + 1 + (if (platform.a) 1 else 0)
    val allConverterFactories = ArrayList<Any>(converterSize)
    allConverterFactories.add(u1.c())
    allConverterFactories.addAll(converterFactories)
    allConverterFactories.addAll(if (platform.a) Collections.singletonList<Any>(u1.t.a) else Collections.emptyList())

    // The converter list takes the element type the Retrofit constructor expects
    return u1.c0(
        okHttpClient, baseUrlObj, Collections.unmodifiableList(allConverterFactories) as List<Nothing>,
        Collections.unmodifiableList(allAdapterFactories), executor, false
    )
}

fun dpToPx(dp: Float): Int {
    val displayMetrics = LordezaApp.getInstance().resources.displayMetrics
    return (dp * displayMetrics.density + 0.5f).toInt()
}

fun getAppPackageName(context: Context?): String {
    var packageInfo: PackageInfo? = null
    if (context != null) {
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            h1_2.b(3, "ContextUtil", "Cannot find package info for package: " + context.packageName)
            packageInfo = null
        }
    }
    return packageInfo?.packageName ?: ""
}

fun encodeBase64(str: String?): String? {
    if (str == null || TextUtils.isEmpty(str)) return null
    return try {
        Base64.encodeToString(str.toByteArray(charset("UTF-8")), 2)
    } catch (e: UnsupportedEncodingException) {
        e.message
        ""
    }
}

fun truncateTo255(string: String?): String {
    if (string == null) return ""
    return if (string.length > 255) string.substring(0, 255) else string
}

fun bitLength(value: Int): Int {
    var bitLength = 0
    var currentValue = value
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

fun debugLog(value: Any?) {
    Log.d("devlog", value.toString())
}

fun hexToBytes(hexString: String): ByteArray {
    val len = hexString.length
    val data = ByteArray(len / 2)
    val chars = hexString.toCharArray()
    var i = 0
    while (i < len) {
        val pair = StringBuilder(2).append(chars[i]).append(chars[i + 1])
        data[i / 2] = Integer.parseInt(pair.toString(), 16).toByte()
        i += 2
    }
    return data
}

fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)
    return memoryInfo
}

fun h1.n.b.m.createNotificationSound(): Unit? {
    return N()?.let {
        MediaPlayer.create(it, R.raw.refresh_sound).start()
    }
}

fun String.convertToK(): String {
    return if (this.toInt() > 999) {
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
    return formatDuration(durationInSeconds.toLong())
}

fun mapToJson(map: Map<String, String>?): JSONObject {
    val jsonObject = JSONObject()
    if (map != null) {
        for ((key, value) in map) {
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
        format.setByteBuffer("csd-$index", ByteBuffer.wrap(csdBuffers[index]))
    }
}

// Streaming storage utilities
fun getStreamingDir(): String {
    val filesDir = c0.a.filesDir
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
        return dir.mkdirs()
    }
    return true
}

fun fileExists(path: String?): Boolean {
    if (path == null || TextUtils.isEmpty(path)) {
        return false
    }
    return File(path).exists()
}

fun reportStreamingStatus(statusCode: Int, message: String?, reportId: String?, streaming: Boolean, ignoredFlag: Boolean) {
    val currentSessionId = java.lang.String.valueOf(a7.a().k.n.get())
    val lastSessionId = getFlurryLong("last_streaming_session_id", Long.MIN_VALUE)
    val params = HashMap<String, String?>()
    params["data.source"] = if (streaming) "streaming" else "legacy"
    params["status.code"] = statusCode.toString()
    params["message"] = message
    params["report.identifier"] = reportId
    params["current.streaming.session.id"] = currentSessionId
    if (lastSessionId != Long.MIN_VALUE) {
        params["last.streaming.session.id"] = lastSessionId.toString()
    }
    k0.a()
}

// Flurry Preferences Utilities
fun getFlurryInt(key: String?, defaultVal: Int): Int {
    val sharedPreferences = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    return sharedPreferences.getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultVal)
}

fun getFlurryString(key: String?, defaultVal: String?): String? {
    val sharedPreferences = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    return sharedPreferences.getString(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultVal)
}

fun getFlurryLong(key: String?, defaultValue: Long): Long {
    val sharedPreferences = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    return sharedPreferences.getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), defaultValue)
}

fun putFlurryInt(key: String?, value: Int) {
    val sharedPreferencesEditor = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    sharedPreferencesEditor.apply()
}

fun putFlurryLong(key: String?, value: Long) {
    val sharedPreferencesEditor = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    sharedPreferencesEditor.apply()
}

fun putFlurryString(key: String?, value: String?) {
    val sharedPreferencesEditor = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    sharedPreferencesEditor.apply()
}

fun removeFlurryPref(key: String?) {
    val sharedPreferencesEditor = c0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
    sharedPreferencesEditor.remove(key).apply()
}

// Keyboard and Utilities
fun EditText.isEmpty(): Boolean {
    return this.text.toString().trim().isEmpty()
}

fun Activity.hideKeyboard() {
    if (this.currentFocus == null) {
        View(this)
    } else {
        this.currentFocus?.let { view ->
            hideKeyboard(view)
        }
    }
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun h1.n.b.m.hideKeyboard() {
    K?.let { view ->
        N()?.hideKeyboard(view)
    }
}

fun Context.toast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

fun assertBackgroundThread() {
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
    val animator = view?.itemAnimator as? h1.w.b.v
    animator?.g = false
}

fun disableItemAnimationsInScope(view: RecyclerView?, lifecycleScope: h1.r.j) {
    val animator = view?.itemAnimator as? h1.w.b.v
    animator?.let { simpleAnimator ->
        simpleAnimator.g = false
        lifecycleScope.j(DisableAnimationsContinuation(simpleAnimator, null))
    }
}

fun enableItemAnimationsDelayed(view: RecyclerView?) {
    val animator = view?.itemAnimator as? h1.w.b.v
    animator?.let { simpleAnimator ->
        Handler().postDelayed(EnableAnimationsRunnable(simpleAnimator), 500)
    }
}

fun allNotEmpty(vararg stringArray: String?): Boolean {
    val arrayLength = 4
    for (index in 0 until arrayLength) {
        if (TextUtils.isEmpty(stringArray[index]))
            return false
    }

    return true
}

fun allNotNull(vararg itemArray: Any?): Boolean {
    val arrayLength = 2
    for (index in 0 until arrayLength) {
        if (itemArray[index] == null)
            return false
    }
    return true
}

@Suppress("UNCHECKED_CAST")
fun <TInput, TResult, TException : Throwable> executeWithRedirects(
    maxRedirects: Int,
    request: TInput,
    processor: k.m.a.a.e.c<TInput, TResult, TException>,
    requestFactory: k.m.a.a.f.p.a<TInput, TResult>,
): TResult {
    if (maxRedirects < 1) {
        return processor.a(request)
    }
    var remainingAttempts = maxRedirects
    var currentRequest: TInput? = request
    var response: TResult?
    do {
        response = processor.a(currentRequest as TInput)
        val previousRequest = currentRequest as k.m.a.a.e.e.a
        val result = response as k.m.a.a.e.e.b
        val redirectUrl: URL? = result.b
        if (redirectUrl != null) {
            logDebug("CctTransportBackend", "Following redirect to: %s", redirectUrl)
            val newUrl: URL = result.b
            val newRequest = k.m.a.a.e.e.a(
                newUrl,
                previousRequest.b,
                previousRequest.c
            )
            currentRequest = newRequest as TInput
        } else {
            currentRequest = null
        }
    } while (currentRequest != null && --remainingAttempts >= 1)
    return response as TResult
}

fun copyStream(input: InputStream, output: OutputStream): Long {
    val bufferSize = 1024
    val buffer = ByteArray(bufferSize)
    var count = 0L
    var bytesRead = input.read(buffer)
    while (bytesRead >= 0) {
        output.write(buffer, 0, bytesRead)
        count += bytesRead
        bytesRead = input.read(buffer)
    }
    return count
}

fun InputStream.toFile(path: String) {
    FileOutputStream(File(path)).use { output ->
        copyTo(output, 8192)
    }
}

fun checkVorbisHeader(headerType: Int, data: k.m.a.b.v0.r, quiet: Boolean): Boolean {
    if (data.a() < 7) {
        if (quiet) {
            return false
        } else {
            throw k.m.a.b.v("too short header: " + data.a())
        }
    }
    if (data.p() != headerType) {
        if (quiet) {
            return false
        } else {
            throw k.m.a.b.v("expected header type " + Integer.toHexString(headerType))
        }
    }

    return if ((data.p() == 118 && (data.p() == 111 && data.p() == 114)) &&
        (data.p() == 98 && (data.p() == 105 && data.p() == 115))
    ) {
        true
    } else {
        if (quiet) {
            return false
        } else {
            throw k.m.a.b.v("expected characters 'vorbis'")
        }
    }
}

fun readWavHeader(input: k.m.a.b.n0.d): k.m.a.b.n0.x.b? {
    val scratch = k.m.a.b.v0.r(16)
    val chunkHeader: k.m.a.b.n0.x.c = k.m.a.b.n0.x.c.a(input, scratch)
    if (chunkHeader.a != k.m.a.b.k0.b0.a) {
        return null
    }

    input.d(scratch.a_4, 0, 4, false)
    scratch.A(0)
    val riffFormat: Int = scratch.d()
    if (riffFormat != k.m.a.b.k0.b0.b) {
        Log.e("WavHeaderReader", "Unsupported RIFF format: $riffFormat")
        return null
    }

    var subchunkHeader: k.m.a.b.n0.x.c = k.m.a.b.n0.x.c.a(input, scratch)
    while (subchunkHeader.a != k.m.a.b.k0.b0.c) {
        input.a(subchunkHeader.b.toInt(), false)
        subchunkHeader = k.m.a.b.n0.x.c.a(input, scratch)
    }

    k.m.a.b.t0.g.e(subchunkHeader.b >= 16)
    input.d(scratch.a_4, 0, 16, false)
    scratch.A(0)
    val type: Int = scratch.i()
    val channelCount: Int = scratch.i()
    val frameRate: Int = scratch.h()
    val averageBytesPerSecond: Int = scratch.h()
    val blockAlign: Int = scratch.i()
    val bitsPerSample: Int = scratch.i()

    val expectedBlockAlignment: Int = channelCount * bitsPerSample / 8
    if (blockAlign != expectedBlockAlignment) {
        throw k.m.a.b.v("Expected block alignment: " + expectedBlockAlignment + "; got: " + blockAlign)
    }

    val encoding: Int
    when (type) {
        1 -> {
            encoding = a0.j(bitsPerSample)
        }
        3 -> {
            encoding = if (bitsPerSample == 32) 4 else 0
        }
        65534 -> {
            encoding = a0.j(bitsPerSample)
        }
        6 -> {
            encoding = 536870912
        }
        7 -> {
            encoding = 268435456
        }
        else -> {
            encoding = 0
        }
    }
    if (encoding == 0) {
        Log.e("WavHeaderReader", "Unsupported WAV format: $bitsPerSample bit/sample, type $type")
        return null
    }

    input.a(subchunkHeader.b.toInt() - 16, false)
    return k.m.a.b.n0.x.b(channelCount, frameRate, averageBytesPerSecond, blockAlign, bitsPerSample, encoding)
}

fun readPayloadTimestamp(data: k.m.a.b.v0.r, psi: Int, pid: Int): Long {
    data.A(psi)
    if (data.a() < 5) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    val tsPacketHeader: Int = data.d()
    if ((0x800000 and tsPacketHeader) != 0) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    val extractedPid: Int = (0x1fff00 and tsPacketHeader) shr 8
    if (extractedPid != pid) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    if ((tsPacketHeader and 32) == 0) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    if (data.p() < 7 || data.a() < 7) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    val adaptationFieldFlags: Int = data.p()
    if ((adaptationFieldFlags and 16) != 16) {
        val timeUnset: Long = -9223372036854775807L
        return timeUnset
    }

    val data1 = ByteArray(6)
    System.arraycopy(data.a_4, data.b, data1, 0, 6)
    data.b += 6

    return (data1[0].toLong() and 255) shl 25 or
            ((data1[1].toLong() and 255) shl 17) or
            ((data1[2].toLong() and 255) shl 9) or
            ((data1[3].toLong() and 255) shl 1) or
            ((data1[4].toLong() and 255) shr 7)
}
