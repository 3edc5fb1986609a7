/*
 * Adapts the statement-binding interface onto two backends chosen by mode. Mode 1, set by the only
 * constructor, forwards every bind and close call to a wrapped SQLiteProgram. Mode 0 treats the
 * delegate as a List and stores bound values by index, and close does nothing.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

public class SQLiteProgramWrapper implements StatementBinder {
    public final int mode;
    public final Object delegate;

    public SQLiteProgramWrapper(SQLiteProgram delegate) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Binding indices are 1-based, so index i goes into list slot i minus 1; index 0 gives slot
     * -1, and set then throws IndexOutOfBoundsException.
     */
    public final void bindValue(int i, Object value) {
        int i2 = i - 1;
        Object target = this.delegate;
        List list = (List) target;
        if (i2 >= list.size()) {
            int size = list.size();
            // The list is grown with nulls until the slot exists; for example, size 2 and index 5
            // add three nulls to reach size 5, then set slot 4.
            if (size <= i2) {
                // Pad the list with nulls up to the bound index.
                while (true) {
                    list.add((Object) null);
                    if (size == i2) {
                        break;
                    }
                    size++;
                }
            }
        }
        list.set(i2, value);
    }

    @Override
    public final void bindDouble2(double d, int i) {
        switch (this.mode) {
            case 0:
                bindValue(i, Double.valueOf(d));
                return;
            default:
                ((SQLiteProgram) this.delegate).bindDouble(i, d);
                return;
        }
    }

    @Override
    public final void bindBlob2(int i, byte[] bArr) {
        switch (this.mode) {
            case 0:
                bindValue(i, bArr);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindBlob(i, bArr);
                return;
        }
    }

    @Override
    public final void bindNull2(int i) {
        switch (this.mode) {
            case 0:
                bindValue(i, (Object) null);
                return;
            default:
                ((SQLiteProgram) this.delegate).bindNull(i);
                return;
        }
    }

    @Override
    public final void bindString2(String str, int i) {
        switch (this.mode) {
            case 0:
                // A null string throws here in both modes, before anything is bound.
                Intrinsics.checkNotNullParameter(str, "value");
                bindValue(i, str);
                return;
            default:
                Intrinsics.checkNotNullParameter(str, "value");
                ((SQLiteProgram) this.delegate).bindString(i, str);
                return;
        }
    }

    @Override
    public final void close() {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((SQLiteProgram) this.delegate).close();
                return;
        }
    }

    @Override
    public final void bindLong2(int i, long j) {
        switch (this.mode) {
            case 0:
                bindValue(i, Long.valueOf(j));
                return;
            default:
                ((SQLiteProgram) this.delegate).bindLong(i, j);
                return;
        }
    }
}
