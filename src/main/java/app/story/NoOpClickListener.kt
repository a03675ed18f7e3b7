/*
 * A single shared click listener that ignores every click.
 */
package app.story

import android.view.View

object NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
