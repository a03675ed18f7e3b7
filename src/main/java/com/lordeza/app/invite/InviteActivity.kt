/*
 * Shows the invite screen: a shimmer placeholder until the banner image loads, a searchable
 * contacts list that needs READ_CONTACTS, and three share buttons for WhatsApp, SMS and other
 * apps. Banner and contact loading run as coroutines started once the activity is resumed, and the
 * Glide RequestListener callbacks implemented here reveal the content whether the banner loads or
 * fails. Without contacts access a bottom dialog asks for it, and the answer returns through
 * onRequestPermissionsResult, which re-runs the check. The search menu item filters the adapter's
 * displayItems into items and animates the header out and back in.
 */
package com.lordeza.app.invite

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lordeza.app.R
import app.invite.contacts.BannerLoadCoroutine
import app.invite.contacts.InviteAdapter
import app.invite.contacts.InvitePojo
import app.invite.contacts.PermissionClickListener
import app.invite.contacts.SetupContactsCoroutine
import app.invite.contacts.WindowFlagsRunnable
import app.share.BaseActivity
import app.share.logParams
import app.share.setGone
import app.share.setInvisible
import app.share.setVisible
import app.util.InviteSharer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synnapps.carouselview.CarouselView

class InviteActivity : BaseActivity(), RequestListener<Drawable> {

    var contactsAdapter: InviteAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        analyticsHelper.logScreen(this,"Invite")
        // Starts in the loading state, with the list, share options, carousel and divider
        // invisible and the shimmer shown, until a banner callback calls showContent(true).
        showContent(false)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        checkContactsPermission()

        // launchWhenResumed suspends this work whenever the activity is not resumed, so banners
        // load only while the screen is in front.
        lifecycleScope.launchWhenResumed { BannerLoadCoroutine(this@InviteActivity).loadBanners() }
        findViewById<ImageView>(R.id.backButton).setOnClickListener{ finish() }

        // Each share button first goes through the storage permission check, passing its own share
        // target.
        findViewById<LinearLayout>(R.id.whatsAppContainer)
            .setOnClickListener{ requestStoragePermission(this, InviteSharer.ShareTarget.WHATSAPP) }

        findViewById<LinearLayout>(R.id.SMSContainer)
            .setOnClickListener{ requestStoragePermission(this, InviteSharer.ShareTarget.SMS) }

