/*
 * Builds CommentViewModel with a CommentRepo taken from the provider on each create call.
 */
package app.comment;

import com.lordeza.app.comment.CommentViewModel;
import app.comment.ui.CommentRepo;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class CommentViewModelFactory implements ViewModelAssistedFactory<CommentViewModel> {

    /**
     * Read lazily in create, not at construction, so each view model gets whatever the provider
     * supplies then.
     */
    public final Provider<CommentRepo> provider;

    public CommentViewModelFactory(Provider<CommentRepo> commentRepoProvider) {
        this.provider = commentRepoProvider;
    }

    @Override
    public CommentViewModel create(SavedStateHandle handle) {
        // Returns a new CommentViewModel per call; the handle is ignored.
        return new CommentViewModel(provider.get());
    }
}
