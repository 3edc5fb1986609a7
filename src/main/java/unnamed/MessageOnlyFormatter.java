/*
 * Formats a log record as its raw message and a newline, with no level, time or source.
 */
package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class MessageOnlyFormatter extends Formatter {
    @Override
    public final String format(LogRecord record) {
        // getMessage is unformatted, so parameters are not substituted.
        return record.getMessage() + "\n";
    }
}
