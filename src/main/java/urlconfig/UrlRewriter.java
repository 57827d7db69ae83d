package urlconfig;

/**
 * The same URL rewriter as urlrewrite.UrlRewriter, under the package name some callers import.
 */
public class UrlRewriter extends urlrewrite.UrlRewriter {

    private static final UrlRewriter INSTANCE = new UrlRewriter();

    protected UrlRewriter() {
    }

    public static UrlRewriter getInstance() {
        return INSTANCE;
    }
}
