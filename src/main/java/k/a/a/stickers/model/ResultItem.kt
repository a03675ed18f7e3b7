/*
 * Open base type that lets emoji and sticker results share one list.
 */
package k.a.a.stickers.model

open class ResultItem
