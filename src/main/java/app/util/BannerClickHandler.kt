/*
 * Turns a tap on a carousel banner into navigation. The carousel passes the tapped position, and
 * the handler looks up that banner in its list and branches on the banner's redirect code. The
 * code opens a profile, a single content item, an external link, a category or a live topic. Most
 * branches also log one named event to both Amplitude and Flurry. The live-topic branch logs
 * nothing and first checks recording and storage permissions.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.banner.model.BannerResult
import com.lordeza.app.discover.newdiscover.CategoryDetailActivity
import com.lordeza.app.fullscreen.FullScreenMusicActivity
import com.lordeza.app.live.IndividualLiveTopicActivity
import com.lordeza.app.profile.activity.ProfileActivity
import app.share.toast
import androidx.core.content.ContextCompat
import com.amplitude.api.Amplitude
import com.flurry.android.FlurryAgent
import com.synnapps.carouselview.ImageClickListener

/**
 * The list order must match the carousel's page order, because onClick indexes it by position. An
 * index past the end throws IndexOutOfBoundsException.
 */
class BannerClickHandler(
    private val items: List<BannerResult>,
    private val context: Context
) : ImageClickListener {

    override fun onClick(i: Int) {
        val bannerResult = items[i]
        // Redirect codes outside 0 to 4 match no branch, so the tap does nothing and nothing is
        // logged.
        when (bannerResult.redirect) {
            0 -> {
                // A null redirectId becomes an empty string rather than failing, so the profile
                // screen still opens, with an empty id.
                val intent = ProfileActivity.createIntent(context, bannerResult.redirectId.orEmpty())
                // NEW_TASK lets the start succeed from a non-Activity context. REORDER_TO_FRONT
                // brings an already running profile screen forward instead of stacking another
                // copy.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                context.startActivity(intent)
                Amplitude.getInstance().logEvent("Banner Click: User Profile")
                FlurryAgent.logEvent("Banner Click: User Profile")
            }
            1 -> {
                context.startActivity(
                    FullScreenMusicActivity.createSingleContentIntent(
                        context,
                        bannerResult.redirectId.orEmpty()
                    )
                )
                Amplitude.getInstance().logEvent("Banner Click: Content")
                FlurryAgent.logEvent("Banner Click: Content")
            }

            2 -> {
                val download = bannerResult.link
                // A null or empty link skips both the launch and the logging.
                download?.let {
                    if (it.isNotEmpty()) {
                        try {
                            // ACTION_VIEW lets the system pick a handler for the parsed link. When
                            // no installed app can handle it, the exception is swallowed and the
                            // click is still logged below.
                            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(it)))
                        } catch (unused: ActivityNotFoundException) {
                        }
                        Amplitude.getInstance().logEvent("Banner Click: Link")
                        FlurryAgent.logEvent("Banner Click: Link")
                    }
                }
            }

            3 -> {
                // Unlike the other branches, the events here are logged before the screen starts.
                Amplitude.getInstance().logEvent("Banner Click: Category")
                FlurryAgent.logEvent("Banner Click: Category")
                context.startActivity(
                    CategoryDetailActivity.createIntent(
                        context,
                        bannerResult.redirectId.orEmpty()
                    )
                )
            }

            4 -> {
                // A banner without a liveTopic ignores the tap.
                bannerResult.liveTopic?.let {
                    val permissions = arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    // Both permissions must be granted to open the topic. The all call stops at
                    // the first denied permission.
                    val allGranted = permissions.all {
                        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                    }
                    if (allGranted) {
                        // Passes the topic's name and id as the title and id extras.
                        val intent2 =
                            Intent(this.context, IndividualLiveTopicActivity::class.java).apply {
                                putExtra("title", it.name)
                                putExtra("id", it.id)
                            }
                        this.context.startActivity(intent2)
                    } else {
                        context.toast("कृपया अनुमति दे")
                        // Only an Activity or a Fragment can request permissions here. Any other
                        // context gets the toast alone. Request code 100 tags the result.
                        when (val target: Any = context) {
                            is Activity -> {
                                // The result, tagged with code 100, goes to that Activity's
                                // onRequestPermissionsResult. This handler does nothing further
                                // after the request, so the topic is not opened here.
                                target.requestPermissions(permissions, 100)
                            }

                            is androidx.fragment.app.Fragment -> {
                                target.requestPermissions(permissions, 100)
                            }
                        }
                    }
                }
            }
        }
    }
}
