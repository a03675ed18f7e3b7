// Stand-in for the OneSignal push SDK 3.x (its dependency ranges can't be resolved from the
// registry here): it takes the user id the app hands it for push targeting and the handler set up
// in startInit(...).init(). It sends nothing and receives nothing by itself: a push "arrives" when
// receivePush is called (by a test or the start path), which does what the SDK does with an FCM
// push: on a worker thread it hands the push to the app's NotificationExtenderService (the service
// the manifest declares for the action com.onesignal.NotificationExtender), and shows it itself
// (title and body, in the SDK's fallback channel) unless that service displayed it; openPush is
// the user's tap on that notification: the opened handler gets the push.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

  static int nextId() {
    return ids.getAndIncrement();
  }

  /** A push arrives and is shown; returns its Android notification id. */
  public static int receivePush(Context context, OSNotificationPayload payload) {
    int[] id = {-1};
    Thread worker = new Thread(() -> id[0] = process(context, payload));
    worker.start();
    try {
      worker.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return id[0];
  }

  private static int process(Context context, OSNotificationPayload payload) {
    Intent action = new Intent("com.onesignal.NotificationExtender").setPackage(context.getPackageName());
    for (ResolveInfo service : context.getPackageManager().queryIntentServices(action, 0)) {
      try {
        NotificationExtenderService extender = (NotificationExtenderService)
            Class.forName(service.serviceInfo.name).getDeclaredConstructor().newInstance();
        extender.attach(context.getApplicationContext());
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        extender.process(result);
        if (extender.displayedId != -1) {
          shown.put(extender.displayedId, payload);
          return extender.displayedId;
        }
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
    int id = nextId();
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
