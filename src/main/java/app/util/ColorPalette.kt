/*
 * Splits a comma-separated string of hex color codes into a shared list.
 */
package app.util

class ColorPalette {
    companion object {
        val colors = "#EC2020, #E1E517, #5ED625, #26BFBF, #233FD1, #9219CB, #A30F79, #A30F79, #CF1642, #6D067D, #FF7A00, #000000, #ffffff".split(
            ", "
        )
    }
}
