/*
 * Response body with a fixed length and source, in two kinds: kind 0 stores a MimeType as given,
 * and kind 1 stores the raw content-type string and parses it on each contentType call.
 */
package unnamed;

import java.util.regex.Pattern;

public final class OkHttpResponseBody extends IncomingBody {

    /**
     * 0 means value is a MimeType, 1 means it is a String; contentType casts by it.
     */
    public final int kind;

    public final Object value;
    /**
     * Returned as given by contentLength, with no check against the source.
     */
    public final long length;
    public final ByteSource bufferedSource;

    public OkHttpResponseBody(MimeType value, long length, DataBuffer bufferedSource) {
        this.kind = 0;
        this.value = value;
        this.length = length;
        this.bufferedSource = bufferedSource;
    }

    public OkHttpResponseBody(String value, long length, ReadableSource bufferedSource) {
        this.kind = 1;
        this.value = value;
        this.length = length;
        this.bufferedSource = bufferedSource;
    }

    @Override
    public final long contentLength() {
        return length;
    }

    @Override
    public final MimeType contentType() {
        switch (kind) {
            case 0:
                return (MimeType) value;
            default:
                String contentType = (String) value;
                MimeType parsed = null;
                // A null or unparseable string gives a null content type instead of an exception.
                if (contentType != null) {
                    Pattern pattern = MimeType.TYPE_PATTERN;
                    try {
                        parsed = MimeTypes.parse(contentType);
                    } catch (IllegalArgumentException e) {
                        // an unparseable content type is reported as null
                    }
                }
                return parsed;
        }
    }

    @Override
    public final ByteSource source() {
        return bufferedSource;
    }

}
