// Stand-in for OneSignal 3.x's OSNotification (see OneSignal.java): a received push.
package com.onesignal;

public class OSNotification {
  public OSNotificationPayload payload;
  public boolean shown;
  public int androidNotificationId;
}
