/*
 * Builds each row of a PowerMenu popup from a PopupPojo. It picks the icon and text by whether
 * creatorId equals AppPrefs.accessId and by the item's position value.
 */
package app.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.AppPrefs
import com.lordeza.app.R
import com.skydoves.powermenu.MenuBaseAdapter

class PopupAdapter : MenuBaseAdapter<PopupPojo>() {
    /**
     * A new row is inflated on every call and convertView is ignored. The filled row is then
     * passed to MenuBaseAdapter.getView as its convertView.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.popup_menu_self,
            viewGroup,
            false
        )
        // The cast throws ClassCastException if the list holds anything other than a PopupPojo.
        val popup = getItem(position) as PopupPojo

        val popupIcon = view.findViewById<ImageView>(R.id.popupIcon)
        val popupMessage = view.findViewById<TextView>(R.id.popupMessage)
        // For a matching creator, position 0 gives the edit-caption row and any other position
        // gives the delete row; for example, creatorId "u1" with accessId "u1" and position 1
        // shows the delete row.
        if (popup.creatorId == AppPrefs.accessId) {
            if (popup.position == 0) {
                popupIcon.setImageResource(R.drawable.ic_edit_caption)
                popupMessage.text = "कैप्शन एडिट करें"
            } else {
                popupIcon.setImageResource(R.drawable.ic_delete_post_icon)
                popupMessage.text = "पोस्ट डिलीट करें"
            }
        } else {
            if (popup.position == 0) {
                popupIcon.setImageResource(R.drawable.ic_report_user)
                popupMessage.text = popup.message + " को रिपोर्ट करें"
                // Displaying this row writes 1 into the item's totalCount in place of the default
                // 2.
                popup.totalCount = 1
            } else {
                popupIcon.setImageResource(R.drawable.ic_report_user)
                popupMessage.text = "इस पोस्ट को रिपोर्ट करें"
            }
        }
        return super.getView(position, view, viewGroup)
    }
}
