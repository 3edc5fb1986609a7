package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

/**
 * An {@link AdapterFactory} for {@link ServiceCall} return types. The adapted calls invoke
 * their callbacks on the {@link Executor} given to the constructor, unless the method is
 * annotated with {@link NoCallbackExecutor}.
 */
public final class ExecutorAdapterFactory extends AdapterFactory {

    /**
     * Callbacks of adapted calls run on this executor unless the method is annotated with
     * NoCallbackExecutor.
     */
    public final Executor callbackExecutor;

    public ExecutorAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final ReturnAdapter get(Type returnType, Annotation[] annotations) {
        // Any other raw type yields null instead of an error.
        if (CommonUtils.getRawType(returnType) != ServiceCall.class) {
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo> the response type is Foo, the upper bound of the first type
        // argument.
        final Type responseType = CommonUtils.getParameterUpperBound(0, (ParameterizedType) returnType);

        // Annotated methods get a null executor in place of callbackExecutor.
        final Executor executor =
                !CommonUtils.isAnnotationPresent(annotations, NoCallbackExecutor.class) ? callbackExecutor : null;

        return new ExecutorCallAdapter(this, responseType, executor, 18);
    }


}
