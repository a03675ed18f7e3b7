package app.unsplash;

import com.lordeza.app.unsplash.UnsplashViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class UnsplashViewModelFactory implements b {

    public final a<UnsplashRepo> provider;

    public UnsplashViewModelFactory(a<UnsplashRepo> unsplashRepoProvider) {
        this.provider = unsplashRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Each call returns a separate UnsplashViewModel; the z argument is unused.
        return new UnsplashViewModel(provider.get());
    }
}
