package app.discover;

import com.lordeza.app.discover.DiscoverViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class DiscoverViewModelFactory implements b {

    public final a<DiscoverService> provider;

    public DiscoverViewModelFactory(a<DiscoverService> discoverServiceProvider) {
        this.provider = discoverServiceProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Returns a new DiscoverViewModel per call, built from provider.get().
        return new DiscoverViewModel(provider.get());
    }
}
