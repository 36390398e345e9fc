/*
 * Declares an empty public class with no fields or methods.
 */
package com.pridabex.datamanagersdk.manager;

public class DateManager
{
}
