/*
 * Builds shareable Firebase Dynamic Links for an app invite or a single content item, and routes
 * to the home or login screen by login state. Each link method first builds the target https URI
 * with the current user's accessId as invitedBy. It then wraps that URI in a long dynamic link
 * with Android and social preview parameters, and asks Firebase to shorten it. Shortening is
 * asynchronous, so the caller's callback runs later on the main thread. It never runs if
 * shortening fails, because both failure listeners do nothing.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.login.LoginActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import java.util.concurrent.Executor

object DeepLinks {

    /**
     * Built on first use by InviteParamsFactory and then kept for the life of the process. Later
     * changes to the stored invite message or logo therefore do not reach new links.
     */
    val socialMetaTagParameters by lazy(InviteParamsFactory)
    val session = AppPrefs

    fun createInviteLink(onDeepLinkReady: (String) -> Unit) {
        // appendQueryParameter percent-encodes the accessId value.
        val parameters = Uri.Builder()
            .scheme("https")
            .authority("share.example")
            .appendPath("invite")
            .appendQueryParameter("invitedBy", session.accessId)
        FirebaseDynamicLinks.getInstance().createDynamicLink().let { dynamicLinkBuilder ->
            dynamicLinkBuilder.setLink(parameters.build())
            dynamicLinkBuilder.setDomainUriPrefix("https://links.example")
            // The no-argument AndroidParameters builder takes the package name from FirebaseApp.
            dynamicLinkBuilder.setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            dynamicLinkBuilder.setSocialMetaTagParameters(socialMetaTagParameters)
            // buildDynamicLink only composes the long URI locally. No network call happens until
            // buildShortDynamicLink.
            val dynamicLink = dynamicLinkBuilder.buildDynamicLink()
            // A fresh builder is enough for shortening, because every setting of the first builder
            // is already encoded in the long link's URI.
            FirebaseDynamicLinks.getInstance().createDynamicLink().let { linkBuilder ->
                linkBuilder.setLongLink(dynamicLink.uri)
                val task: Task<ShortDynamicLink> = linkBuilder.buildShortDynamicLink()
                // Both listeners run on the main thread, so onDeepLinkReady may update views
                // directly.
                val executor: Executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, OnSuccessListener<ShortDynamicLink> { result ->
                    onDeepLinkReady(result.shortLink.toString())
                })
                task.addOnFailureListener(executor, InviteLinkFailureListener)
            }
        }
    }

    fun createContentLink(contentId: String, onDeepLinkReady: (String) -> Unit) {
        val parameters = Uri.Builder()
            .scheme("https")
            .authority("share.example")
            .appendPath("content")
            .appendPath(contentId)
            .appendQueryParameter("invitedBy", session.accessId)
        FirebaseDynamicLinks.getInstance().createDynamicLink().let { dynamicLinkBuilder ->
            dynamicLinkBuilder.setLink(parameters.build())
            dynamicLinkBuilder.setDomainUriPrefix("https://links.example")
            // The no-argument AndroidParameters builder takes the package name from FirebaseApp.
            dynamicLinkBuilder.setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            dynamicLinkBuilder.setSocialMetaTagParameters(socialMetaTagParameters)
            val dynamicLink = dynamicLinkBuilder.buildDynamicLink()
            FirebaseDynamicLinks.getInstance().createDynamicLink().let { linkBuilder ->
                linkBuilder.setLongLink(dynamicLink.uri)
                val task: Task<ShortDynamicLink> = linkBuilder.buildShortDynamicLink()
                val executor: Executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor, OnSuccessListener<ShortDynamicLink> { result ->
                    onDeepLinkReady(result.shortLink.toString())
                })
                // Differs from createInviteLink only in the path and in this failure listener.
                task.addOnFailureListener(executor, ContentLinkFailureListener)
            }
        }
    }

    /**
     * Login state is read from AppPrefs at call time, and no intent flags are added to either
     * start.
     */
    fun openHomeOrLogin(context: Context) {
        if (session.isUserLoggedIn) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
