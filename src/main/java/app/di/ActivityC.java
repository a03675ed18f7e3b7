/*
 * Declares what the activity scope exposes: a set of view model factories, member injection for
 * BaseActivity, and a builder for the fragment components nested under it.
 */
package app.di;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

import app.share.BaseActivity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Per-activity component: injects BaseActivity and serves its view models.
 */
public abstract class ActivityC implements ActivityComponent {
  public abstract Set<ViewModelProvider.Factory> getHiltViewModelFactory();

  public abstract void injectActivity(BaseActivity baseActivity);

  public abstract FragmentComponentBuilder fragmentComponentBuilder();
}
