/*
 * The root of the component chain: it hands out builders for service and activity-retained
 * components and injects the application class.
 */
package app.di;

import com.lordeza.app.LordezaApp;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * The application-wide component that SingletonComponent fills in.
 */
public abstract class SingletonC {
  public abstract ServiceComponentBuilder newServiceComponentBuilder();

  public abstract ActivityRetainedComponentBuilder newActivityRetainedComponentBuilder();

  public abstract void injectApp(LordezaApp lordezaApp);
}
