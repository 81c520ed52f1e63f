/*
 * Fills the three macros in each ping URL and returns them as a new list, in the same order.
 */
package ads;

import java.util.ArrayList;
import java.util.List;

import app.core.AdConfig;

/** Fills the status, refresh and label macros of ping URLs. */
public class UrlBuilder {
    public List<String> build(AdResponse response, AdConfig config, boolean refresh, String status, String label, List<String> urls) {
        List<String> built = new ArrayList<>();
        for (String url : urls) {
            // A null status or label becomes empty, and refresh becomes "1" or "0". For example,
            // with status "ok" and refresh true, "s=@gw_adnetstatus@&r=@gw_adnetrefresh@" becomes
            // "s=ok&r=1".
            built.add(url.replace("@gw_adnetstatus@", status == null ? "" : status)
                    .replace("@gw_adnetrefresh@", refresh ? "1" : "0")
                    .replace("@gw_qdata@", label == null ? "" : label));
        }
        return built;
    }
}
