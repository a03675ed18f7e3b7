package app.discover

import app.api.ApiService

/**
 * Holds the ApiService for DiscoverViewModel; nothing calls into it yet.
 */
class DiscoverService(val apiClient: ApiService)
