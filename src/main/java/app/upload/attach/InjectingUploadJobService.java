/*
 * Base JobIntentService whose onCreate injects the concrete UploadJobIntentService through a
 * per-service ServiceCImpl before super.onCreate runs.
 */
package app.upload.attach;

import androidx.core.app.JobIntentService;

import com.lordeza.app.LordezaApp;
import com.lordeza.app.upload.UploadJobIntentService;

import app.di.ServiceC;

public abstract class InjectingUploadJobService extends JobIntentService {

    public final Object lock;

    public volatile ServiceC component;

    @Override
    public void onCreate() {
        ((UploadJobInjector) generatedComponent()).injectUploadService((UploadJobIntentService) this);
        super.onCreate();
    }

    public final Object generatedComponent() {
        // Rechecked under lock with component volatile, so concurrent first calls still build only
        // one ServiceCImpl.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = ((LordezaApp) getApplication()).component.new ServiceCImpl(this);
                }
            }
        }

        return this.component;
    }

    public InjectingUploadJobService() {
        this.lock = new Object();
    }
}
