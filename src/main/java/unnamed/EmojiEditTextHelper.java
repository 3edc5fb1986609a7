/*
 * Adds emoji handling to an EditText. The constructor registers an EmojiTextWatcher and sets one
 * process-wide EmojiEditableFactory as the view's editable factory. The wrap methods put key
 * listeners and input connections inside emoji-aware versions, and return an input that is already
 * wrapped unchanged so layers never stack. setInputEnabled turns the watcher on or off. Any change
 * first removes the watcher's init callback from the shared EmojiRegistry under its write lock.
 */
package unnamed;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper extends EmojiTextHelperBase {
    public final EditText editText;
    public final EmojiTextWatcher textWatcher;

    public EmojiEditTextHelper(final EditText view) {
        super(17, 0);
        this.editText = view;
        this.textWatcher = new EmojiTextWatcher(view);
        view.addTextChangedListener(this.textWatcher);
        // Double-checked creation: the outer check skips the lock once the factory exists, and the
        // inner check under LOCK stops two threads from each creating one.
        if (EmojiEditableFactory.INSTANCE == null) {
            Object obj = EmojiEditableFactory.LOCK;
            synchronized (obj) {
                if (EmojiEditableFactory.INSTANCE == null) {
                    final EmojiEditableFactory instance = new EmojiEditableFactory();
                    try {
                        // Looks up the platform DynamicLayout change watcher class by name without
                        // initializing it. If the lookup fails, the error is ignored and the
                        // factory is still published, with changeWatcherClass left unset.
                        EmojiEditableFactory.changeWatcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    EmojiEditableFactory.INSTANCE = instance;
                }
            }
        }
        view.setEditableFactory(EmojiEditableFactory.INSTANCE);
    }

    @Override // unnamed.EmojiTextHelperBase
    public final KeyListener wrapKeyListener(final KeyListener keyListener) {
        // An existing EmojiKeyListener is returned as is and null stays null, so wrapping twice
        // gives only one layer.
        if (keyListener instanceof EmojiKeyListener) {
            return keyListener;
        }
        if (keyListener == null) {
            return null;
        }
        return new EmojiKeyListener(keyListener);
    }

    @Override // unnamed.EmojiTextHelperBase
    public final InputConnection wrapInputConnection(final InputConnection inputConnection, final EditorInfo editorInfo) {
        if (inputConnection instanceof EmojiInputConnection) {
            return inputConnection;
        }
        return new EmojiInputConnection(this.editText, inputConnection, editorInfo);
    }

    @Override // unnamed.EmojiTextHelperBase
    public final void setInputEnabled(final boolean enabled) {
        final EmojiTextWatcher textWatcher = this.textWatcher;
        // Only a real change of state does any work, so a call with the current value does
        // nothing.
        if (textWatcher.enabled != enabled) {
            if (textWatcher.initCallback != null) {
                final EmojiRegistry instance = EmojiRegistry.getInstance();
                final InitCallback initCallback = textWatcher.initCallback;
                instance.getClass();
                LogFileUtil.checkNotNull(initCallback, "initCallback cannot be null");
                // The write lock guards the registry's callback list, and the finally block
                // releases it even if removal throws.
                instance.lock.writeLock().lock();
                try {
                    instance.initCallbacks.remove(initCallback);
                } finally {
                    instance.lock.writeLock().unlock();
                }
            }
            textWatcher.enabled = enabled;
            if (enabled) {
                // Only enabling re-runs initialization, using the registry's current load state;
                // disabling just clears the flag.
                EmojiTextWatcher.initTextWatcher(textWatcher.editText, EmojiRegistry.getInstance().getLoadState());
            }
        }
    }
}
