// Stand-in for the device's "AndroidKeyStore" security provider (a device facility that Robolectric
// lacks): the platform installs it in every app process; under the Robolectric host this plugin
// (registered in src/test/resources/META-INF/services) installs AndroidKeyStoreSpi under that name
// as each application is set up.
package androidkeystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreInstaller implements TestEnvironmentLifecyclePlugin {
    public static final String NAME = "AndroidKeyStore";

    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Provider provider = new Provider(NAME, "1.0", "key store of this device") {
            };
            provider.put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
            Security.addProvider(provider);
        }
    }

    @Override
    public void onSetupApplicationState() {
        install();
    }
}
