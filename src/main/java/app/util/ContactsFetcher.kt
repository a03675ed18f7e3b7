/*
 * Reads every phone row from the contacts provider, sorted by display name, and maps each to an
 * InvitePojo with the name, the number and an empty third field. A contact with several numbers
 * produces several entries.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import app.invite.contacts.InvitePojo

class ContactsFetcher(private val context: Context) {
    fun getAllContacts(): List<InvitePojo> {
        val list = mutableListOf<InvitePojo>()
        val contentResolver: ContentResolver = context.contentResolver

        val projection = arrayOf (Phone.DISPLAY_NAME, Phone.NUMBER)

        // Sorting the contacts data
        val sortBy = Phone.DISPLAY_NAME + " ASC"

        // Creating the cursor to point to
        // the required contact
        val cursor = contentResolver.query(
            Phone.CONTENT_URI,
            projection,
            null,
            null,
            sortBy
        ) ?: return emptyList()

        // A null query result has already returned an empty list; a null column value becomes the
        // literal text "null".
        while (cursor.moveToNext()) {
            val number =
                cursor.getString(cursor.getColumnIndex(Phone.NUMBER)) ?: "null"
            val name =
                cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME))
                    ?: "null"

            list.add(InvitePojo(name, number, ""))
        }
        // The cursor is closed only after the loop finishes, so an exception inside it leaves it
        // open.
        cursor.close()

        return list
    }
}
