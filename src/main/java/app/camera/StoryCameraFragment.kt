/*
 * Runs the story camera screen: a CameraView preview with a swipeable strip of three mode icons, a
 * canvas editor for text on a chosen background, and a gallery picker. onViewCreated wires the
 * views to small listener objects. Each listener gets this fragment and calls back into public
 * members such as setCanvasMode, finishWithBitmap and findCachedView. The canvas path calls
 * setCanvasMode(true), draws the canvas view into a bitmap, passes it on through
 * PreviewModeHolder.mode, and finishes the host activity with RESULT_OK. Gallery picks come back
 * through onActivityResult, where the type is guessed from the file name and image handling waits
 * until the fragment is resumed.
 */
package app.camera

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.share.BaseProgressFragment
import app.share.closeFragment
import app.share.formatDuration
import k.a.a.stickers.model.LocalCanvasResponse
import app.story.editor.ColorPickerAdapter
import app.story.editor.StoryCanvasAdapter
import app.story.editor.StoryModeAdapter
import app.upload.attach.PreviewModeHolder
import app.util.AppSession
import app.util.ColorPalette
import com.lordeza.app.R
import com.google.android.material.button.MaterialButton
import com.otaliastudios.cameraview.CameraView
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.createBalloon
import com.yarolegovich.discretescrollview.DiscreteScrollView
import droidninja.filepicker.FilePickerConst
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import java.io.File
import java.net.URLConnection
import unnamed.CameraControlListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class StoryCameraFragment : BaseProgressFragment() {
    /**
     * Assigned in onViewCreated and declared lateinit, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storyCanvasAdapter: StoryCanvasAdapter
    @JvmField var fontIndex = 0
    var resultCallback: CameraPagerAdapter.ToggleListener? = null
    /**
     * Assigned in onViewCreated, so it is null until the view exists.
     */
    var tooltipBalloon: Balloon? = null

    companion object {
        /**
         * Base index of the mode strip; onViewCreated scrolls to defaultIndex + 1, which is
         * position 1.
         */
        const val defaultIndex = 0
        @JvmStatic
        fun captureCanvas(fragment: StoryCameraFragment) {
            fragment.setCanvasMode(true)
            fragment.requireView().findViewById<EditText>(R.id.canvasEditText).apply {
                // Kept so the placeholder can be restored, which happens only after drawing
                // succeeds.
                val savedHint = hint
                fragment.requireView().findViewById<EditText>(R.id.canvasEditText).hint = ""
                fragment.requireView().findViewById<ConstraintLayout>(R.id.canvasView).let { canvasView ->
                    val bmp: Bitmap? = try {
                        // Sized to the laid-out canvas. A width or height of 0 (view not yet
                        // measured) makes createBitmap throw; the catch then turns that into null.
                        val bitmap = Bitmap.createBitmap(canvasView.width, canvasView.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        // Paints the background first, or white when the view has none, so
                        // uncovered pixels are not left transparent in the ARGB_8888 bitmap.
                        val bgDrawable = canvasView.background
                        if (bgDrawable != null)
                            bgDrawable.draw(canvas)
                        else
                            canvas.drawColor(Color.WHITE)
                        // Draws the view and its children, including the typed text, on top of
                        // that base.
                        canvasView.draw(canvas)
                        bitmap

                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        null
                    }
                    // On failure the user only sees a toast and the fragment stays open.
                    if (bmp == null) {
                        fragment.showToast("\u0907\u0938 \u092b\u094b\u091f\u094b \u092e\u0947\u0902 \u0915\u0941\u091b \u0917\u095c\u092c\u095c \u0939\u0948\u0964 \u0915\u0943\u092a\u094d\u092f\u093e \u0907\u0938\u0947 \u0939\u092e\u093e\u0930\u0940 \u091f\u0940\u092e \u0915\u094b \u0930\u093f\u092a\u094b\u0930\u094d\u091f \u0915\u0930\u0947\u0902\u0964 ")
                    } else {
                        fragment.requireView().findViewById<EditText>(R.id.canvasEditText).hint = savedHint
                        // Order matters: the bitmap is published and the activity finished before
                        // the controls are shown again and the fragment is closed.
                        fragment.finishWithBitmap(bmp)
                        fragment.setCanvasMode(false)
                        fragment.analyticsHelper.logEvent("Canvas Captured: ${AppSession.currentValue}")
                        fragment.closeFragment()
                    }
                }
            }
        }
    }

    /**
     * Publishes the bitmap through the shared PreviewModeHolder.mode, then sets RESULT_OK and
     * finishes the host activity. The progress indicator is shown and hidden around a synchronous
     * assignment. When the fragment is detached, activity is null and both activity calls are
     * skipped.
     */
    fun finishWithBitmap(bmp: Bitmap) {
        showProgress(true)
        PreviewModeHolder.mode = PreviewModeHolder.PreviewMode.BitmapMode(bmp)
        showProgress(false)
        activity?.setResult(RESULT_OK)
        activity?.finish()
    }

    /**
     * Seconds shown by the recording clock; each clockTicker run adds one, and nothing here resets
     * it.
     */
    var elapsedSeconds = 0
    val clockHandler = Handler()
    /**
     * A one-second tick that reschedules itself. Each run adds a second, shows formatDuration of
     * the total (after three runs it formats 3), and posts itself again 1000 ms later. Once the
     * fragment's view is gone, the lookup of the time view returns null. The repost is then
     * skipped and the chain stops.
     */
    val clockTicker: Runnable = object : Runnable {
        override fun run() {
            elapsedSeconds++
            view?.findViewById<TextView>(R.id.time)?.run {
                text = formatDuration(elapsedSeconds.toLong())
            }
            if (view?.findViewById<TextView>(R.id.time) != null) clockHandler.postDelayed(this, 1000)
        }
    }


    /**
     * Sets up the camera, mode strip, buttons, gallery thumbnail, canvas editor and tooltip. It
     * runs after onCreateView, so requireView() returns the inflated layout throughout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView().findViewById<CameraView>(R.id.cameraView)) {
            // Ties opening and closing of the camera to the activity lifecycle rather than to the
            // fragment view's lifecycle.
            setLifecycleOwner(requireActivity())
            // 3,350,000 bits per second. The max duration 15 * 1000 = 15,000 ms limits clips to 15
            // seconds.
            setVideoBitRate(3350000)
            setVideoMaxDuration(15 * 1000)
            // Camera events go to PictureCaptureHandler, which holds this fragment.
            addCameraListener(PictureCaptureHandler(this@StoryCameraFragment))
        }
        // Three modes at positions 0, 1 and 2. storyModeAdapter is created with the fragment, so
        // it already exists here even though it is declared further down.
        storyModeAdapter.modeImages = listOf(R.drawable.story_text, R.drawable.story_camera, R.drawable.story_video).toMutableList()
        storyModeAdapter.notifyDataSetChanged()
        // Swipe changes go to CameraModeListener, and each item switch animates over 100 ms.
        requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView).addOnItemChangedListener(CameraModeListener(this))
        requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView).setItemTransitionTimeMillis(100)
        storyModeAdapter.onItemClick = StoryItemClickHandler(this)

        with(requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView)) {
            adapter = storyModeAdapter
            // The centred item scales up to 2x around its bottom centre, while the other items
            // stay at 1x.
            itemTransformer = ScaleTransformer.Builder()
                    .setMinScale(1.0f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.BOTTOM)
                    .setMaxScale(2.0f)
                    .build()
            // Starts on position 1, the camera icon, which matches the initial value of
            // selectedModePosition.
            scrollToPosition(defaultIndex + 1)
        }
        // The six controls all get a CameraControlListener with this fragment and differ only in
        // the integer passed, 0 to 5.
        requireView().findViewById<ImageView>(R.id.closeImageView).setOnClickListener(CameraControlListener (0, this))

        requireView().findViewById<ImageView>(R.id.flipCameraImageView).setOnClickListener(CameraControlListener (1, this))
        requireView().findViewById<ImageView>(R.id.flashImageView).setOnClickListener(CameraControlListener (2, this))
        requireView().findViewById<ImageView>(R.id.galleryImageView).setOnClickListener(CameraControlListener (3, this))
        requireView().findViewById<FrameLayout>(R.id.canvasTextViewContainer).setOnClickListener(CameraControlListener (4, this))
        requireView().findViewById<MaterialButton>(R.id.canvasNextButton).setOnClickListener(CameraControlListener (5, this))
        // Show the most recent gallery image as the gallery button's thumbnail
        try {
            // Any exception in this block is swallowed by the empty catch, and the button keeps
            // its image from the layout.
            val contentResolver = requireContext().contentResolver
            // Sorted by DATE_TAKEN descending, so moveToFirst lands on the newest image.
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.MIME_TYPE)
            val cursor: Cursor? = contentResolver.query(
                    uri,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC")
            cursor?.let {
                if (cursor.moveToFirst()) {
                    // Index 1 is DATA, the file path, by the order of the projection above; the
                    // value may be null, hence the let.
                    val imageLocation = cursor.getString(1)
                    imageLocation?.let {
                        val imageFile = File(imageLocation)
                        if (imageFile.exists()) {
                            // Decoded at full size straight from the path.
                            val bm = BitmapFactory.decodeFile(imageLocation)
                            requireView().findViewById<ImageView>(R.id.galleryImageView)?.setImageBitmap(bm)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // 22 backgrounds, bg_canvas_0 to bg_canvas_21. Each is wrapped as a LocalCanvasResponse
        // whose id is its list index as a string, "0" to "21". CanvasImageLoader receives this
        // fragment.
        storyCanvasAdapter = StoryCanvasAdapter(listOf(R.drawable.bg_canvas_0, R.drawable.bg_canvas_1, R.drawable.bg_canvas_2,
                R.drawable.bg_canvas_3, R.drawable.bg_canvas_4, R.drawable.bg_canvas_5,
                R.drawable.bg_canvas_6, R.drawable.bg_canvas_7, R.drawable.bg_canvas_8,
                R.drawable.bg_canvas_9, R.drawable.bg_canvas_10, R.drawable.bg_canvas_11,
                R.drawable.bg_canvas_12, R.drawable.bg_canvas_13, R.drawable.bg_canvas_14,
                R.drawable.bg_canvas_15, R.drawable.bg_canvas_16, R.drawable.bg_canvas_17,
                R.drawable.bg_canvas_18, R.drawable.bg_canvas_19, R.drawable.bg_canvas_20,
                R.drawable.bg_canvas_21).mapIndexed { i, v -> LocalCanvasResponse("$i", v) }, CanvasImageLoader(this))

        requireView().findViewById<RecyclerView>(R.id.canvasRecyclerView).adapter = storyCanvasAdapter
        // Taps on the text-image container go to CanvasTextToggleListener.
        requireView().findViewById<LinearLayout>(R.id.canvasTextImageContainer).setOnClickListener(CanvasTextToggleListener (this))


        // One swatch per entry in ColorPalette.colors; picks go to CanvasTextColorSetter.
        requireView().findViewById<RecyclerView>(R.id.canvasTextColorRecyclerView).adapter = ColorPickerAdapter(ColorPalette.colors, CanvasTextColorSetter(this))

        // Touches on the preview feed this detector. A double tap clicks the flip button, so it
        // runs the same CameraControlListener(1) path as tapping that button.
        val gestureDetector = GestureDetector(requireContext(), CameraDoubleTapListener(this))
        requireView().findViewById<CameraView>(R.id.cameraView).setOnTouchListener(CameraTouchListener(gestureDetector))


        // Hint bubble pointing down at the mode strip, 60% of the width wide and 70 tall, anchored
        // below the strip.
        tooltipBalloon = createBalloon(requireContext()) {
            setArrowSize(10)
            setArrowOrientation(ArrowOrientation.BOTTOM)
            setWidthRatio(0.6f)
            setHeight(70)
            setArrowPosition(0.5f)
            setCornerRadius(4f)
            setAlpha(0.8f)
            setText("\u092f\u0939\u093e\u0901 \u0938\u0947 \u0932\u0947\u092b\u094d\u091f \u0930\u093e\u0907\u091f \u0938\u094d\u0935\u093e\u0907\u092a \u0915\u0930\u0947\u0902\u0964")
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(24f)
            setPadding(2)
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_red))
            setBalloonAnimation(BalloonAnimation.ELASTIC)
            setLifecycleOwner(viewLifecycleOwner)
            // Balloon stores its show count under this preference name. With setShowCounts(1) the
            // hint appears once and later show calls are skipped, until the app data is cleared.
            setPreferenceName("camera_tooltip")
            setShowCounts(1)
            setDismissWhenShowAgain(true)
            build()
        }.apply { showAlignBottom(requireView().findViewById<DiscreteScrollView>(R.id.storyModeRecyclerView)) }
        // Dismissed after 5000 ms on the main thread, in case the user has not closed it already.
        tooltipBalloon?.let {
            Handler(Looper.getMainLooper()).postDelayed({
                it.dismiss()
            }, 5000)
        }

    }

    /**
     * Starts at 1 to match the strip's initial scroll to defaultIndex + 1.
     */
    var selectedModePosition = 1
    /**
     * Created with the fragment, so it exists before onViewCreated sets its images and click
     * handler.
     */
    val storyModeAdapter = StoryModeAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles the photo picker's result. The first selected path becomes a Uri, its type is
     * guessed from the file-name extension, and images go on to handleChosenFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_CODE_PHOTO is the request code the photo picker is launched with. Only the first
        // path in KEY_SELECTED_MEDIA is used.
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK) {
                data?.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA)
                ?.firstOrNull()
                ?.let { selectedFilePath ->
                    val selectedFile = File(selectedFilePath)
                    // Below API 24 (N) a file Uri is built directly; from N on, a content Uri
                    // comes from FileProvider. getUriForFile throws for a path outside the
                    // provider's configured roots, and that becomes null here.
                    val selectedFileUri = try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                            Uri.fromFile(selectedFile)
                        else {
                            FileProvider.getUriForFile(requireContext(), "com.lordeza.app.provider", selectedFile)
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        null
                    }
                    when {
                        // Branches are checked top to bottom, so a null Uri is reported before the
                        // type is examined. A name without a recognised image or video extension
                        // falls through to the last branch.
                        selectedFileUri == null -> {
                            showToast("\u0907\u0938 \u092b\u093e\u0907\u0932 \u092e\u0947\u0902 \u0915\u0941\u091b \u0917\u095c\u092c\u095c \u0939\u0948\u0964 \u0915\u0943\u092a\u094d\u092f\u093e \u0905\u0928\u094d\u092f \u092b\u093e\u0907\u0932 \u091a\u0941\u0928\u0947\u0902\u0964")
                        }
                        URLConnection.guessContentTypeFromName(selectedFilePath)?.startsWith("image") == true -> {
                            // launchWhenResumed holds the work until the fragment is resumed,
                            // since this callback can arrive before it is.
                            lifecycleScope.launchWhenResumed {
                                handleChosenFile(selectedFile)
                            }
                        }
                        URLConnection.guessContentTypeFromName(selectedFilePath)?.startsWith("video") == true -> {
                            // Size in whole megabytes by integer division: 9,000,000 bytes / 1024
                            // = 8789, and 8789 / 1024 = 8, which passes. 9,500,000 bytes gives 9,
                            // which is rejected. A null length or any exception falls back to 100,
                            // which is over the limit.
                            val attachmentLengthMb = try {
                                requireContext().contentResolver.openAssetFileDescriptor(selectedFileUri, "r")?.length?.div(1024)?.div(1024)?.toInt()
                                        ?: 100
                            } catch (e: Exception) {
                                100
                            }
                            if (attachmentLengthMb > 8) {
                                showToast("\u0915\u0943\u092a\u092f\u093e 8 MB \u0938\u0947 \u0915\u092e \u0915\u0940 \u092b\u093e\u0907\u0932 \u0905\u092a\u0932\u094b\u0921 \u0915\u0930\u0947\u0902\u0964 ")
                            } else {
                                val videoFile = File(selectedFilePath)
                            }
                        }
                        else -> {
                            showToast("\u0907\u0938 \u092b\u093e\u0907\u0932 \u0915\u094b \u0932\u094b\u0921 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0938\u092e\u0938\u094d\u092f\u093e \u0939\u0948\u0964 \u0915\u0943\u092a\u092f\u093e \u0926\u0942\u0938\u0930\u0940 \u092b\u093e\u0907\u0932 \u091a\u0941\u0928\u0947\u0902\u0964")
                        }
                    }
                }
            }
        }
    }

    /**
     * Only inflates the layout; all wiring happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_camera, container, false)
    }

    /**
     * true hides the background picker, text container, close icon, Next button and colour row,
     * and hides the cursor, so a capture shows only the canvas content; false shows them again.
     */
    fun setCanvasMode(isCapturing: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.canvasRecyclerView).visibility = if (!isCapturing) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.canvasTextViewContainer).visibility = if (!isCapturing) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.closeImageView).visibility = if (!isCapturing) View.VISIBLE else View.GONE
        requireView().findViewById<EditText>(R.id.canvasEditText).isCursorVisible = !isCapturing
        requireView().findViewById<MaterialButton>(R.id.canvasNextButton).visibility = if (!isCapturing) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.canvasTextColorContainer).visibility = if (isCapturing) View.GONE else View.VISIBLE
    }

    /** Views by id for CameraControlListener, which reads them the way synthetic accessors did. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)
}
