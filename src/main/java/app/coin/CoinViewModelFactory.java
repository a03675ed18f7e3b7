/*
 * Hilt assisted factory for CoinViewModel; create hands it whatever CoinRepo the provider yields
 * at that moment.
 */
package app.coin;

import com.lordeza.app.coin.CoinViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class CoinViewModelFactory implements ViewModelAssistedFactory<CoinViewModel> {

    /**
     * Read only in create, so each view model gets its repo through a separate get call.
     */
    public final Provider<CoinRepo> provider;

    public CoinViewModelFactory(Provider<CoinRepo> coinRepoProvider) {
        this.provider = coinRepoProvider;
    }

    @Override
    public CoinViewModel create(SavedStateHandle handle) {
        // Builds a new CoinViewModel per call; the handle is ignored.
        return new CoinViewModel(provider.get());
    }
}
