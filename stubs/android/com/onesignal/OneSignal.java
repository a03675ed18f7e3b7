// Stand-in for the OneSignal push SDK 3.x (its dependency ranges can't be resolved from the
// registry here): it takes the user id the app hands it for push targeting and the handler set up
// in startInit(...).init(). It sends nothing and receives nothing by itself: a push "arrives" when
// receivePush is called (by a test or the start path), which shows it as the SDK does when the app
// has no extender service (title and body, in the SDK's fallback channel); openPush is the user's
// tap on that notification: the opened handler gets the push.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationCompat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class OneSignal {
  private static final String CHANNEL = "fcm_fallback_notification_channel";
  private static final AtomicInteger ids = new AtomicInteger(1);
  private static String externalUserId;
  private static NotificationOpenedHandler openedHandler;
  /** The pushes shown, by Android notification id. */
  private static final Map<Integer, OSNotificationPayload> shown = new ConcurrentHashMap<>();

  private OneSignal() {
  }

  public static void setExternalUserId(String externalId) {
    externalUserId = externalId;
  }

  public interface NotificationOpenedHandler {
    void notificationOpened(OSNotificationOpenResult result);
  }

  public static Builder startInit(Context context) {
    return new Builder();
  }

  public static final class Builder {
    private NotificationOpenedHandler opened;

    public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
      opened = handler;
      return this;
    }

    public void init() {
      openedHandler = opened;
    }
  }

  /** A push arrives and is shown; returns its Android notification id. */
  public static int receivePush(Context context, OSNotificationPayload payload) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
    int id = ids.getAndIncrement();
    manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(payload.title)
        .setContentText(payload.body)
        .setAutoCancel(true)
        .build());
    shown.put(id, payload);
    return id;
  }

  /** The user taps the shown push [androidNotificationId]. */
  public static void openPush(Context context, int androidNotificationId) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(androidNotificationId);
    OSNotificationOpenResult result = new OSNotificationOpenResult();
    result.notification = new OSNotification();
    result.notification.payload = shown.remove(androidNotificationId);
    result.notification.androidNotificationId = androidNotificationId;
    result.notification.shown = true;
    if (openedHandler != null) openedHandler.notificationOpened(result);
  }
}
