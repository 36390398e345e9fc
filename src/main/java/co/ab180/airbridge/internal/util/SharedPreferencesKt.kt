/*
 * Provides SharedPreferences helpers: one copies each supported entry from an old file into a new
 * one and then deletes the old file; the other runs an editor block and saves it either
 * synchronously or asynchronously.
 */
package co.ab180.airbridge.internal.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

internal fun Context.migratePreferences(oldName: String, newName: String) {
    // Any exception is swallowed, leaving whatever partial state the failure reached.
    runCatching {
        val oldSharedPreferences = getSharedPreferences(oldName, Context.MODE_PRIVATE)
        val data = oldSharedPreferences.all
        // An empty source means there is nothing to migrate, so the new file is never created or
        // touched.
        if (data.isEmpty()) {
            return
        }

        val newSharedPreferences = getSharedPreferences(newName, Context.MODE_PRIVATE)
        val editor = newSharedPreferences.edit()
        for ((key, value) in data) {
            // Values of other types are skipped, and sets keep only their String members.
            when (value) {
                is String -> editor.putString(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        editor.apply()

        deleteSharedPreferences(oldName)
    }
}

@SuppressLint("ApplySharedPref") // commit() is used when requested
internal fun SharedPreferences.editPreferences(
    commit: Boolean = false,
    block: SharedPreferences.Editor.() -> Unit,
) {
    val editor = edit()

    // The block writes into this one editor, so nothing is persisted until commit or apply runs
    // below.
    block(editor)

    if (commit) {
        // Writes synchronously when requested by the caller.
        editor.commit()
    } else {
        editor.apply()
    }
}
