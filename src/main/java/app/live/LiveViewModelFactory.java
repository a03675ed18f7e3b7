/*
 * Builds LiveViewModel for Hilt's assisted view-model factory, giving each instance a LiveRepo
 * from the injected Provider.
 */
package app.live;

import com.lordeza.app.live.LiveViewModel;
import app.live.topic.LiveRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class LiveViewModelFactory implements ViewModelAssistedFactory<LiveViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<LiveRepo> provider;

    public LiveViewModelFactory(Provider<LiveRepo> liveRepoProvider) {
        this.provider = liveRepoProvider;
    }

    @Override
    public LiveViewModel create(SavedStateHandle handle) {
        // Returns a new LiveViewModel per call; the handle is ignored.
        return new LiveViewModel(provider.get());
    }
}
