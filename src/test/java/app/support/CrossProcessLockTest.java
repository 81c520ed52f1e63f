/*
 * Tests CrossProcessLock, a type whose factory and constructors fill several unrelated roles: a
 * file lock, a Reed-Solomon encoder, a URL ping, a session provider, a script-context visitor and
 * a binder wrapper. Each test builds one role and checks its visible effect. The first and second
 * fields hold whichever pair of values the chosen constructor stores.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.cloudmessaging.zza;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.io.File;
import java.nio.channels.FileLock;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reedsolomon.GaloisField;
import runtime.ScriptContext;
import script.NumberValue;
import session.AdConfig;
import session.AdSession;

@RunWith(RobolectricTestRunner.class)
public class CrossProcessLockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileLockIsTakenAndReleased() {
        // acquire creates the named file under getFilesDir() and keeps the java.nio FileLock in
        // second, and release() invalidates it.
        CrossProcessLock lock = CrossProcessLock.acquire(context, "fid.lock");
        assertTrue(new File(context.getFilesDir(), "fid.lock").exists());
        FileLock fileLock = (FileLock) lock.second;
        assertTrue(fileLock.isValid());
        // A second lock on the same file from this process fails and gives null.
        assertNull(CrossProcessLock.acquire(context, "fid.lock"));
        lock.release();
        assertFalse(fileLock.isValid());
        // An unwritable lock file gives null rather than an exception.
        assertNull(CrossProcessLock.acquire(missingDirContext(), "x.lock"));
    }

    /**
     * Points the files directory at a path that does not exist, so creating the lock file there
     * fails.
     */
    private Context missingDirContext() {
        return new android.content.ContextWrapper(context) {
            @Override
            public File getFilesDir() {
                return new File("/nonexistent-dir/files");
            }
        };
    }

    @Test
    public void reedSolomonMatchesZxing() {
        // Each row holds the two GaloisField constructor arguments and is matched by index with
        // the ZXing field in reference, so both encoders work over the same field.
        int[][] fields = {{0x011D, 0}, {0x012D, 1}};
        GenericGF[] reference = {GenericGF.QR_CODE_FIELD_256, GenericGF.DATA_MATRIX_FIELD_256};
        for (int f = 0; f < fields.length; f++) {
            CrossProcessLock encoder = new CrossProcessLock(new GaloisField(fields[f][0], 256, fields[f][1]));
            for (int ec : new int[]{10, 3, 17}) {
                // Twenty data symbols are followed by ec zeroed slots, which encode fills in place
                // with the check symbols.
                int[] data = new int[20 + ec];
                for (int i = 0; i < 20; i++) {
                    // Masking with 0xFF keeps each symbol inside a 256-element field, for example
                    // i = 7 gives 270 & 255 = 14.
                    data[i] = (i * 37 + 11) & 0xFF;
                }
                // Cloning before either encoder runs gives both the same input, so the arrays can
                // be compared element for element.
                int[] expected = data.clone();
                new ReedSolomonEncoder(reference[f]).encode(expected, ec);
                encoder.encode(data, ec);
                assertArrayEquals(expected, data);
            }
        }
        CrossProcessLock encoder = new CrossProcessLock(GaloisField.QR_CODE_FIELD_256);
        // Both zero check symbols and check symbols filling the whole array (4 of 4, no data left)
        // are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> encoder.encode(new int[4], 0));
        assertThrows(IllegalArgumentException.class, () -> encoder.encode(new int[4], 4));
    }

    @Test
    public void reportEventPingsTheUrl() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            // reportEvent must request the given URL with path and query unchanged. The timed
            // takeRequest fails the test after five seconds instead of hanging.
            new CrossProcessLock(context, "ad-unit").reportEvent(server.url("/ping?x=1").toString());
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/ping?x=1", request.getPath());
        }
    }

    @Test
    public void sessionProviderBuildsANewSessionEachCall() {
        AdConfig config = new AdConfig();
        // The suppliers are read on each get(), which builds a new AdSession holding the supplied
        // context and config.
        CrossProcessLock provider = new CrossProcessLock(() -> context, () -> config);
        AdSession first = (AdSession) provider.get();
        assertSame(context, first.context);
        assertSame(config, first.config);
        assertNotSame(first, provider.get());
    }

    @Test
    public void visitSetsTheArgumentOnACopy() {
        ScriptContext original = new ScriptContext();
        NumberValue value = new NumberValue(3.0);
        // visit returns a copy with the value bound under the constructor's key and leaves the
        // original context's values empty.
        ScriptContext copy = new CrossProcessLock(original, "key").visit(value);
        assertSame(value, copy.values.get("key"));
        assertTrue(original.values.isEmpty());
    }

    /**
     * The constructor branches on the binder's descriptor: a messenger descriptor fills first with
     * a Messenger, the compat descriptor fills second with a wrapper around the same binder, and
     * any other descriptor throws RemoteException.
     */
    @Test
    public void binderWrapperChecksTheDescriptor() throws RemoteException {
        Binder messenger = new Binder();
        // A null owner with a descriptor is enough to give the binder an interface descriptor
        // without a real implementation.
        messenger.attachInterface(null, "android.os.IMessenger");
        CrossProcessLock plain = new CrossProcessLock(messenger);
        assertTrue(plain.first instanceof Messenger);
        assertNull(plain.second);

        Binder compat = new Binder();
        compat.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
        CrossProcessLock wrapped = new CrossProcessLock(compat);
        assertSame(compat, ((zza) wrapped.second).binder);
        assertNull(wrapped.first);

        Binder other = new Binder();
        other.attachInterface(null, "other");
        assertThrows(RemoteException.class, () -> new CrossProcessLock(other));
    }
}
