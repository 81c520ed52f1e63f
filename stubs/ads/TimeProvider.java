// Stand-in for Firebase Crashlytics' current-time provider (SDK not served): only the members this project calls.
package ads;

public interface TimeProvider {
    long currentTimeMillis();
}
