package app.upload.attach;

import com.lordeza.app.upload.UploadJobIntentService;

public abstract class InjectingUploadJobService extends h1.i.b.g implements i1.a.b.b<Object> {

    public final Object lock;

    public volatile i1.a.a.b.c.f component;

    @Override
    public void onCreate() {
        ((UploadJobInjector) q()).inject((UploadJobIntentService) this);
        super.onCreate();
    }

    @Override
    public final Object q() {
        // Double-checked locking creates component at most once, and volatile makes the built
        // instance visible to other threads.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = new i1.a.a.b.c.f(this);
                }
            }
        }

        return this.component.q();
    }

    public InjectingUploadJobService() {
        this.lock = new Object();
    }
}