        findViewById<LinearLayout>(R.id.othersContainer)
            .setOnClickListener{ requestStoragePermission(this, InviteSharer.ShareTarget.OTHERS) }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun checkContactsPermission(){
        // all returns true only when every listed permission is granted; here the list holds just
        // READ_CONTACTS.
        val granted = arrayOf(Manifest.permission.READ_CONTACTS).all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        if(granted) {
            findViewById<FrameLayout>(R.id.blurContacts).setGone()

            // Contacts load only on the granted path, after the blur overlay over the list has
            // been hidden.
            lifecycleScope.launchWhenResumed { SetupContactsCoroutine(this@InviteActivity).setupContacts() }
        } else {
            findViewById<FrameLayout>(R.id.blurContacts).setVisible()

            val layout = LayoutInflater.from(this)
                .inflate(R.layout.permissions_dialog_layout,null)
            val permissionDialog = Dialog(this)
            // A transparent window background means only the inflated layout is drawn, not the
            // default dialog frame.
            permissionDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            permissionDialog.setContentView(layout)
            permissionDialog.window?.run {
                val layoutParams = attributes
                layoutParams.gravity = Gravity.BOTTOM
                // Clears FLAG_DIM_BEHIND by and-ing with its inverse, so the screen behind the
                // bottom-anchored dialog is not darkened while every other flag is kept.
                layoutParams.flags = layoutParams.flags.and(WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv())
                attributes = layoutParams
                permissionDialog.setCanceledOnTouchOutside(false)
                // The handler posts to the current thread's looper, so this runnable runs only
                // after this method, including show() below, has returned.
                Handler().post(WindowFlagsRunnable(permissionDialog))
                val permissionButton = layout.findViewById<Button>(R.id.permissionButton)
                permissionButton.setOnClickListener(
                    PermissionClickListener(
                        this@InviteActivity,
                        permissionDialog
                    )
                )
                permissionDialog.show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the contacts request (code 2, PermissionClickListener) is answered here. Either
        // branch re-runs the contacts check, which hides the blur and loads contacts if granted,
        // or shows the dialog again if not.
        if (requestCode != 2) return
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED))
            checkContactsPermission()
        else {
            checkContactsPermission()
            // shouldShowRequestPermissionRationale exists from API 23; when it returns false after
            // a denial, the user is sent to this package's system details page to grant the
            // permission there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // ACTION_APPLICATION_DETAILS_SETTINGS reads the package name from this
                    // "package:" URI to choose which app's page to open.
                    val uri = Uri.fromParts(
                        "package",
                        "com.lordeza.app",
                        null
                    )
                    intent.data = uri
                    // If no activity can handle the intent, the exception is recorded in
                    // Crashlytics rather than crashing the screen.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    /**
     * Called with false from onCreate and with true from both Glide callbacks, so the content
     * appears exactly when the banner load finishes either way.
     */
    fun showContent(isLoaded: Boolean){
        if(isLoaded) {
            findViewById<ShimmerFrameLayout>(R.id.inviteShimmer).setGone()
            findViewById<RecyclerView>(R.id.inviteRecyclerView).setVisible()
            findViewById<View>(R.id.inviteSharingOptions).setVisible()
            findViewById<CarouselView>(R.id.carouselView).setVisible()
            findViewById<View>(R.id.divider).setVisible()
        }else{
            findViewById<RecyclerView>(R.id.inviteRecyclerView).setInvisible()
            findViewById<View>(R.id.inviteSharingOptions).setInvisible()
            findViewById<CarouselView>(R.id.carouselView).setInvisible()
            findViewById<View>(R.id.divider).setInvisible()
            findViewById<ShimmerFrameLayout>(R.id.inviteShimmer).setVisible()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val item = menu?.findItem(R.id.action_search)
        val searchView  = item?.actionView as androidx.appcompat.widget.SearchView
        // Both limits set to Int.MAX_VALUE make the expanded SearchView stretch across the full
        // toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.minimumWidth = Int.MAX_VALUE

        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {

                // Slides the header up by its own height while fading it out; only when that
                // animation ends are the carousel, share options and divider removed from the
                // layout and the list's translation reset to 0.
                findViewById<AppBarLayout>(R.id.inviteGlamourLayout).animate()
                    .translationY(-findViewById<AppBarLayout>(R.id.inviteGlamourLayout).height.toFloat())
                    .alpha(0.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            findViewById<CarouselView>(R.id.carouselView).setGone()
                            findViewById<View>(R.id.inviteSharingOptions).setGone()
                            findViewById<RecyclerView>(R.id.inviteRecyclerView).animate().translationY(0f)
                            findViewById<View>(R.id.divider).setGone()
                        }
                    })
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                (findViewById<RecyclerView>(R.id.inviteRecyclerView)?.adapter as? InviteAdapter)?.let {
                    it.items = it.displayItems.toList()
                }

                // Reverses the expand animation and brings the hidden views back once the header
                // is fully shown again.
                findViewById<AppBarLayout>(R.id.inviteGlamourLayout).animate().translationY(0.0f).alpha(1.0f).setListener(object :
                    AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        findViewById<CarouselView>(R.id.carouselView).setVisible()
                        findViewById<View>(R.id.inviteSharingOptions).setVisible()
                        findViewById<RecyclerView>(R.id.inviteRecyclerView).animate().translationY(0f)
                        findViewById<View>(R.id.divider).setVisible()
                    }
                })
                return true
            }
        })

        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                (findViewById<RecyclerView>(R.id.inviteRecyclerView)?.adapter as? InviteAdapter)?.run {
                    val query = newText.orEmpty()
                    synchronized(this) {
                        // Case-insensitive match on the contact name
                        val filtered = displayItems.filter {
                            // Both sides are lowercased before contains, so the query "AN" keeps
                            // "Tangerine" and drops "Plum"; a null or empty query keeps every
                            // contact.
                            it.name.lowercase().contains(query.lowercase())
                        }
                        items = filtered
                        notifyDataSetChanged()
                    }
                }
                // Jumps back to the top after each change so the first match is in view; returning
                // false leaves default handling to the SearchView.
                findViewById<RecyclerView>(R.id.inviteRecyclerView).scrollToPosition(0)
                return false
            }

            // Submit is consumed and does nothing more, since filtering already happens on every
            // text change.
            override fun onQueryTextSubmit(query: String?): Boolean = true
        })

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true tells Glide the listener handled the failure, so Glide does not pass it on to
     * the target itself.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        showContent(true)
        logParams("failed")
        return true
    }

    /**
     * Returning true here likewise stops Glide from setting the drawable on the target.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        showContent(true)
        logParams("Loaded")
        return true
    }

    companion object{
        /**
         * Shares only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it requests it
         * with code 1, which onRequestPermissionsResult ignores, so after granting the user taps
         * the button again to share.
         */
        private fun requestStoragePermission(
            activity: Activity,
            shareTarget: InviteSharer.ShareTarget
        ) {
            val storagePermission= arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if(storagePermission.all {
                    (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, it))
                }) {
                InviteSharer.shareInvite(
                    activity,
                    shareTarget,
                    InvitePojo("", "", "")
                )
            } else {
                activity.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        }
    }
}
