package androidx.databinding;

/**
 * The app's data-binding mapper that DataBindingUtil loads by this name (generated code): it merges
 * the mappers of the app's binding modules, which bring in their dependencies themselves.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.samsung.android.service.health.mobile.settings.DataBinderMapperImpl());
    addMapper(new com.samsung.android.service.health.wear.settings.DataBinderMapperImpl());
  }
}
