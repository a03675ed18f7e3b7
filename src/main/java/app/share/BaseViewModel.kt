/*
 * Gives every view model subclass protected access to the shared AppPrefs object.
 */
package app.share

import androidx.lifecycle.ViewModel
import app.util.AppPrefs

abstract class BaseViewModel : ViewModel() {
    protected val prefs = AppPrefs
}
