package com.lordeza.app.util

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The discover screen's pull-to-refresh layout; callers use only the SwipeRefreshLayout API
 * (isRefreshing, isEnabled, setOnRefreshListener).
 */
class CustomSwipeToRefresh @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs)
