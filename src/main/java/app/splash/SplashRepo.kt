/*
 * Fetches the remote config and turns any thrown error into Result.Error instead of rethrowing it.
 */
package app.splash

import app.api.ApiService
import app.api.Result

class SplashRepo(private val apiClient: ApiService) {

    suspend fun getAppConfig(): Result<ConfigResponse> {
        return try {
            Result.Success(apiClient.getConfig())
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }
}
