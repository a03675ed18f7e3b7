package app.likes.di;

import com.lordeza.app.likes.PostReactionViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class PostReactionViewModelFactory implements b {

    public final a<PostReactionRepo> provider;

    public PostReactionViewModelFactory(a<PostReactionRepo> postReactionRepoProvider) {
        this.provider = postReactionRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Each call creates a separate PostReactionViewModel from provider.get(); z is unused.
        return new PostReactionViewModel(provider.get());
    }
}
