/*
 * Hilt assisted factory that builds UnsplashViewModel instances, each given the UnsplashRepo that
 * provider returns at creation.
 */
package app.unsplash;

import com.lordeza.app.unsplash.UnsplashViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class UnsplashViewModelFactory implements ViewModelAssistedFactory<UnsplashViewModel> {

    /**
     * Kept as a Provider so the repo is obtained lazily, once per create call.
     */
    public final Provider<UnsplashRepo> provider;

    public UnsplashViewModelFactory(Provider<UnsplashRepo> unsplashRepoProvider) {
        this.provider = unsplashRepoProvider;
    }

    @Override
    public UnsplashViewModel create(SavedStateHandle handle) {
        // Each call returns a separate UnsplashViewModel; the handle is unused.
        return new UnsplashViewModel(provider.get());
    }
}
