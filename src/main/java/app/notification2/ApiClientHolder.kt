/*
 * Wraps one ApiService instance so it can be passed around as a single value.
 */
package app.notification2

import app.api.ApiService

class ApiClientHolder(val apiClient: ApiService)
