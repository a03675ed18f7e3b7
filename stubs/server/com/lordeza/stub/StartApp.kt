// The README's start run: launches the app's launcher activity under Robolectric against StubServer and prints (and draws) each screen it reaches.
package com.lordeza.stub

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`. Starts as Android does: the manifest's
 * Application, then the activity of the launcher intent; then follows each activity the app starts itself,
 * letting the main looper, the clock and the network run in step with real time. Screens go to stdout and to
 * target/screenshots/NN-<Activity>.png. Stops when the app stays put for QUIET_MS, or after MAX_SCREENS.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {
    companion object {
        const val MAX_SCREENS = 10
        const val WAIT_MS = 10_000L   // the longest a screen is followed
        const val QUIET_MS = 4_000L   // no request and no new activity for this long: the app stays put
        const val STEP_MS = 50L
        lateinit var server: StubServer

        // Before the Application is created, so the app's client gets the stub's URL.
        @BeforeClass @JvmStatic fun startServer() {
            server = StubServer()
            System.setProperty("lordeza.api.url", server.start())
        }

        @AfterClass @JvmStatic fun stopServer() = server.shutdown()
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test fun start() {
        File("target/screenshots").listFiles { f -> f.name.matches(Regex("\\d\\d-.*\\.png")) }?.forEach { it.delete() }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity for ${app.packageName} in the manifest")
        var shown: ActivityController<Activity>? = null
        var screen = 0
        while (intent != null && screen < MAX_SCREENS) {
            val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
            if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
                println("== Leaves the app: $intent")
                screen++
                intent = follow()
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val next = Robolectric.buildActivity(cls as Class<Activity>, intent)
            shown?.pause()
            next.setup()
            shown?.let { if (it.get().isFinishing) it.stop().destroy() else it.stop() }
            shown = next
            intent = follow()
            show(next.get(), ++screen)
        }
    }

    /** Runs the app until it starts an activity (returned) or stays put (null). */
    private fun follow(): Intent? {
        val start = System.currentTimeMillis()
        var lastChange = start
        var seen = server.requests.size
        while (System.currentTimeMillis() - start < WAIT_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            shadowOf(app).nextStartedActivity?.let { return it }
            if (server.requests.size != seen) { seen = server.requests.size; lastChange = System.currentTimeMillis() }
            if (System.currentTimeMillis() - lastChange > QUIET_MS) return null
            Thread.sleep(STEP_MS)
        }
        return null
    }

    private fun show(activity: Activity, n: Int) {
        val fragments = (activity as? FragmentActivity)?.let { visible(it.supportFragmentManager.fragments) }.orEmpty()
        println("== Screen: ${activity.javaClass.name} [fragments: ${fragments.joinToString()}]")
        val root = activity.window.decorView
        texts(root)
        val dialogs = ShadowDialog.getShownDialogs()
            .filter { it.isShowing && (it.ownerActivity == null || it.ownerActivity === activity) }
        dialogs.forEach { d -> println("  -- dialog ${d.javaClass.name}"); d.window?.decorView?.let { texts(it) } }
        screenshot(root, dialogs, "%02d-%s".format(n, activity.javaClass.simpleName))
    }

    private fun visible(fragments: List<Fragment>): List<String> = fragments.filter { it.isVisible }
        .flatMap { listOf(it.javaClass.name) + visible(it.childFragmentManager.fragments) }

    private fun texts(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView) {
            val text = v.text?.toString().orEmpty().ifBlank { if (v is EditText) v.hint?.let { "[$it]" }.orEmpty() else "" }
            if (text.isNotBlank()) println("    " + text.replace("\n", " / "))
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
    }

    private fun screenshot(root: View, dialogs: List<Dialog>, name: String) = try {
        if (root.width == 0 || root.height == 0) {
            val dm = root.resources.displayMetrics
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        for (d in dialogs.mapNotNull { it.window?.decorView }.filter { it.width > 0 && it.height > 0 }) {
            canvas.drawColor(0x99000000.toInt())   // the dim behind a dialog
            canvas.save()
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (PNG: ${file.path})")
    } catch (e: Throwable) {
        println("  (no PNG: $e)")
    }
}
