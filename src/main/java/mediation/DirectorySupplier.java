/*
 * Hands out a File directory through its single method.
 */
package mediation;

import java.io.File;

public interface DirectorySupplier {
    File getDirectory();
}
