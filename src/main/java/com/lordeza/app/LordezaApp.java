package com.lordeza.app;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import app.di.SingletonComponent;
import app.notification.NotificationOpenedHandler;
import com.onesignal.OneSignal;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * The application: holds the one SingletonComponent that serves every activity, fragment and
 * service, and is reachable as LordezaApp.instance / LordezaApp.getInstance().
 */
public class LordezaApp extends Application {
  public static LordezaApp instance;

  public final SingletonComponent component =
      new SingletonComponent(new ApplicationContextModule(this));

  public static LordezaApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    instance = this;
    super.onCreate();
    FirebaseApp.initializeApp(this);
    // Push: a tapped notification's data is routed by DeepLinkNavigator; received pushes are shown
    // by the manifest's NotificationReceivedHandler.
    OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenedHandler(this)).init();
    component.injectApp(this);
  }
}
