package app.home;

import com.lordeza.app.home.HomeViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class HomeViewModelFactory implements b {

    public final a<HomeRepo> provider;

    public HomeViewModelFactory(a<HomeRepo> homeRepoProvider) {
        this.provider = homeRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Returns a new HomeViewModel per call; paramZ is ignored.
        return new HomeViewModel(provider.get());
    }
}
