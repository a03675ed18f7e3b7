/*
 * Builds PodcastViewModel for Hilt's assisted view-model factory, giving each instance an
 * ApiClientHolder from the injected Provider.
 */
package app.podcast;

import com.lordeza.app.podcast.PodcastViewModel;
import app.notification2.ApiClientHolder;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class PodcastViewModelFactory implements ViewModelAssistedFactory<PodcastViewModel> {

    /**
     * get() is called once per create, so whether view models share a holder depends on how the
     * Provider is bound.
     */
    public final Provider<ApiClientHolder> provider;

    public PodcastViewModelFactory(Provider<ApiClientHolder> apiClientHolderProvider) {
        this.provider = apiClientHolderProvider;
    }

    @Override
    public PodcastViewModel create(SavedStateHandle handle) {
        // Returns a new PodcastViewModel per call; the handle is ignored.
        return new PodcastViewModel(provider.get());
    }
}
