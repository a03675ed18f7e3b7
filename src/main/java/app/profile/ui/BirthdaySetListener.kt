/*
 * Validates the date picked in the birthday dialog and, if it is accepted, writes it as the
 * profile's dob string and rebinds the profile UI.
 */
package app.profile.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.lordeza.app.profile.EditProfileActivity

class BirthdaySetListener constructor(
    private val activity: EditProfileActivity,
    private val initialYear: Int,
    private val initialMonth: Int,
    private val initialDay: Int
): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Check if the selected date is newer than the current one
        if (year > initialYear) {
            activity.showText("कृपया पुरानी तिथि अर्जित करें।")
            return
        }
        if (year == initialYear) {
            if (month > initialMonth) {
                activity.showText("कृपया पुरानी तिथि अर्जित करें।")
                return
            } else {
                if (month == initialMonth) {
                    if (day > initialDay) {
                        activity.showText("कृपया पुरानी तिथि अर्जित करें।")
                        return
                    }
                }
            }
        }

        // Months arrive zero-based, so one is added, and month and day are padded to two digits:
        // month 2 and day 5 give "-03-05".
        var bMonth = (month + 1).toString()
        if (bMonth.length == 1) {
            bMonth = "0$bMonth"
        }
        var bDay = day.toString()
        if (bDay.length == 1) {
            bDay = "0$bDay"
        }
        val bYear = year.toString()
        activity.profileResponse.dob = "$bYear-$bMonth-$bDay"
        activity.bindProfile(activity.profileResponse)
    }
}
