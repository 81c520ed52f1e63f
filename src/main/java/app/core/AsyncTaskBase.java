package app.core;

import android.os.AsyncTask;

import com.google.android.gms.internal.ads.p3_2;
import com.google.android.gms.internal.ads.s2_2;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes a JSON snapshot of a request to the views with the given keys, up to a
 * level; dao is the queue that runs the next task when this one is done.
 */
public abstract class AsyncTaskBase extends AsyncTask<Object, Void, Object> {
    public final s2_2 request;
    /**
     * Keeps the caller's set, not a copy, so later changes show here.
     */
    public final HashSet<String> keys;
    public final JSONObject json;
    public final long level;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public p3_2 dao;

    public AsyncTaskBase(s2_2 request, HashSet<String> keys, JSONObject json, long level) {
        this.request = request;
        this.keys = keys;
        this.json = json;
        this.level = level;
    }

    public abstract void onPostExecute(String result);

    /**
     * Casts the AsyncTask result to String; a result that is not a String throws
     * ClassCastException here.
     */
    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((String) result);
    }
}
