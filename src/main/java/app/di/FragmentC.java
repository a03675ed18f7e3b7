package app.di;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import app.share.BaseProgressFragment;
import dagger.hilt.android.components.FragmentComponent;

/**
 * Per-fragment component: injects BaseProgressFragment and serves its view models.
 */
public abstract class FragmentC implements FragmentComponent {
  public abstract void injectFragment(BaseProgressFragment baseProgressFragment);

  public abstract Set<ViewModelProvider.Factory> getHiltViewModelFactory();
}
