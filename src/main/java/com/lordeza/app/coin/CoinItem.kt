package com.lordeza.app.coin

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lordeza.app.R

/**
 * One row of the invite wallet (WalletUiObserver): an icon, a title and an action text; a tap on
 * the row runs the given listener.
 */
class CoinItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.coin_item_view, this, true)
    }

    fun bind(iconRes: Int, title: String, action: String, onClick: View.OnClickListener) {
        findViewById<ImageView>(R.id.coinItemIcon).setImageResource(iconRes)
        findViewById<TextView>(R.id.coinItemTitle).text = title
        findViewById<TextView>(R.id.coinItemAction).text = action
        setOnClickListener(onClick)
    }
}
