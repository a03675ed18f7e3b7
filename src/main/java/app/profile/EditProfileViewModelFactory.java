/*
 * Builds EditProfileViewModel for Hilt's assisted view-model factory, giving each instance a
 * ProfileRepo from the injected Provider.
 */
package app.profile;

import com.lordeza.app.profile.EditProfileViewModel;
import app.profile.ui.ProfileRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class EditProfileViewModelFactory implements ViewModelAssistedFactory<EditProfileViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<ProfileRepo> provider;

    public EditProfileViewModelFactory(Provider<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public EditProfileViewModel create(SavedStateHandle handle) {
        // Returns a new EditProfileViewModel per call; the handle is ignored.
        return new EditProfileViewModel(provider.get());
    }
}
