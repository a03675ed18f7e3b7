// Stand-in for OneSignal 3.x's NotificationExtenderService (see OneSignal.java): the app's service
// gets each push in onNotificationProcessing and may show it through displayNotification, which
// builds the notification (title, body), lets OverrideSettings.extender change it, and posts it.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends JobIntentService {
  private static final String CHANNEL = "fcm_fallback_notification_channel";
  private OSNotificationPayload current;
  int displayedId = -1;

  public static class OverrideSettings {
    public NotificationCompat.Extender extender;
    public Integer androidNotificationId;
  }

  public static class OSNotificationDisplayedResult {
    public int androidNotificationId;
  }

  protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

  void attach(Context context) {
    attachBaseContext(context);
  }

  /**
   * This body is empty: the push reaches the service only through process, called by
   * OneSignal.receivePush, unlike the SDK's service, which handles the push carried by this
   * intent.
   */
  @Override
  protected void onHandleWork(@NonNull Intent intent) {
  }

  boolean process(OSNotificationReceivedResult result) {
    current = result.payload;
    return onNotificationProcessing(result);
  }

  protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(current == null ? null : current.title)
        .setContentText(current == null ? null : current.body)
        .setAutoCancel(true);
    if (overrideSettings != null && overrideSettings.extender != null) {
      builder.extend(overrideSettings.extender);
    }
    OSNotificationDisplayedResult displayed = new OSNotificationDisplayedResult();
    displayed.androidNotificationId = overrideSettings != null && overrideSettings.androidNotificationId != null
        ? overrideSettings.androidNotificationId : OneSignal.nextId();
    manager.notify(displayed.androidNotificationId, builder.build());
    displayedId = displayed.androidNotificationId;
    return displayed;
  }
}
