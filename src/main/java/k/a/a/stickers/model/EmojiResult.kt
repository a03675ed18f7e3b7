/*
 * Wraps one emoji string as an item for the sticker grid.
 */
package k.a.a.stickers.model

data class EmojiResult(val emoji: String) : ResultItem()
