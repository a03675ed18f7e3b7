/*
 * Sits above ActivityC; its only member returns the builder of the activity components nested
 * under it.
 */
package app.di;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Component that builds the per-activity components.
 */
public abstract class ActivityRetainedC implements ActivityRetainedComponent {
  public abstract ActivityComponentBuilder activityComponentBuilder();
}
