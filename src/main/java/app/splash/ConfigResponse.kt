/*
 * Holds the app configuration parsed from a JSON response, with Gson binding each property to the
 * snake_case key named in its @SerializedName annotation. SplashRepo returns it wrapped in a
 * Result from ApiService.getConfig. Only minVersion and recommendedVersion are non-null, so code
 * that reads any other field must handle a missing or null key.
 */
package app.splash

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
        @SerializedName("min_version")
        val minVersion: Int,

        @SerializedName("invite_message")
        val inviteMessage: String?,

        @SerializedName("recommended_version")
        val recommendedVersion: Int,

        @SerializedName("app_start_banner")
        val appStartBanner: String?,

        @SerializedName("share_message")
        val shareMessage: String?,

        @SerializedName("shuffle_content")
        val shuffleContent: Boolean?,

        @SerializedName("lordeza_create_tutorial_video")
        val lordezaCreateTutorialVideo: String?,

        @SerializedName("show_invite_wallet")
        val showInviteWallet: Boolean?,

        @SerializedName("show_coin_section")
        val showCoinSection: Boolean?,

        @SerializedName("app_logo")
        val appLogo: String?

) {
        /**
         * Some log labels differ from property names (podcastBanner, makeLordezaLink,
         * showNewCoins), so search logs by these labels.
         */
        override fun toString(): String {
                // Besides the three labels above, minVersion is printed as minimumVersion. Fields
                // appear in constructor order, and null values print as the text null.
                return "ConfigResponse(" +
                        "minimumVersion=$minVersion, " +
                        "inviteMessage=$inviteMessage, " +
                        "recommendedVersion=$recommendedVersion, " +
                        "podcastBanner=$appStartBanner, " +
                        "shareMessage=$shareMessage, " +
                        "shuffleContent=$shuffleContent, " +
                        "makeLordezaLink=$lordezaCreateTutorialVideo, " +
                        "showNewCoins=$showInviteWallet, " +
                        "showCoinSection=$showCoinSection, " +
                        "appLogo=$appLogo" +
                        ")"
        }

}
