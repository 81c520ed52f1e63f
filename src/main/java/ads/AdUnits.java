package ads;

/** Fixed ad and network settings of this build. */
public final class AdUnits {

    /** Placeholder native ad unit; the ad stand-ins load nothing for it. */
    public static final String DEFAULT_NATIVE_AD_UNIT_ID = "YOUR_MOPUB_NATIVE_AD_UNIT_ID";

    private AdUnits() {
    }

    /**
     * Always returns the placeholder unit id.
     */
    public static String getDefaultAdUnitId() {
        return DEFAULT_NATIVE_AD_UNIT_ID;
    }

    /** The list title used where no category or destination name applies. */
    public static String getDefaultTitle() {
        return "Feed Reader";
    }

    /** Short-link sharing (through the detail screen) is off: shares go straight to the app. */
    public static boolean isLinkSharingEnabled() {
        return false;
    }

    /**
     * Fixed to true in this build; it never changes at run time.
     */
    public static boolean isMaxRequestsEnabled() {
        return true;
    }

    /** Concurrent HTTP requests of the search worker's client. */
    public static int getMaxRequests() {
        return 5;
    }
}
