/*
 * Opens a birthday date picker preset to today and gives BirthdaySetListener that same date as the
 * latest one allowed. After showing the dialog, it finds the platform's internal day, month and
 * year NumberPicker views by resource name and passes each one to the activity's setDividerColor.
 */
package app.profile.ui

import android.app.DatePickerDialog
import android.content.res.Resources
import android.view.View
import android.widget.NumberPicker
import com.lordeza.app.profile.EditProfileActivity
import java.util.Calendar

class BirthdayClickListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.let {
            // Get Current Date
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            // Calendar months are zero-based like DatePickerDialog's, so the value is passed
            // unchanged; BirthdaySetListener adds one when formatting.
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            val dateSetListener = BirthdaySetListener(it, year, month, day)
            val datePickerDialog = DatePickerDialog(it, dateSetListener, year, month, day)
            datePickerDialog.setTitle("Select Birthday")
            datePickerDialog.setCancelable(true)
            datePickerDialog.show()

            // Access the default Date picker date nodes like day, month, year
            val system = Resources.getSystem()
            val dayId = system.getIdentifier("day", "id", "android")
            val monthId = system.getIdentifier("month", "id", "android")
            val yearId = system.getIdentifier("year", "id", "android")

            // as? gives null when no such view exists or the view is not a NumberPicker, so
            // setDividerColor may receive null.
            val dayPicker = datePickerDialog.datePicker.findViewById<View>(dayId) as? NumberPicker
            val monthPicker = datePickerDialog.datePicker.findViewById<View>(monthId) as? NumberPicker
            val yearPicker = datePickerDialog.datePicker.findViewById<View>(yearId) as? NumberPicker

            // Set divider color
            it.setDividerColor(dayPicker)
            it.setDividerColor(monthPicker)
            it.setDividerColor(yearPicker)
        }
    }
}
