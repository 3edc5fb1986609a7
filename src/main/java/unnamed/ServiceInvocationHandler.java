/*
 * Dynamic proxy handler for the SdkPolicyApi interface. Methods declared by Object are run on the
 * handler itself. Default interface methods go to DefaultMethodHandler when it reports support.
 * All other methods are looked up in the ServiceMethodCache and called through a Chain built from
 * that method's interceptors, the arguments, the argument count and the target.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ServiceInvocationHandler implements InvocationHandler {
    public final ServiceMethodCache serviceMethods;
    public final Class serviceInterface;
    public final DefaultMethodHandler defaultMethodHandler;
    public final Object[] emptyArgs;

    public ServiceInvocationHandler(final ServiceMethodCache serviceMethodCache) {
        this.serviceMethods = serviceMethodCache;
        this.serviceInterface = SdkPolicyApi.class;
        this.defaultMethodHandler = DefaultMethodHandler.INSTANCE;
        this.emptyArgs = new Object[0];
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(final Object proxy, final Method method, Object[] inputArgs) throws IllegalAccessException,
            InstantiationException, InvocationTargetException {
        Object result;
        if (method.getDeclaringClass() == Object.class) {
            // Running Object methods such as equals, hashCode and toString on this handler keeps
            // them from reaching the service method lookup.
            return method.invoke(this, inputArgs);
        }
        if (inputArgs == null) {
            // Reflection passes null for a method with no arguments, so the shared empty array
            // spares later steps a null check.
            inputArgs = this.emptyArgs;
        }
        final DefaultMethodHandler defaultMethodHandler = this.defaultMethodHandler;
        if (defaultMethodHandler.supported && method.isDefault()) {
            result = defaultMethodHandler.invokeDefault(method, this.serviceInterface, proxy, inputArgs);
        } else {
            final ServiceMethod serviceMethod = this.serviceMethods.get(method);
            // The same argument array goes to both the Chain and call.
            result = serviceMethod.call(new Chain(serviceMethod.interceptors, inputArgs, serviceMethod.argCount, serviceMethod.target), inputArgs);
        }
        return result;
    }
}
