/*
 * Hilt assisted factory that gives each DiscoverViewModel a DiscoverService taken from the
 * injected Provider.
 */
package app.discover;

import com.lordeza.app.discover.DiscoverViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class DiscoverViewModelFactory implements ViewModelAssistedFactory<DiscoverViewModel> {

    public final Provider<DiscoverService> provider;

    public DiscoverViewModelFactory(Provider<DiscoverService> discoverServiceProvider) {
        this.provider = discoverServiceProvider;
    }

    @Override
    public DiscoverViewModel create(SavedStateHandle handle) {
        // A fresh view model is built per call, and the SavedStateHandle is not passed on.
        return new DiscoverViewModel(provider.get());
    }
}
