// Stand-in for OneSignal 3.x's OSNotificationReceivedResult (see OneSignal.java): what an
// extender service gets for a push.
package com.onesignal;

public class OSNotificationReceivedResult {
  public OSNotificationPayload payload;
}
