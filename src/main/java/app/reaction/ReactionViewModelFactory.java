/*
 * Builds ReactionViewModel for Hilt's assisted view-model factory, giving each instance a
 * ReactionRepo from the injected Provider.
 */
package app.reaction;

import com.lordeza.app.reaction.ReactionViewModel;
import app.like.ReactionRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class ReactionViewModelFactory implements ViewModelAssistedFactory<ReactionViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<ReactionRepo> provider;

    public ReactionViewModelFactory(Provider<ReactionRepo> reactionRepoProvider) {
        this.provider = reactionRepoProvider;
    }

    @Override
    public ReactionViewModel create(SavedStateHandle handle) {
        // Returns a new ReactionViewModel per call; the handle is ignored.
        return new ReactionViewModel(provider.get());
    }
}
