/*
 * Keeps one shared preview mode in a companion object, holding either a URL or a bitmap.
 */
package app.upload.attach

import android.graphics.Bitmap

class PreviewModeHolder {
    companion object{
        var mode:PreviewMode = PreviewMode.URL("")
    }

    sealed class PreviewMode {
        data class URL(val url:String):PreviewMode()
        data class BitmapMode(val bitmap:Bitmap):PreviewMode()
    }
}
