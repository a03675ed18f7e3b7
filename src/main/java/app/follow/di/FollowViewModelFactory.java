/*
 * Hilt assisted factory that builds FollowViewModel around a ProfileRepo from the injected
 * Provider.
 */
package app.follow.di;

import com.lordeza.app.follow.FollowViewModel;
import app.profile.ui.ProfileRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class FollowViewModelFactory implements ViewModelAssistedFactory<FollowViewModel> {

    public final Provider<ProfileRepo> provider;

    public FollowViewModelFactory(Provider<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public FollowViewModel create(SavedStateHandle handle) {
        // Each call yields a new view model; the SavedStateHandle is never read or forwarded.
        return new FollowViewModel(provider.get());
    }
}
