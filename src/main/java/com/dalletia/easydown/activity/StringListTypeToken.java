/*
 * Subclassing keeps List<String> as a generic type, so Gson can read JSON into a string list.
 */
package com.dalletia.easydown.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}
