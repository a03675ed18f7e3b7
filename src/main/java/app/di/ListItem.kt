package app.di

/**
 * Common type of the rows a user list shows (search results and followers).
 */
open class ListItem
