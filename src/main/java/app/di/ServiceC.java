package app.di;

import com.lordeza.app.upload.UploadJobIntentService;

import app.upload.attach.UploadJobInjector;
import dagger.hilt.android.components.ServiceComponent;

/**
 * Per-service component. InjectingUploadJobService reaches it as an UploadJobInjector.
 */
public abstract class ServiceC implements ServiceComponent, UploadJobInjector {
  @Override
  public abstract void injectUploadService(UploadJobIntentService service);
}
