/*
 * Builds SaveViewModel for Hilt's assisted view-model factory, giving each instance a SaveUtils
 * from the injected Provider.
 */
package app.save;

import com.lordeza.app.save.SaveViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class SaveViewModelFactory implements ViewModelAssistedFactory<SaveViewModel> {

    /**
     * get() runs once per create; whether instances share one depends on the Provider's binding.
     */
    public final Provider<SaveUtils> provider;

    public SaveViewModelFactory(Provider<SaveUtils> saveUtilsProvider) {
        this.provider = saveUtilsProvider;
    }

    @Override
    public SaveViewModel create(SavedStateHandle handle) {
        // Returns a new SaveViewModel per call; the handle is ignored.
        return new SaveViewModel(provider.get());
    }
}
