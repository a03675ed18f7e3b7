package app.upload.attach;

import com.lordeza.app.upload.UploadJobIntentService;

/**
 * onCreate casts the result of generatedComponent() to this type and injects the service.
 */
public interface UploadJobInjector {
    void injectUploadService(UploadJobIntentService service);
}
