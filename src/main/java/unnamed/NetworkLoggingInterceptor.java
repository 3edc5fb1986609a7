/*
 * Intercepts a request chain and logs a short description of each KnowledgeRequest before passing
 * the request on. When the filter string is set, is not "NoLogging", and LogConfig.enabled holds,
 * it builds a summary from the first maxCount segments of the request path. The summary comes from
 * a reactive pipeline that is run to completion on the calling thread. It then logs filter, method
 * and summary at info and debug level. Unless building the summary throws, the chain then proceeds
 * with chain.b(chain.e), whether or not anything was logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class NetworkLoggingInterceptor implements ba0 {
    /**
     * Caps how many path segments feed the summary; the constructor sets 3.
     */
    public int maxCount;

    public final String filterString;

    public static final String TAG = Logger.create("NetworkLoggingInterceptor");

    /**
     * The context argument is not read.
     */
    public NetworkLoggingInterceptor(final Context context) {
        maxCount = 3;
        filterString = "DataFramework.KnowledgeServer";
    }

    @Override
    public ItemDefinition a(final jt0 chain) {
        final KnowledgeRequest request = (KnowledgeRequest) chain.e.c;
        final String filter = filterString;
        final String method = request.method;
        final String str2Log = request.getPath();
        if (filter != null && !filter.equals("NoLogging") && LogConfig.enabled) {
            String parsedResponse;
            // An empty or null path gives an empty summary, so the message is only the filter, " :
            // " and the method.
            if (TextUtils.isEmpty(str2Log)) {
                parsedResponse = "";
            } else {
                // Joins the first path segments (at most maxCount) into one string
                final String[] split = str2Log.split("/");
                Preconditions.checkNotNull(split, "items is null");
                Converter source;
                // The source is chosen by array size. split("/") drops trailing empty strings, so
                // a path made only of slashes gives length 0.
                if (split.length == 0) {
                    source = Empty.INSTANCE;
                } else {
                    if (split.length == 1) {
                        final String s = split[0];
                        Preconditions.checkNotNull(s, "item is null");
                        source = new tm0(s);
                    } else {
                        source = new ByteConverter(2, split);
                    }
                }
                final MappedSource mappedSource = new MappedSource(source, new Collector(2), 0);
                // Example: path "/a/b/c" splits to ["", "a", "b", "c"], so min is min(3, 4) = 3
                // and the limited source draws from "", "a" and "b".
                final long min = Math.min(maxCount, split.length);
                if (min < 0L) {
                    throw new IllegalArgumentException(Strings.format("count >= 0 required but it was ", min));
                }
                final LimitedSource limitedSource = new LimitedSource(mappedSource, min);
                final StringBuilderSupplier callable = new StringBuilderSupplier();
                final Collector collector = new Collector(3);
                // Kind 0 makes CallableObservable start from the value StringBuilderSupplier
                // returns and hand it, with collector, to the limited source.
                final CallableObservable callableObservable = new CallableObservable(limitedSource, callable, collector, 0);
                final g9 blockingObserver = new g9(1);
                callableObservable.a(blockingObserver);
                // Blocking happens only if the pipeline has not already finished synchronously. An
                // interrupt marks the observer, cancels the Task it holds if there is one, and is
                // rethrown wrapped.
                if (blockingObserver.getCount() != 0L) {
                    try {
                        blockingObserver.await();
                    } catch (InterruptedException ex) {
                        blockingObserver.m = true;
                        final Task upstream = blockingObserver.l;
                        if (upstream != null) {
                            upstream.cancel();
                        }
                        throw ExceptionUtil.wrap(ex);
                    }
                }
                // A Throwable left on the observer is rethrown wrapped, so in that case the
                // request is not forwarded.
                final Throwable error = blockingObserver.k;
                if (error != null) {
                    throw ExceptionUtil.wrap(error);
                }
                parsedResponse = ((StringBuilder) blockingObserver.j).toString();
            }
            // Method and summary are joined with no separator. For example, filter
            // "DataFramework.KnowledgeServer", method "GET" and an empty summary give
            // "DataFramework.KnowledgeServer : GET".
            final String message = filter + " : " + method + parsedResponse;
            Logger.info(NetworkLoggingInterceptor.TAG, message);
            Logger.debug("NetworkLog", message);
        }
        return chain.b(chain.e);
    }
}
