package app.banner;

import com.lordeza.app.profile.banner.BannerViewModel;
import app.profile.ui.ProfileRepo;

import h1.r.b0;
import h1.r.z;

import h1.o.a.b;

import n1.a.a;

public final class BannerViewModelFactory implements b {

    public final a<ProfileRepo> provider;

    public BannerViewModelFactory(a<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Builds a new BannerViewModel on every call; the z argument is never read.
        return new BannerViewModel(provider.get());
    }
}
