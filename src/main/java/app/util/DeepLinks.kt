package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lordeza.app.home.HomeActivity
import com.lordeza.app.login.LoginActivity
import java.util.concurrent.Executor
import k.m.a.d.l.f0

object DeepLinks {

    /**
     * Built lazily on first use and reused for every link. Preferences are read only at that
     * moment.
     */
    val factory by lazy(InviteParamsFactory)
    val session = AppPrefs

    /**
     * Builds an invite link carrying the current accessId. onDeepLinkReady is called
     * asynchronously on success and never on failure.
     */
    fun createInviteLink(onDeepLinkReady: (String) -> Unit) {
        val parameters = Uri.Builder()
            .scheme("https")
            .authority("share.example")
            .appendPath("invite")
            .appendQueryParameter("invitedBy", session.accessId)
        k.m.b.i.b.c().a().let { dynamicLinkBuilder ->
            dynamicLinkBuilder.c_3.putParcelable("link", parameters.build())
            dynamicLinkBuilder.b("links.example")
            k.m.b.c.c()
            val bundle = Bundle()
            val firebaseApp = k.m.b.c.c()
            firebaseApp.a()
            bundle.putString("apn", firebaseApp.a_4.packageName)
            dynamicLinkBuilder.c_3.putAll(bundle)
            dynamicLinkBuilder.c_3.putAll(factory.a)
            k.m.b.i.e.f.d(dynamicLinkBuilder.b)
            val dynamicLink = k.m.b.i.a(dynamicLinkBuilder.b)
            k.m.b.i.b.c().a().let { linkBuilder ->
                linkBuilder.b.putParcelable("dynamicLink", dynamicLink.a())
                val task = linkBuilder.a() as f0<k.m.b.i.d>
                val executor: Executor = k.m.a.d.l.k_2.a
                // Success and failure listeners share one executor. Because the failure listener
                // drops the error, the caller hears nothing when link creation fails.
                task.f(executor, k.m.a.d.l.f<k.m.b.i.d> { result ->
                    onDeepLinkReady(result.i().toString())
                })
                task.d(executor, InviteLinkFailureListener)
            }
        }
    }

    /**
     * Same flow as the invite link, with contentId added as one path segment. appendPath encodes
     * it, so "a/b" becomes "a%2Fb" rather than two segments.
     */
    fun createContentLink(contentId: String, onDeepLinkReady: (String) -> Unit) {
        val parameters = Uri.Builder()
            .scheme("https")
            .authority("share.example")
            .appendPath("content")
            .appendPath(contentId)
            .appendQueryParameter("invitedBy", session.accessId)
        k.m.b.i.b.c().a().let { dynamicLinkBuilder ->
            dynamicLinkBuilder.c_3.putParcelable("link", parameters.build())
            dynamicLinkBuilder.b("links.example")
            k.m.b.c.c()
            val bundle = Bundle()
            val firebaseApp = k.m.b.c.c()
            firebaseApp.a()
            bundle.putString("apn", firebaseApp.a_4.packageName)
            dynamicLinkBuilder.c_3.putAll(bundle)
            dynamicLinkBuilder.c_3.putAll(factory.a)
            k.m.b.i.e.f.d(dynamicLinkBuilder.b)
            val dynamicLink = k.m.b.i.a(dynamicLinkBuilder.b)
            k.m.b.i.b.c().a().let { linkBuilder ->
                linkBuilder.b.putParcelable("dynamicLink", dynamicLink.a())
                val task = linkBuilder.a() as f0<k.m.b.i.d>
                val executor: Executor = k.m.a.d.l.k_2.a
                task.f(executor, k.m.a.d.l.f<k.m.b.i.d> { result ->
                    onDeepLinkReady(result.i().toString())
                })
                task.d(executor, ContentLinkFailureListener)
            }
        }
    }

    /**
     * Picks the start screen from the login flag as it stands at call time.
     */
    fun openHomeOrLogin(context: Context) {
        if (session.isUserLoggedIn) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
