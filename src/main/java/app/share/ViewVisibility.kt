package app.share

import android.view.View

// Plain-call forms of the View visibility helpers in AppUtilsKt.kt, for callers that pass the view.
fun setVisible(view: View) = view.setVisible()

fun setInvisible(view: View) = view.setInvisible()

fun setGone(view: View) = view.setGone()
