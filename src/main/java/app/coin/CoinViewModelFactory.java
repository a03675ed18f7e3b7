package app.coin;

import com.lordeza.app.coin.CoinViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class CoinViewModelFactory implements b {

    public final a<CoinRepo> provider;

    public CoinViewModelFactory(a<CoinRepo> coinRepoProvider) {
        this.provider = coinRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Builds a new CoinViewModel per call; paramZ is ignored.
        return new CoinViewModel(provider.get());
    }
}
