/*
 * Builds StoryViewModel for Hilt's assisted view-model factory, giving each instance a
 * StoryRepository from the injected Provider.
 */
package app.story;

import com.lordeza.app.story.StoryViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class StoryViewModelFactory implements ViewModelAssistedFactory<StoryViewModel> {

    /**
     * get() is called once per create, so whether view models share one depends on how the
     * Provider is bound.
     */
    public final Provider<StoryRepository> provider;

    public StoryViewModelFactory(Provider<StoryRepository> storyRepositoryProvider) {
        this.provider = storyRepositoryProvider;
    }

    @Override
    public StoryViewModel create(SavedStateHandle handle) {
        // Returns a new StoryViewModel per call; the handle is ignored.
        return new StoryViewModel(provider.get());
    }
}
