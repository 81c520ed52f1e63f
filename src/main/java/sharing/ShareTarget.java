package sharing;

/**
 * Apps the entry detail's share buttons send to, by package name (SMS goes to the default
 * messaging app, so it has none).
 */
public enum ShareTarget {
    FACEBOOK("com.facebook.katana"),
    WHATSAPP("com.whatsapp"),
    TWITTER("com.twitter.android"),
    /**
     * No package name; SMS is sent through shareViaSms, which needs none.
     */
    SMS(null);

    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
