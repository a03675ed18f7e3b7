// Stand-in for the OneSignal push SDK 3.x (its dependency ranges can't be resolved from the
// registry here): it takes the user id the app hands it for push targeting; it sends and receives
// nothing.
package com.onesignal;

public final class OneSignal {
  private static String externalUserId;

  private OneSignal() {
  }

  public static void setExternalUserId(String externalId) {
    externalUserId = externalId;
  }
}
