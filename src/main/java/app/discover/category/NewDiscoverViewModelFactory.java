/*
 * Hilt assisted factory that builds NewDiscoverViewModel instances, each receiving a
 * NewDiscoverRepo pulled from the injected Provider at creation time.
 */
package app.discover.category;

import com.lordeza.app.discover.newdiscover.NewDiscoverViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class NewDiscoverViewModelFactory implements ViewModelAssistedFactory<NewDiscoverViewModel> {

    /**
     * Only stored by the constructor; get is deferred to create, so whether view models share a
     * repo depends on the binding's scope.
     */
    public final Provider<NewDiscoverRepo> provider;

    public NewDiscoverViewModelFactory(Provider<NewDiscoverRepo> newDiscoverRepoProvider) {
        this.provider = newDiscoverRepoProvider;
    }

    @Override
    public NewDiscoverViewModel create(SavedStateHandle handle) {
        // Creates a new NewDiscoverViewModel on each call from provider.get(), ignoring the handle.
        return new NewDiscoverViewModel(provider.get());
    }
}
