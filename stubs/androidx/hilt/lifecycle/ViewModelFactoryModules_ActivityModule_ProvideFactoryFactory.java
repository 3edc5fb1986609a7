// Stand-in for the generated provider of androidx.hilt:hilt-lifecycle-viewmodel (an early Jetpack Hilt
// artifact that is not served): the activity's default view-model factory, a saved-state factory over the
// activity's intent extras. The app's component hands it an empty map of assisted factories.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

public final class ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory {
  private ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory() {
  }

  public static ViewModelProvider.Factory provideFactory(Activity activity, Application application,
      Map<String, ?> viewModelFactories) {
    return new SavedStateViewModelFactory(application, (SavedStateRegistryOwner) activity,
        activity.getIntent() != null ? activity.getIntent().getExtras() : null);
  }
}
