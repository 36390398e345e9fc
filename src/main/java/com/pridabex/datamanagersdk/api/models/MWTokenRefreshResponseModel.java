/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.pridabex.datamanagersdk.api.models;

public class MWTokenRefreshResponseModel {
}
