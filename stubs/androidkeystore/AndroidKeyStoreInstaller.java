// Stand-in for the device's "AndroidKeyStore" security provider (a device facility that Robolectric
// lacks): the platform installs it in every app process; this content provider, declared in the
// manifest, installs AndroidKeyStoreSpi under that name when the process starts and the name is free.
package androidkeystore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreInstaller extends ContentProvider {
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
    public boolean onCreate() {
        install();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
