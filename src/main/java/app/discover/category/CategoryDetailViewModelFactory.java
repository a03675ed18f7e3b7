/*
 * Hilt assisted factory that builds CategoryDetailViewModel instances, each taking its
 * CategoryDetailRepo from the injected Provider when create runs.
 */
package app.discover.category;

import com.lordeza.app.discover.newdiscover.CategoryDetailViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class CategoryDetailViewModelFactory implements ViewModelAssistedFactory<CategoryDetailViewModel> {

    /**
     * The Provider is only stored here; get is deferred to create, so whether repos are shared
     * depends on the binding's scope.
     */
    public final Provider<CategoryDetailRepo> provider;

    public CategoryDetailViewModelFactory(Provider<CategoryDetailRepo> categoryDetailRepoProvider) {
        this.provider = categoryDetailRepoProvider;
    }

    @Override
    public CategoryDetailViewModel create(SavedStateHandle handle) {
        // Every call builds a new CategoryDetailViewModel; the handle has no effect here.
        return new CategoryDetailViewModel(provider.get());
    }
}
