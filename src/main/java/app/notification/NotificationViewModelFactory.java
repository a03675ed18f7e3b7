/*
 * Builds NotificationViewModel for Hilt's assisted view-model factory, giving each instance a
 * NotificationRepo from the injected Provider.
 */
package app.notification;

import com.lordeza.app.notification.NotificationViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

public final class NotificationViewModelFactory implements ViewModelAssistedFactory<NotificationViewModel> {

    /**
     * get() is called once per create, so whether view models share a repo depends on how the
     * Provider is bound.
     */
    public final Provider<NotificationRepo> provider;

    public NotificationViewModelFactory(Provider<NotificationRepo> notificationRepoProvider) {
        this.provider = notificationRepoProvider;
    }

    @Override
    public NotificationViewModel create(SavedStateHandle handle) {
        // Returns a new NotificationViewModel per call; the handle is ignored.
        return new NotificationViewModel(provider.get());
    }
}
