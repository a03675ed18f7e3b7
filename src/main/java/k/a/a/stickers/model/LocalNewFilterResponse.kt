/*
 * Pairs a read-only name with an Int drawable; fixed once built.
 */
package k.a.a.stickers.model

data class LocalNewFilterResponse(val name: String, val drawable: Int)
