/*
 * Request body of one of two kinds chosen by the constructor: kind 0 holds a ByteSequence that is
 * measured and written directly, and kind 1 wraps another OutgoingBody and forwards the length and
 * the write to it.
 */
package unnamed;

/** A request body that writes either a byte string or another request body. */
public final class OkHttpRequestBody extends OutgoingBody {
    /**
     * Set only by the constructors; every switch casts body by it, so kind and the type of body
     * must match.
     */
    public final int kind;

    public final MimeType mediaType;
    public final Object body;

    public OkHttpRequestBody(MimeType mediaType, ByteSequence body) {
        this.kind = 0;
        this.mediaType = mediaType;
        this.body = body;
    }

    public OkHttpRequestBody(OutgoingBody body, MimeType mediaType) {
        this.kind = 1;
        this.body = body;
        this.mediaType = mediaType;
    }

    @Override
    public final long contentLength() {
        switch (kind) {
            case 0:
                return ((ByteSequence) body).size();
            default:
                // The wrapped body decides the length, including any value it uses for an unknown
                // length.
                return ((OutgoingBody) body).contentLength();
        }
    }

    @Override
    public final MimeType contentType() {
        return mediaType;
    }

    @Override
    public final void writeTo(OutputSink sink) {
        switch (kind) {
            case 0:
                sink.write((ByteSequence) body);
                break;
            default:
                ((OutgoingBody) body).writeTo(sink);
        }
    }

}
