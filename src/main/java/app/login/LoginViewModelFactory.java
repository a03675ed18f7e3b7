/*
 * Builds LoginViewModel for Hilt's assisted view-model factory, giving each instance a LoginRepo
 * from the injected Provider.
 */
package app.login;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.lordeza.app.login.LoginViewModel;

import javax.inject.Provider;

public final class LoginViewModelFactory implements ViewModelAssistedFactory<LoginViewModel> {

    /**
     * get() runs once per create; whether instances share a repo depends on the Provider's
     * binding.
     */
    public final Provider<LoginRepo> provider;

    public LoginViewModelFactory(Provider<LoginRepo> loginRepoProvider) {
        this.provider = loginRepoProvider;
    }

    @Override
    public LoginViewModel create(SavedStateHandle handle) {
        // Returns a new LoginViewModel per call; the handle is ignored.
        return new LoginViewModel(provider.get());
    }
}
