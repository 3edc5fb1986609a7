package androidx.databinding;

/**
 * The app's binding component (generated code): it hands out instances of binding adapters that
 * have instance methods. The app's layouts use only static adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
