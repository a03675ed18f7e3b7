/*
 * Turns a JSON payload into an activity launch. navigate stores the context it is given in
 * appContext, which openSplashScreen and createHomeIntent then read, so calling either before
 * navigate fails on the uninitialized lateinit property unless appContext was set. A null payload
 * or a logged-out user goes to the splash screen. Otherwise the first matching key in the when
 * block picks the screen. Most keys open HomeActivity carrying the key as an extra, while invite,
 * coin and play_video start HomeActivity and the target together so back returns home.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lordeza.app.coin.CoinActivity
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.invite.InviteActivity
import com.lordeza.app.splash.SplashActivity
import com.lordeza.app.video.VideoPreviewActivity
import org.json.JSONObject

object DeepLinkNavigator {
    lateinit var appContext: Context
    private val prefs = AppPrefs

    @JvmStatic
    fun openSplashScreen() {
        val intent = Intent(appContext, SplashActivity::class.java)
        // REORDER_TO_FRONT brings an existing SplashActivity in the task to the front instead of
        // stacking a second one. NEW_TASK is needed because appContext may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        appContext.startActivity(intent)
    }

    @JvmStatic
    fun navigate(context: Context, data: JSONObject?) {
        appContext = context
        if (data == null || prefs.isUserLoggedIn.not()) {
            openSplashScreen()
            return;
        }

        when {
            // Branches are tried top to bottom and only the first matching key acts, so a payload
            // holding both "id" and "coin" opens home with the id.
            data.has("id") -> {
                val homeIntent = createHomeIntent()
                // optString hands any value over as text, so {"id": 42} puts the extra "42".
                homeIntent.putExtra("id", data.optString("id"))
                context.startActivity(homeIntent)
            }
            data.has("invite") -> {
                val homeIntent = createHomeIntent()
                val inviteIntent = Intent(context, InviteActivity::class.java)
                inviteIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // startActivities puts HomeActivity under InviteActivity, so leaving the invite
                // screen lands on home.
                context.startActivities(arrayOf(homeIntent, inviteIntent))
            }

            data.has("coin") -> {
                // optInt falls back to 0 when the value cannot be read as a number. For example,
                // {"coin": 2} sends move_to 2, while {"coin": "x"} sends 0.
                val coinPageToMove = data.optInt("coin", 0)
                val coinIntent = Intent(context, CoinActivity::class.java)
                coinIntent.putExtra("move_to", coinPageToMove)
                coinIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                context.startActivities(arrayOf(createHomeIntent(), coinIntent))
            }
            data.has("external_url") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("external_url", data.getString("external_url"))
                context.startActivity(homeIntent)
            }
            data.has("discover") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("discover", true)
                context.startActivity(homeIntent)
            }
            data.has("podcast") || data.has("podcasts") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("podcast", true)
                context.startActivity(homeIntent)
            }
            data.has("podcasts") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("podcasts", true)
                context.startActivity(homeIntent)
            }
            data.has("create") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("create", true)
                context.startActivity(homeIntent)
            }
            data.has("category_id") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("category_id", data.optString("category_id"))
                context.startActivity(homeIntent)
            }
            data.has("user_id") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("user_id", data.optString("user_id"))
                context.startActivity(homeIntent)
            }
            data.has("edit_profile") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("edit_profile", true)
                context.startActivity(homeIntent)
            }
            data.has("live") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("live", true)
                context.startActivity(homeIntent)
            }
            data.has("live_id") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("live_id", data.optString("live_id"))
                context.startActivity(homeIntent)
            }
            data.has("podcast_album_id") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("podcast_album_id", data.getString("podcast_album_id"))
                context.startActivity(homeIntent)
            }
            data.has("id") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("id", true)
                context.startActivity(homeIntent)
            }
            data.has("invite") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("invite", true)
                context.startActivity(homeIntent)
            }
            data.has("notification_screen") -> {
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("notification_screen", true)
                context.startActivity(homeIntent)
            }

            data.has("category_page") -> {
                val slug = data.optString("category_page")
                val homeIntent = createHomeIntent()
                homeIntent.putExtra("category_page", slug)
                context.startActivity(homeIntent)
            }
            data.has("play_video") -> {
                val videoUrl = data.optString("play_video")
                val videoUri = Uri.parse(videoUrl)
                val videoIntent = VideoPreviewActivity.createIntent(context, videoUri)
                videoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // The preview is stacked on a fresh home intent, so back from the video screen
                // returns to HomeActivity.
                appContext.startActivities(arrayOf(createHomeIntent(), videoIntent))
            }
            else -> {
                // A payload with none of the known keys, including an empty one, falls back to the
                // splash screen just like a logged-out user.
                openSplashScreen()
            }
        }
    }

    @JvmStatic
    fun createHomeIntent(): Intent {
        val homeIntent = Intent(appContext, HomeActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity: screens above it close, and
        // it receives the extras through onNewIntent instead of being recreated. NEW_TASK allows
        // launching from a non-Activity context.
        homeIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return homeIntent
    }

}
