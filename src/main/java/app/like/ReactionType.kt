package app.like

/**
 * The reaction sent with reactToContent; its ordinal is the type code (LIKE 0, SHARE 1).
 */
enum class ReactionType {
    LIKE,
    SHARE
}
