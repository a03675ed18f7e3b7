package app.follow.di;

import com.lordeza.app.follow.FollowViewModel;
import app.profile.ui.ProfileRepo;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class FollowViewModelFactory implements b {

    public final a<ProfileRepo> provider;

    public FollowViewModelFactory(a<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Uses the same ProfileRepo provider type as BannerViewModelFactory and builds a new
        // FollowViewModel on each call.
        return new FollowViewModel(provider.get());
    }
}
