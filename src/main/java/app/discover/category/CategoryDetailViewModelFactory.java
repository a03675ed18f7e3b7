package app.discover.category;

import com.lordeza.app.discover.newdiscover.CategoryDetailViewModel;

import h1.o.a.b;
import h1.r.b0;
import h1.r.z;

import n1.a.a;

public final class CategoryDetailViewModelFactory implements b {

    public final a<CategoryDetailRepo> provider;

    public CategoryDetailViewModelFactory(a<CategoryDetailRepo> categoryDetailRepoProvider) {
        this.provider = categoryDetailRepoProvider;
    }

    @Override
    public b0 a(z paramZ) {
        // Every call builds a new CategoryDetailViewModel; the z argument has no effect here.
        return new CategoryDetailViewModel(provider.get());
    }
}
