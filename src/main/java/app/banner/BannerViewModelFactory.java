/*
 * Hilt assisted factory that builds a BannerViewModel around the ProfileRepo returned by provider
 * at each create call.
 */
package app.banner;

import com.lordeza.app.profile.banner.BannerViewModel;
import app.profile.ui.ProfileRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class BannerViewModelFactory implements ViewModelAssistedFactory<BannerViewModel> {

    /**
     * The repo is fetched from this Provider inside create, not when the factory is constructed.
     */
    public final Provider<ProfileRepo> provider;

    public BannerViewModelFactory(Provider<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public BannerViewModel create(SavedStateHandle handle) {
        // Builds a new BannerViewModel on every call; the handle is never read.
        return new BannerViewModel(provider.get());
    }
}
