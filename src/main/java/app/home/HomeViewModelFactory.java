/*
 * Hilt assisted factory that builds HomeViewModel instances, each given the HomeRepo the Provider
 * returns at that call.
 */
package app.home;

import com.lordeza.app.home.HomeViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class HomeViewModelFactory implements ViewModelAssistedFactory<HomeViewModel> {

    /**
     * Resolved only inside create, never when the factory is constructed.
     */
    public final Provider<HomeRepo> provider;

    public HomeViewModelFactory(Provider<HomeRepo> homeRepoProvider) {
        this.provider = homeRepoProvider;
    }

    @Override
    public HomeViewModel create(SavedStateHandle handle) {
        // Returns a new HomeViewModel per call; the handle is ignored.
        return new HomeViewModel(provider.get());
    }
}
