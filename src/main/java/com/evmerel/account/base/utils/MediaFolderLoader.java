/*
 * In its default branch, reads every row from MediaStoreLoader.EXTERNAL_URI, groups the items into
 * album folders and hands the result to a MediaStoreLoader. Items are built from the cursor and
 * put into a map keyed by their dataPath. Each map entry becomes a folder, the folders are sorted
 * by FolderDateComparator, and a folder holding all items is put in front. The list is then
 * written to the loader's listeners field, and only after that is a MultiTaskRunnable of kind 3
 * posted to the main handler.
 */
package com.evmerel.account.base.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.webkit.WebView;

import app.account.album.AlbumFolder;
import app.account.album.FolderDateComparator;
import app.account.album.MediaItem;
import app.account.album.MediaStoreLoader;
import viewholder.BaseViewHolder;
import app.ui.listeners.MultiTaskRunnable;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runnable whose action depends on kind. Any value other than 0 or 2 treats target as a
 * MediaStoreLoader and rebuilds its folder list.
 */
public final class MediaFolderLoader implements Runnable {
	public final int kind;
	public final Object target;

	public MediaFolderLoader(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override // java.lang.Runnable
	public final void run() {
		switch (this.kind) {
			case 0:
				((CommonWebView) ((WebView) this.target)).smoothscrollToTop();
				return;
			case 2:
				((BaseViewHolder) this.target).itemView.sendAccessibilityEvent(128);
				return;
			default:
				// Loads the images from the media store and groups them by folder
				MediaStoreLoader mediaStoreLoader = (MediaStoreLoader) this.target;
				long currentTimeMillis = System.currentTimeMillis();
				ContentResolver contentResolver = BaseLib.getContext().getContentResolver();
				Uri uri = MediaStoreLoader.EXTERNAL_URI;
				String[] projection = MediaStoreLoader.PROJECTION;
				Cursor query;
				try {
					// Rows come newest first by modification time, with the larger id first on
					// ties. A framework cancellation is rethrown as the androidx
					// OperationCanceledException, and other failures propagate unchanged.
					query = contentResolver.query(uri, projection, null, null, "date_modified DESC,_id DESC", null);
				} catch (Exception e) {
					if (e instanceof OperationCanceledException) {
						throw new androidx.core.os.OperationCanceledException();
					}
					throw e;
				}
				ArrayList arrayList;
				// A null cursor yields an empty item list, yet the all-items folder is still built
				// and the MultiTaskRunnable is still posted.
				if (query == null) {
					arrayList = new ArrayList();
				} else {
					arrayList = new ArrayList(query.getCount());
					try {
						while (query.moveToNext()) {
							int id = query.getInt(0);
							String string = query.getString(1);
							// Rows with a null or empty path are skipped.
							if (string != null) {
								if (!string.isEmpty()) {
									long dateModified = query.getLong(2);
									// 47 is '/'. The prefix keeps the trailing slash:
									// "/sdcard/DCIM/a.jpg" gives index 12, so the prefix is
									// "/sdcard/DCIM/". A slash only at index 0, or none at all,
									// gives an empty prefix.
									int lastIndexOf = string.lastIndexOf(47);
									if (lastIndexOf <= 0) {
										lastIndexOf = 0;
									} else {
										lastIndexOf++;
									}
									String substring = string.substring(0, lastIndexOf);
									// The modification date is read in seconds and multiplied by
									// 1000 to get milliseconds.
									MediaItem mediaItem = new MediaItem(id, string, substring, MediaStoreLoader.getFileName(string), dateModified * 1000, query.getInt(4));
									mediaItem.filePath = query.getString(3);
									arrayList.add(mediaItem);
								}
							}
						}
					} catch (Exception e) {
						// A failure midway is logged and the items read so far are kept. The
						// cursor is closed in every case.
						VLog.e("MediaLoader", "", e);
					} finally {
						try {
							query.close();
						} catch (Exception unused) {
						}
					}
				}
				long loadEndTime = System.currentTimeMillis();
				StringBuilder sb = new StringBuilder("load time: ");
				sb.append(loadEndTime - currentTimeMillis);
				sb.append("ms");
				CommonUtils.logByMode("MediaLoader", sb.toString());
				HashMap hashMap = new HashMap();
				Iterator it = arrayList.iterator();
				while (it.hasNext()) {
					MediaItem item = (MediaItem) it.next();
					String str = item.dataPath;
					List list = (List) hashMap.get(str);
					if (list == null) {
						list = new ArrayList();
						hashMap.put(str, list);
					}
					list.add(item);
				}
				// The capacity is one more than the number of folders to leave room for the
				// all-items folder.
				ArrayList folders = new ArrayList(hashMap.size() + 1);
				for (Map.Entry entry : (Iterable<Map.Entry>) hashMap.entrySet()) {
					folders.add(new AlbumFolder((String) entry.getKey(), MediaStoreLoader.getFileName((String) entry.getKey()), (List) entry.getValue()));
				}
				Collections.sort(folders, new FolderDateComparator());
				String allTitle = BaseLib.getContext().getString(R.string.all_project);
				// Inserted after sorting so it always stays first. It holds the full item list
				// rather than one folder's group.
				folders.add(0, new AlbumFolder(allTitle, allTitle, arrayList));
				mediaStoreLoader.listeners = new CopyOnWriteArrayList(folders);
				long parseEndTime = System.currentTimeMillis();
				CommonUtils.logByMode("MediaLoader", "parseFolderData time: " + (parseEndTime - loadEndTime) + "ms");
				MainHandlerHolder.getMainHandler().post(new MultiTaskRunnable(3, mediaStoreLoader));
				return;
		}
	}
}
