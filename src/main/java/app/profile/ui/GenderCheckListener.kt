/*
 * Records the radio group's selection as the profile's gender by comparing checkedId with the ids
 * of the male and female buttons found in the activity. Any other id, such as -1 when the
 * selection is cleared, leaves gender as it was.
 */
package app.profile.ui

import android.widget.RadioButton
import android.widget.RadioGroup
import app.follow2.Gender
import com.lordeza.app.R
import com.lordeza.app.profile.EditProfileActivity

class GenderCheckListener(private val activity: EditProfileActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            activity.findViewById<RadioButton>(R.id.maleRadioButton).id -> {
                activity.profileResponse.gender = Gender("M","male")
            }
            activity.findViewById<RadioButton>(R.id.femaleRadioButton).id -> {
                activity.profileResponse.gender = Gender("F","female")
            }
        }
    }
}
