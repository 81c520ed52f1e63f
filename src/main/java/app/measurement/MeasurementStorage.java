/*
 * Opens the measurement SQLite database through SQLiteOpenHelper at version 1, whose first open
 * creates a default_event_params table keyed by app id. checkThread and checkReady let callers
 * guard their thread and runtime before they touch the database.
 */
package app.measurement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.google.android.gms.measurement.internal.MeasurementRuntime;

/** The measurement database; used on the measurement worker thread only. */
public class MeasurementStorage {
    public MeasurementRuntime runtime;
    public MeasurementHost.Engine engine;
    public Looper workerLooper;
    private final SQLiteOpenHelper helper;

    public MeasurementStorage(Context context, MeasurementRuntime runtime, String name) {
        this.runtime = runtime;
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE default_event_params (app_id TEXT NOT NULL PRIMARY KEY, parameters BLOB NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Throws when called off the worker thread (when one is set). */
    public void checkThread() {
        // While workerLooper is null the check is off, so calls from any thread pass until a
        // looper is set.
        if (workerLooper != null && Looper.myLooper() != workerLooper) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkReady() {
        // Throws IllegalStateException when runtime is null.
        Preconditions.checkInitialized(runtime);
    }

    public SQLiteDatabase database() {
        // getWritableDatabase opens the database, creating it with onCreate on first use, so it
        // can do disk I/O.
        return helper.getWritableDatabase();
    }
}
