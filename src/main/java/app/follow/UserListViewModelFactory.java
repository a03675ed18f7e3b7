/*
 * Hilt assisted factory that builds UserListViewModel instances, each taking a UserListRepo from
 * the injected Provider.
 */
package app.follow;

import com.lordeza.app.userlist.UserListViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class UserListViewModelFactory implements ViewModelAssistedFactory<UserListViewModel> {

    /**
     * get is not called at construction but once per create, so the repo is resolved lazily for
     * every view model.
     */
    public final Provider<UserListRepo> provider;

    public UserListViewModelFactory(Provider<UserListRepo> userListRepoProvider) {
        this.provider = userListRepoProvider;
    }

    @Override
    public UserListViewModel create(SavedStateHandle handle) {
        // Each call creates a separate UserListViewModel; the handle is not used.
        return new UserListViewModel(provider.get());
    }
}
