/*
 * Hilt assisted factory that builds PostReactionViewModel instances, each supplied with a
 * PostReactionRepo obtained from the injected Provider when create runs.
 */
package app.likes.di;

import com.lordeza.app.likes.PostReactionViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class PostReactionViewModelFactory implements ViewModelAssistedFactory<PostReactionViewModel> {

    /**
     * The constructor only stores this Provider; get is deferred until a view model is actually
     * requested.
     */
    public final Provider<PostReactionRepo> provider;

    public PostReactionViewModelFactory(Provider<PostReactionRepo> postReactionRepoProvider) {
        this.provider = postReactionRepoProvider;
    }

    @Override
    public PostReactionViewModel create(SavedStateHandle handle) {
        // Each call creates a separate PostReactionViewModel from provider.get(); the handle is unused.
        return new PostReactionViewModel(provider.get());
    }
}
