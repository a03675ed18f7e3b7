package com.lordeza.app.camera

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import app.camera.CameraPagerAdapter
import app.camera.StoryCameraFragment
import app.share.BaseActivity
import app.unsplash.UnsplashFragment
import com.lordeza.app.R

/**
 * Picks the cover picture of an upload: page 0 is the story camera (photo or text canvas), page 1
 * the stock images. Each source leaves its bitmap in PreviewModeHolder.mode and finishes this
 * activity with RESULT_OK.
 */
class CameraActivity : BaseActivity(), CameraPagerAdapter.ToggleListener {

    private lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is StoryCameraFragment -> fragment.resultCallback = this
                is UnsplashFragment -> fragment.callback = this
            }
        }
        viewPager = findViewById(R.id.viewPager)
        viewPager.adapter = CameraPagerAdapter(this)
    }

    /** true shows the stock images, false the camera. */
    override fun onToggled(enabled: Boolean) {
        viewPager.currentItem = if (enabled) 1 else 0
    }
}
