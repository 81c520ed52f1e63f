/*
 * Publishes JSON in two steps. The background step returns the JSON as a string only when it
 * differs from the request's last published JSON. The post-execute step then hands that string to
 * every registered view whose key matches and whose threshold the level reaches. It always
 * finishes by clearing the dao's u and calling h.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public final class JsonPostTask extends AsyncTaskBase {
    public JsonPostTask(com.google.android.gms.internal.ads.s2_2 eventsource, HashSet<String> hashset, JSONObject json, long duration) {
        super(eventsource, hashset, json, duration);
    }

    @Override
    public final void onPostExecute(String json2) {
        // An unchanged JSON gives a null result, so the views are skipped, but the dao is still
        // reset below.
        if (!TextUtils.isEmpty(json2)) {
            Registry registry = Registry.instance;
            if (registry != null) {
                for (ViewEntry entry : registry.entries()) {
                    if (super.keys.contains(entry.key)) {
                    	ViewState state = entry.state;
                        // For example, level 2 with threshold 3 is skipped; a matching entry gets
                        // status 2 before the string is passed on.
                        if (super.level >= state.threshold) {
                            state.status = 2;
                            ViewUtils.invoke(state.getView(), "setNativeViewHierarchy", json2);
                        }
                    }
                }
            }
        }
        com.google.android.gms.internal.ads.p3_2 dao = super.dao;
        if (dao != null) {
            dao.u = null;
            dao.h();
        }
    }

    @Override
    public final Object doInBackground(Object[] arrobject) {
    	com.google.android.gms.internal.ads.s2_2 request = super.request;
        // lastPublishedJson is updated before returning, so an identical JSON on the next run
        // returns null.
        if (JsonUtils.isEqual(super.json, (JSONObject) request.lastPublishedJson)) {
            return null;
        }
        request.lastPublishedJson = super.json;
        return super.json.toString();
    }
}
