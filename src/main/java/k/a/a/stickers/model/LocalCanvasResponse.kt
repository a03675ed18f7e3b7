/*
 * Pairs a name with an Int drawable; both fields can be reassigned.
 */
package k.a.a.stickers.model

data class LocalCanvasResponse(var name: String, var drawable: Int)
