/*
 * Declares a public interface with no methods; implementing it requires nothing.
 */
package com.pridabex.datamanagersdk;

public interface iENDataManagerInitCallback {
}
