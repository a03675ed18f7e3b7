package app.discover.category;

import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class NewDiscoverViewModelFactory implements b {

    public final a<NewDiscoverRepo> provider;

    public NewDiscoverViewModelFactory(a<NewDiscoverRepo> newDiscoverRepoProvider) {
        this.provider = newDiscoverRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Creates a new NewDiscoverViewModel on each call from provider.get(), ignoring paramZ.
        return new NewDiscoverViewModel(provider.get());
    }
}
