/*
 * Builds SplashViewModel for Hilt's assisted view-model factory, giving each instance a SplashRepo
 * from the injected Provider.
 */
package app.splash;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.lordeza.app.splash.SplashViewModel;

import javax.inject.Provider;

public final class SplashViewModelFactory implements ViewModelAssistedFactory<SplashViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<SplashRepo> provider;

    public SplashViewModelFactory(Provider<SplashRepo> splashRepoProvider) {
        this.provider = splashRepoProvider;
    }

    @Override
    public SplashViewModel create(SavedStateHandle handle) {
        // Returns a new SplashViewModel per call; the handle is ignored.
        return new SplashViewModel(provider.get());
    }
}
