/*
 * Told whether the validator has loaded, through a single flag.
 */
package ads;

public interface ValidatorCallback {
    void notifyValidatorLoaded(boolean loaded);
}
