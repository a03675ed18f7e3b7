/*
 * Calls the API service for each login and verification step and wraps each call's return value or
 * thrown error in a Result. Every method has the same shape: runCatching sets result to Success,
 * and onFailure replaces it with Error, so result is set before the final return. uploadInfoScreen
 * and loginUser also add the stored referrer id to the request body.
 */
package app.login

import app.api.ApiService
import app.api.Result
import app.follow2.GenericResponse
import app.util.AppPrefs
import java.util.concurrent.CancellationException

class LoginRepo(private val apiClient: ApiService) {

    suspend fun getOtp(
    ): Result<HashMap<String, Any>> {
        var result: Result<HashMap<String, Any>>? = null
        runCatching {
            result = Result.Success(apiClient.getOtp())
        }.onFailure {
            result = Result.Error(it)
        }
        // The !! cannot fail here, because either the success assignment or onFailure has set
        // result.
        return result!!
    }

    suspend fun verifyOtp(
        otp: String
    ): Result<HashMap<String, String>> {
        var result: Result<HashMap<String, String>>? = null
        runCatching {
            // The OTP is sent as a one-entry map under the key otp.
            result = Result.Success(apiClient.sendOtp(mapOf("otp" to otp)))
        }.onFailure {
            result = Result.Error(it)
        }
        return result!!
    }


    suspend fun uploadInfoScreen(
        name: String,
        gender: String
    ): Result<GenericResponse> {
        var result: Result<GenericResponse>? = null
        runCatching {
            // referrer_id is read from AppPrefs inside runCatching, so any exception from reading
            // it also ends up as Result.Error.
            val params = mapOf(
                "gender" to gender,
                "name" to name,
                "referrer_id" to AppPrefs.referrerId,
            )
            result = Result.Success(apiClient.updateLoginInfo(params))
        }.onFailure {
            // A cancellation is handed back as an error right away
            if (it is CancellationException) {
                return Result.Error(it)
            }
            result = Result.Error(it)
        }
        return result!!
    }


    suspend fun confirmOtpInVerificationFlow(
        otpRequest: HashMap<String, String>
    ): Result<GenericResponse> {
        var result: Result<GenericResponse>? = null
        runCatching {
            // The caller's map is passed to verifyUser as given.
            result = Result.Success(apiClient.verifyUser(otpRequest))
        }.onFailure {
            result = Result.Error(it)
        }
        return result!!
    }


    suspend fun resendOtpInVerification(
    ): Result<GenericResponse> {
        var result: Result<GenericResponse>? = null
        runCatching {
            result = Result.Success(apiClient.getUserVerification())
        }.onFailure {
            result = Result.Error(it)
        }
        return result!!
    }

    suspend fun loginUser(
        phone: String
    ): Result<AuthResponse> {
        var result: Result<AuthResponse>? = null
        runCatching {
            // The request pairs phone_number with the stored referrer id, and the reply is parsed
            // into AuthResponse.
            result = Result.Success(
                apiClient.login(
                    mapOf(
                        "phone_number" to phone,
                        "referrer_id" to AppPrefs.referrerId
                    )
                )
            )
        }.onFailure {
            result = Result.Error(it)
        }
        return result!!
    }

}
