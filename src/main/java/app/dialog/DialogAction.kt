/*
 * Three dialog button roles, each carrying a fixed integer from 0 to 2.
 */
package app.dialog

enum class DialogAction(val value: Int) {
    POSITIVE(value = 0),

    NEGATIVE(value = 1),

    NEUTRAL(value = 2);

    companion object
}
