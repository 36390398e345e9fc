/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.pridabex.datamanagersdk.api.common;

public interface MWCommonRequestInterface {}
