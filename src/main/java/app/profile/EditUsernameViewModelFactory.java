/*
 * Builds EditUsernameViewModel for Hilt's assisted view-model factory, giving each instance a
 * ProfileRepo from the injected Provider.
 */
package app.profile;

import com.lordeza.app.profile.EditUsernameViewModel;
import app.profile.ui.ProfileRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class EditUsernameViewModelFactory implements ViewModelAssistedFactory<EditUsernameViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<ProfileRepo> provider;

    public EditUsernameViewModelFactory(Provider<ProfileRepo> profileRepoProvider) {
        this.provider = profileRepoProvider;
    }

    @Override
    public EditUsernameViewModel create(SavedStateHandle handle) {
        // Returns a new EditUsernameViewModel per call; the handle is ignored.
        return new EditUsernameViewModel(provider.get());
    }
}
