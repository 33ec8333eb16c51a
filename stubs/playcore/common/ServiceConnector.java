/*
 * Stand-in for the Play Core service connection (no registry here serves Play Core). No store
 * service exists here, so no connector is ever made.
 */
package playcore.common;

import android.os.Handler;

public interface ServiceConnector {
    Handler getHandler();
}
