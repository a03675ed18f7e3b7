/*
 * Saves a bitmap as a JPEG in a folder on external storage named after the app_name string, and
 * loads a bitmap from a Uri at full size through Glide.
 */
package app.util

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.lordeza.app.LordezaApp
import com.lordeza.app.R
import java.io.File
import java.io.FileOutputStream

fun saveBitmapToFile(bitmap: Bitmap, id: String): File {
    val mFolder = File(
            Environment.getExternalStorageDirectory().toString() +
                    File.separator + LordezaApp.getInstance().getString(R.string.app_name))
    if (!mFolder.exists()) {
        mFolder.mkdirs()
    }

    val fileName = "lordeza_$id.jpeg"
    val mImageFile = File(mFolder, fileName)
    // An existing file for this id is returned as is, and the new bitmap is not written.
    if (mImageFile.exists()) return mImageFile

    mImageFile.createNewFile()
    val fos = FileOutputStream(mImageFile)
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

    fos.close()
    return mImageFile
}

fun loadBitmapFromUri(uri: Uri): Bitmap {
    val bitmap: Bitmap
    // The time-based signature changes the cache key from call to call, so Glide does not reuse an
    // earlier cached result for the same Uri.
    val futureTarget = Glide.with(LordezaApp.getInstance()).asBitmap().load(uri).
    apply(RequestOptions().signature(ObjectKey(System.currentTimeMillis().toString()))).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    // get() blocks the calling thread until the load ends, so call this off the main thread.
    bitmap = futureTarget.get()

    return bitmap
}
