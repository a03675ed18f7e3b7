// Stand-in for OneSignal 3.x's OSNotificationOpenResult (see OneSignal.java): a tapped push.
package com.onesignal;

public class OSNotificationOpenResult {
  public OSNotification notification;
}
