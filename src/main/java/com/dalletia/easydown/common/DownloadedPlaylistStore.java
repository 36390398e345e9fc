/*
 * Keeps the list of downloaded items as one JSON string under KEY_PLAYLIST. Reads come straight
 * from the "ezdown_pref" shared preferences, and savePlaylist writes the same key through
 * EzDownPreference. loadPlaylist parses the list, drops entries with neither a SAF Uri nor an
 * existing file, and always writes the result back. removePlaylistItems removes entries whose
 * video id and title match, then saves and hands the list to PlayerController only if its size
 * changed.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.dalletia.easydown.model.DownloadedItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 再生リストの保存・読み込み
 */
public class DownloadedPlaylistStore {
	/**
	 * A hierarchy adapter is used so every Uri subclass that Uri.parse returns is covered;
	 * nullSafe maps JSON null to null in both directions.
	 */
	public static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(Uri.class, new TypeAdapter<Uri>() {
				@Override
				public void write(JsonWriter out, Uri value) throws IOException {
					out.value(value.toString());
				}
				@Override
				public Uri read(JsonReader in) throws IOException {
					// Any non-string token is skipped and read as a null Uri instead of failing
					// the whole parse.
					if (in.peek() == JsonToken.STRING) {
						return Uri.parse(in.nextString());
					}
					in.skipValue();
					return null;
				}
			}.nullSafe())
			.create();


	public static List<DownloadedItem> loadPlaylist(Context c) {
		SharedPreferences sp = c.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE);
		String json = sp.getString("KEY_PLAYLIST", "");
		Thread.currentThread().getStackTrace()[3].getMethodName();
		if (json == null) return new ArrayList<>();
		Type type = new TypeToken<List<DownloadedItem>>() {}.getType();
		List<DownloadedItem> list = GSON.fromJson(json, type);
		// A null parse result gives an empty mutable list, so callers can always add to what is
		// returned.
		if (list == null) return new ArrayList<>();

		// SAF URI が無く、ファイルも存在しない項目は除外
		Iterator<DownloadedItem> it = list.iterator();
		while (it.hasNext()) {
			DownloadedItem item = it.next();
			// A non-null SAF Uri is enough to keep an item; only the file path is checked on disk.
			boolean isSafValid = (item.safUri != null);
			boolean isPathValid = (item.path != null && new File(item.path).exists());
			if (!isSafValid && !isPathValid) {
				it.remove();
			}
		}
		// The list is saved even when nothing was pruned.
		savePlaylist(c, list);
		return list;
	}

	/**
	 * 再生リストから削除
	 */
	public static void removePlaylistItems(Context c, ArrayList<DownloadedItem> deletedItems) {
		if (deletedItems.isEmpty()) return;

		SharedPreferences sp = c.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE);
		String json = sp.getString("KEY_PLAYLIST", "");
		if (json == null || json.isEmpty()) return;

		Type type = new TypeToken<List<DownloadedItem>>() {}.getType();
		List<DownloadedItem> playlist = GSON.fromJson(json, type);

		// With no stored list, or an empty one, there is nothing to remove and nothing is written.
		if (playlist == null || playlist.isEmpty()) return;

		int sizeBefore = playlist.size();
		// 動画IDとタイトルが一致するものだけを削除

		Iterator<DownloadedItem> it = playlist.iterator();
		while (it.hasNext()) {
			DownloadedItem existing = it.next();
			boolean shouldRemove = false;

			for (DownloadedItem deleted : deletedItems) {
				// Both video ids must be non-null and equal, and the titles both null or equal.
				// The same id with titles "A" and "B" is kept.
				if (existing != null && deleted != null &&
						existing.videoId != null && deleted.videoId != null &&
						existing.videoId.equals(deleted.videoId) &&
						((existing.title == null && deleted.title == null) || (existing.title != null && deleted.title != null && existing.title.equals(deleted.title)))) {
					shouldRemove = true;
					break;
				}
			}

			if (shouldRemove) {
				it.remove();
			}
		}
		int sizeAfter = playlist.size();
		// 再生リストが変更された場合のみ保存してプレイヤーと同期
		if (sizeBefore != sizeAfter) {
			savePlaylist(c, playlist);
			PlayerController.setPlaylist(playlist);
		}
	}

	public static void savePlaylist(Context c, List<DownloadedItem> list) {
		String jsonStr = GSON.toJson(list);
		Thread.currentThread().getStackTrace()[3].getMethodName();
		EzDownPreference.putString(c, "KEY_PLAYLIST", jsonStr);
	}

}
