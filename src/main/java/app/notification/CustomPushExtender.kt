package app.notification

import android.content.res.Configuration
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import h1.i.b.l
import h1.i.b.m
import k.i.a.m.v.r
import k.n.c0

/**
 * Swaps the notification's views for custom_push and fills title, text and, when imageUrl is set,
 * an image.
 */
class CustomPushExtender(
    private val handler: NotificationReceivedHandler,
    private val imageUrl: String?,
    private val callback: c0.a,
    private val title: String?,
    private val text: String?
) : m {
    override fun a(notification: l): l {
        val remoteViews = RemoteViews(handler.packageName, R.layout.custom_push)
        notification.o = System.currentTimeMillis().toString()

        // The image load is asynchronous, so the notification is returned without the picture. On
        // success the bitmap is set and handler.g(callback) is called; on failure only the stack
        // trace is printed and the layout stays text-only.
        imageUrl?.let { imageUrl ->
            val request = k.i.a.b.e(LordezaApp.instance).m()
            request.P(imageUrl)
            val requestListener = object : k.i.a.q.e<Bitmap> {
                override fun J(
                    e: r,
                    model: Any?,
                    target: k.i.a.q.j.i<Bitmap>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    e.e(System.err)
                    return true
                }

                override fun w(
                    resource: Bitmap?,
                    model: Any?,
                    target: k.i.a.q.j.i<Bitmap>?,
                    dataSource: k.i.a.m.a?,
                    isFirstResource: Boolean,
                ): Boolean {
                    remoteViews.setImageViewBitmap(
                        R.id.image,
                        resource
                    )
                    handler.g(callback)
                    return true
                }

            }
            request.K = null
            request.H(requestListener)
            val target = k.i.a.q.d<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE)
            request.N(target, target, request, k.i.a.s.e.b)
        }


        // A null title or text leaves the layout's own text in place.
        if (title != null) {
            remoteViews.setTextViewText(R.id.title, title)
        }

        if (text != null) {
            remoteViews.setTextViewText(R.id.text, text)
        }

        // Both fields share one RemoteViews instance.
        notification.u = remoteViews
        notification.v = remoteViews

        // uiMode packs several flags, so the night bits are masked before comparing. Only in night
        // mode are title and text switched to white.
        if (handler.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            remoteViews.setTextColor(R.id.title, handler.resources.getColor(R.color.white))
            remoteViews.setTextColor(R.id.text, handler.resources.getColor(R.color.white))
        }

        return notification
    }
}
