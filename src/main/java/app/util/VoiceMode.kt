/*
 * Lists the two voice modes, hands-free and normal.
 */
package app.util

enum class VoiceMode {
    HANDS_FREE,
    NORMAL
}
