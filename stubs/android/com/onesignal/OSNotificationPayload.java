// Stand-in for OneSignal 3.x's OSNotificationPayload (see OneSignal.java): the fields of a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
  public String title;
  public String body;
  public String bigPicture;
  public JSONObject additionalData;
}
