/*
 * Builds ProfileViewModel for Hilt's assisted view-model factory, giving each instance a
 * ProfileRepo from the injected Provider.
 */
package app.profile;

import com.lordeza.app.profile.ProfileViewModel;
import app.profile.ui.ProfileRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class ProfileViewModelFactory implements ViewModelAssistedFactory<ProfileViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<ProfileRepo> provider;

    public ProfileViewModelFactory(Provider<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public ProfileViewModel create(SavedStateHandle handle) {
        // Returns a new ProfileViewModel per call; the handle is ignored.
        return new ProfileViewModel(provider.get());
    }
}
