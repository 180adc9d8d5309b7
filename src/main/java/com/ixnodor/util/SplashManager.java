/*
 * Keeps splash images in the cache directory and picks one to show. Files follow the layout
 * splash<start date>-<day count>-<name>.jpg. findSplashPath returns the first file whose day
 * window includes now, and fetchRemoteSplash requests the current list through MainActivity's HTTP
 * client. SplashRequestCallback builds a map from the reply and runs syncSplashFiles on a new
 * thread, which deletes, downloads and renames files to match. Listing the directory also deletes
 * each file that does not match the splash name pattern.
 */
package com.ixnodor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixnodor.R;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.ShareParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashManager {

	private static SplashManager instance = null;

	/**
	 * Double-checked creation under the class lock yields one shared instance. The constructor is
	 * private, so this is the only way to get one.
	 */
	public static SplashManager getInstance() {

		if (instance == null) {

			synchronized (SplashManager.class) {

				if (instance == null) {

					instance = new SplashManager();
				}

			}

		}

		return instance;
	}

	private SplashManager() {

	}

	/**
	 * Returns null when the directory is missing; otherwise returns the matching names in
	 * listFiles order. It attempts to delete every other file it finds, so both findSplashPath and
	 * syncSplashFiles clear non-splash files out of the cache directory.
	 */
	public List<String> listSplashFiles(File cacheDir) {

		List<String> splashFiles = null;

		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			splashFiles = new ArrayList<String>();

			File[] cacheFiles = cacheDir.listFiles();

			for (File file : cacheFiles) {
				String filename = file.getName();

				if (isSplashFileName(filename)) {
					splashFiles.add(filename);
				} else {

					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

		return splashFiles;
	}

	/**
	 * Accepts names such as splashYYYY-MM-DD-7-v3.jpg with digits for the letters: a four-two-two
	 * digit date, a day count of one to three digits, then a name and a jpg ending.
	 */
	public boolean isSplashFileName(String filename) {

		return Pattern.matches("^splash\\d{4}-\\d{2}-\\d{2}-\\d{1,3}-(.*).jpg$", filename);
	}

	/**
	 * Takes the first four-two-two digit run, which for a splash name is the start date. Returns
	 * null if there is none.
	 */
	public String extractDate(String splashFileName) {

		String dateString = null;

		Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

		Matcher matcher = pattern.matcher(splashFileName);

		if (matcher.find()) {
			dateString = matcher.group();
		}

		return dateString;
	}

	/**
	 * Returns everything after the last '-' with the jpg ending removed, so "-7-v3.jpg" gives
	 * "v3". This is the value matched against server versions. Any exception leaves the result
	 * empty.
	 */
	public String extractName(String splashFileName) {

		String nameValue = "";

		try {
			int startIndex = splashFileName.lastIndexOf("-");
			nameValue = splashFileName.substring(startIndex + 1).replaceAll(".jpg", "");
		} catch (Exception e) {
		}

		return nameValue;
	}

	/**
	 * Splitting on '-' puts the day count at index 3 (splashYYYY, MM, DD, 7, v3.jpg), so this
	 * returns 7. A missing or non-numeric field gives 0.
	 */
	public Integer extractVersion(String splashFileName) {

		int versionValue = 0;

		String[] nameArrays = splashFileName.split("-");
		try {
			versionValue = Integer.parseInt(nameArrays[3]);
		} catch (Exception e) {
		}

		return versionValue;
	}

	/**
	 * Gives only the prefix and today's date, with no day count or name.
	 */
	public String buildFileName() {

		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");

		String currentDate = dateTimeFormat.format(new Date());

		return "splash" + currentDate;
	}

	public String findSplashPath(Context context) {

		String splashPath = null;
		File cacheDir = StoragePaths.getCacheDir();
		if (cacheDir == null)
			return null;

		List<String> splashFiles = listSplashFiles(cacheDir);

		if (splashFiles != null) {
			String splashFileName = null;
			for (int i = 0; i < splashFiles.size(); i++) {
				String splashFile = splashFiles.get(i);
				Integer version = extractVersion(splashFile);
				String date = extractDate(splashFile);
				// The day count parsed from the name serves as the duration, so a file named by
				// the callback covers startTime through endTime.
				if (SplashDateHelper.getInstance().isSplashValid(date, version)) {
					splashFileName = splashFile;
					break;
				}
			}

			if (splashFileName != null) {
				try {
					File splashFile = new File(cacheDir + File.separator + splashFileName);
					// Returns null unless the chosen file still exists, is a regular file and can
					// be read.
					if (splashFile.exists() && splashFile.isFile() && splashFile.canRead()) {
						splashPath = splashFile.getAbsolutePath();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return splashPath;
	}

	public Bitmap loadDefaultBitmap(Context context) {

		return com.hike.libary.util.BitmapUtil.readBitmap(context, R.drawable.splash);
	}

	/**
	 * context must be a MainActivity. Any other type fails the cast, the exception is only
	 * printed, and nothing is fetched. The URL template is filled with the package name.
	 */
	public void fetchRemoteSplash(Context context) {
		try {
			MainActivity mainActivity = (MainActivity) context;
			mainActivity.getHttpClient().get(mainActivity,
					String.format(ApiUrls.Server.MUSIC_PAGE_LIST_URL, context.getPackageName()),
					new SplashRequestCallback(this, mainActivity, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * splashParams is changed in place: matched server entries are removed, so whatever remains
	 * gets downloaded. Local files are keyed by their trailing name. If two files share a name,
	 * only the later one stays in the map, and the earlier one is left alone this pass.
	 */
	void syncSplashFiles(Context context, Map<Integer, ShareParams> splashParams) {

		File cacheDir = StoragePaths.getCacheDir();
		List<String> localSplashFiles = listSplashFiles(cacheDir);

		if (localSplashFiles != null) {
			List<String> deleteList = new ArrayList<String>();
			Map<String, String> renameList = new HashMap<String, String>();
			Map<String, ShareParams> localSplashImages = new HashMap<String, ShareParams>();
			Map<Integer, ShareParams> downloadList = new HashMap<Integer, ShareParams>();

			for (String filename : localSplashFiles) {
				ShareParams shareParams = new ShareParams();
				if (isSplashFileName(filename)) {
					// Text holds the start date and Subtitle the inclusive end date recomputed
					// from the day count. These mirror the startTime and endTime fields the
					// callback fills, so the two compare directly.
					shareParams.setText(extractDate(filename));
					shareParams.setImageUrl(extractName(filename));
					shareParams.setSubtitle(SplashDateHelper.getInstance().getEndDate(shareParams.getText(),
							extractVersion(filename)));
					shareParams.setTitle(filename);

					localSplashImages.put(shareParams.getImageUrl(), shareParams);

				}

			}

			Iterator<Entry<String, ShareParams>> it = localSplashImages.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ShareParams> entry = it.next();
				// The server's entries are keyed by hashCode; a local file matches the one of its version.
				Integer serverKey = null;
				ShareParams splashParam = null;
				// When several server entries carry the same version, the last one seen wins.
				for (Map.Entry<Integer, ShareParams> server : splashParams.entrySet()) {
					if (server.getValue().getImageUrl().equals(entry.getKey())) {
						serverKey = server.getKey();
						splashParam = server.getValue();
					}
				}

				// A local file with no server counterpart is deleted, so an empty server list
				// removes every local splash file.
				if (splashParam == null)
					deleteList.add(entry.getValue().getTitle());
				else {
					if (!splashParam.getImageUrl().equals(entry.getValue().getImageUrl())) {
						deleteList.add(entry.getValue().getTitle());
						downloadList.put(entry.getValue().hashCode(), splashParam);
						splashParams.remove(serverKey);

					} else {
						// A changed start or end date renames the file to the server's title and
						// keeps its bytes. Both checks write the same key, so one rename covers
						// either change.
						if (!splashParam.getText().equals(entry.getValue().getText()))
							renameList.put(entry.getValue().getTitle(), splashParam.getTitle());
						if (!splashParam.getSubtitle().equals(entry.getValue().getSubtitle()))
							renameList.put(entry.getValue().getTitle(), splashParam.getTitle());

						splashParams.remove(serverKey);
					}
				}

			}

			// Server entries still unmatched have no local file and are queued for download under
			// their own keys.
			Iterator<Entry<Integer, ShareParams>> iter = splashParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, ShareParams> entry = iter.next();
				downloadList.put(entry.getKey(), entry.getValue());
			}

			// Deletes run first, downloads run only when the network is available, and renames run
			// last. Without a network, the deletes and renames still happen.
			deleteFiles(cacheDir, deleteList);
			if (com.hike.libary.util.NetworkUtil.isNetworkAvailable(context))
				downloadFiles(cacheDir, downloadList);
			renameFiles(cacheDir, renameList);

		}

	}

	/**
	 * Deletes each listed name inside the cache directory and skips names that no longer exist.
	 */
	private void deleteFiles(File cacheDir, List<String> deleteList) {

		if (cacheDir != null) {

			for (String filename : deleteList) {
				File file = new File(cacheDir.getAbsolutePath() + File.separator + filename);
				if (file.exists()) {
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	/**
	 * Skips a rename when either name resolves outside the cache directory.
	 */
	private void renameFiles(File cacheDir, Map<String, String> renameList) {

		if (cacheDir != null) {

			Iterator<Entry<String, String>> it = renameList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();

				try {
					File file = resolveInCacheDir(cacheDir, entry.getKey());
					File target = resolveInCacheDir(cacheDir, entry.getValue());
					if (file == null || target == null)
						continue;
					file.renameTo(target);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Canonicalizing both paths resolves '.' and '..'. A name such as "../x.jpg" or "sub/x.jpg"
	 * ends up under a different parent and yields null, so only direct children of the cache
	 * directory pass.
	 */
	private File resolveInCacheDir(File cacheDir, String filename) throws IOException {
		if (filename == null)
			return null;
		File base = cacheDir.getCanonicalFile();
		File file = new File(base, filename).getCanonicalFile();
		if (!base.equals(file.getParentFile()))
			return null;
		return file;
	}

	/**
	 * Each entry's title is the target file name and its url is the source. The body is streamed
	 * into the file in 4096-byte chunks.
	 */
	private void downloadFiles(File cacheDir, Map<Integer, ShareParams> downloadList) {

		if (cacheDir != null) {

			Iterator<Entry<Integer, ShareParams>> it = downloadList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Integer, ShareParams> entry = it.next();

				String currentImageUrl = entry.getValue().getUrl();
				try {
					File file = resolveInCacheDir(cacheDir, entry.getValue().getTitle());
					if (file == null)
						continue;
					if (file.exists()) {
						file.delete();
						file.createNewFile();
					}

					FileOutputStream output = new FileOutputStream(file);
					InputStream input = null;

					try {

						input = new java.net.URL(currentImageUrl).openStream();

						byte data[] = new byte[4096];
						int count;
						while ((count = input.read(data)) != -1) {
							output.write(data, 0, count);
						}

					} catch (Exception e) {
						e.printStackTrace();
						file.delete(); // 删除无效的文件
					}

					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

}
