/*
 * Builds a custom push layout from the handler's package and the custom_push resource, fills it
 * with an optional picture, title and text, and installs it as both the collapsed and expanded
 * content of the given builder. The picture is fetched synchronously through Glide, and a listener
 * writes the bitmap into the same RemoteViews that later becomes the content. In night mode both
 * text views are turned white.
 */
package app.notification

import android.content.res.Configuration
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lordeza.app.notification.NotificationReceivedHandler
import com.onesignal.NotificationExtenderService

class CustomPushExtender(
    private val handler: NotificationReceivedHandler,
    private val imageUrl: String?,
    private val overrideSettings: NotificationExtenderService.OverrideSettings,
    private val title: String?,
    private val text: String?
) : NotificationCompat.Extender {
    override fun extend(notification: NotificationCompat.Builder): NotificationCompat.Builder {
        val remoteViews = RemoteViews(handler.packageName, R.layout.custom_push)
        // Sort keys compare as strings. The current millisecond count as text gives later
        // notifications a larger key as long as its digit count stays the same.
        notification.setSortKey(System.currentTimeMillis().toString())

        // The image is loaded before the notification is returned (the extender runs on the push
        // service's worker thread), so it is shown once, with its picture. On success the bitmap
        // is set; on failure only the stack
        // trace is printed and the layout stays text-only.
        imageUrl?.let { imageUrl ->
            val request = Glide.with(LordezaApp.instance).asBitmap()
            request.load(imageUrl)
            val requestListener = object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    e?.printStackTrace(System.err)
                    // Returning true tells Glide that this listener has handled the failure.
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The bitmap goes into the image slot of the layout that is then set as both
                    // content views.
                    remoteViews.setImageViewBitmap(
                        R.id.image,
                        resource
                    )
                    return true
                }

            }
            request.listener(requestListener)
            // Waits for the picture; a failed load has been reported by the listener.
            runCatching { request.submit().get() }
        }


        if (title != null) {
            remoteViews.setTextViewText(R.id.title, title)
        }

        if (text != null) {
            remoteViews.setTextViewText(R.id.text, text)
        }

        // One RemoteViews serves both the normal and the expanded view, so both show the same
        // picture and texts.
        notification.setCustomContentView(remoteViews)
        notification.setCustomBigContentView(remoteViews)

        // uiMode is masked to its night bits. Only an explicit night value recolors the text, so
        // an undefined night mode keeps the layout's own colors.
        if (handler.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            remoteViews.setTextColor(R.id.title, handler.resources.getColor(R.color.white))
            remoteViews.setTextColor(R.id.text, handler.resources.getColor(R.color.white))
        }

        return notification
    }
}
