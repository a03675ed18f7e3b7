// Stand-in for the Kotlin Android Extensions accessors of layout fragment_story_image_preview (no Gradle plugin under Maven).
package kotlinx.android.synthetic.main.fragment_story_image_preview

/**
 * Each read runs requireView().findViewById anew, so a read while the fragment has no view throws
 * IllegalStateException, whereas the plugin's accessors cache found views per fragment and give
 * null without a view.
 */
val androidx.fragment.app.Fragment.photoEditorView: ja.burhanrashid52.photoeditor.PhotoEditorView get() = requireView().findViewById(com.lordeza.app.R.id.photoEditorView)
val androidx.fragment.app.Fragment.mainView: android.widget.FrameLayout get() = requireView().findViewById(com.lordeza.app.R.id.mainView)
val androidx.fragment.app.Fragment.filterText: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.filterText)
val androidx.fragment.app.Fragment.swipeView: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.swipeView)
val androidx.fragment.app.Fragment.storyEditingLayout: android.widget.LinearLayout get() = requireView().findViewById(com.lordeza.app.R.id.storyEditingLayout)
val androidx.fragment.app.Fragment.storyEditingInProgressLayout: android.widget.LinearLayout get() = requireView().findViewById(com.lordeza.app.R.id.storyEditingInProgressLayout)
val androidx.fragment.app.Fragment.colorPickerRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(com.lordeza.app.R.id.colorPickerRecyclerView)
val androidx.fragment.app.Fragment.postButton: com.google.android.material.button.MaterialButton get() = requireView().findViewById(com.lordeza.app.R.id.postButton)
val androidx.fragment.app.Fragment.closeImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.closeImageView)
val androidx.fragment.app.Fragment.undoImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.undoImageView)
val androidx.fragment.app.Fragment.redoImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.redoImageView)
val androidx.fragment.app.Fragment.scribbleImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.scribbleImageView)
val androidx.fragment.app.Fragment.textImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.textImageView)
val androidx.fragment.app.Fragment.stickersImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.stickersImageView)
val androidx.fragment.app.Fragment.downloadImageView: android.widget.ImageView get() = requireView().findViewById(com.lordeza.app.R.id.downloadImageView)
val androidx.fragment.app.Fragment.doneBtn: android.widget.TextView get() = requireView().findViewById(com.lordeza.app.R.id.doneBtn)
