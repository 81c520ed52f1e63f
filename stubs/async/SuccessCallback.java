// Stand-in for Google Play services' OnSuccessListener (SDK not served): only the members this project calls.
package async;

public interface SuccessCallback {
    void onSuccess(Object result);
}
