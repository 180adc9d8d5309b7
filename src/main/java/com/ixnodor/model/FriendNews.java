/*
 * Parses the resp.friendnews feed into typed entries and merges entries that share an author.
 * parseFriendNews picks AlbumNews, PhotoNews or ComplexUserNotice by each entry's type and skips
 * unknown types. It then groups entries under a key built from the author's id and type, and later
 * entries in a group add their images or users to the first one. valuesToList returns the
 * surviving entries in the order they were first seen.
 */
package com.ixnodor.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FriendNews extends JsonModel {
	private static final long serialVersionUID = -4591548481856257438L;

	public static final int TYPE_ALBUM_PUBLISH = 0;
	public static final int TYPE_PHOTO_PUBLISH = 1;
	public static final int TYPE_FRIEND_REGISTER = 2;

	public String newsId;

	public User user;

	/**
	 * Stays -1 until a subclass's parseJson sets it from the type key.
	 */
	public int type = -1;

	public long createDate;

	public static ArrayList<FriendNews> parseFriendNews(String jsonStr)
			throws Exception {
		ArrayList<FriendNews> friendNews = new ArrayList<FriendNews>();
		JSONObject json = new JSONObject(jsonStr);
		json = json.optJSONObject("resp");
		if (json != null) {
			JSONArray array = json.optJSONArray("friendnews");
			for (int i = 0, count = array.length(); i < count; i++) {
				JSONObject newsJson = array.optJSONObject(i);
				int type = newsJson.optInt("type");
				switch (type) {
				case TYPE_ALBUM_PUBLISH:
					AlbumNews albumNews = new AlbumNews();
					albumNews.parseJson(newsJson);
					friendNews.add(albumNews);
					break;
				case TYPE_PHOTO_PUBLISH:
					PhotoNews photoNews = new PhotoNews();
					photoNews.parseJson(newsJson);
					friendNews.add(photoNews);
					break;
				case TYPE_FRIEND_REGISTER:
					ComplexUserNotice user = new ComplexUserNotice();
					user.parseJson(newsJson);
					friendNews.add(user);
					break;
				}
			}
		}

		// 同一用户的同类动态合并为一条
		LinkedHashMap<String, FriendNews> filterNews = new LinkedHashMap<String, FriendNews>();
		for (FriendNews news : friendNews) {
			// The key concatenates the author's itemId and type; for example, itemId "42" with
			// type 1 gives "421". A second entry with that key is folded into the first and is not
			// kept itself.
			String uniqueKey = String.format("%s%s", news.user.itemId,
					news.user.type);
			if (filterNews.containsKey(uniqueKey)) {
				// The branch is chosen by the stored entry's type, and both entries are cast to
				// that class, so entries sharing a key are expected to be of the same kind.
				switch (filterNews.get(uniqueKey).type) {
				case TYPE_ALBUM_PUBLISH:
					AlbumNews oldAlbum = (AlbumNews) filterNews.get(uniqueKey);
					AlbumNews newAlbum = (AlbumNews) news;
					oldAlbum.images.addAll(newAlbum.images);
					break;
				case TYPE_PHOTO_PUBLISH:
					PhotoNews oldPhoto = (PhotoNews) filterNews.get(uniqueKey);
					PhotoNews newPhoto = (PhotoNews) news;
					oldPhoto.images.addAll(newPhoto.images);
					break;
				case TYPE_FRIEND_REGISTER:
					ComplexUserNotice oldUser = (ComplexUserNotice) filterNews
							.get(uniqueKey);
					ComplexUserNotice newUser = (ComplexUserNotice) news;
					oldUser.complexUsers.addAll(newUser.complexUsers);
					break;
				}
			} else {
				filterNews.put(uniqueKey, news);
			}
		}
		// filterNews is a LinkedHashMap, so the returned list follows the order in which each key
		// first appeared in the feed.
		return valuesToList(filterNews);
	}

	/**
	 * Copies values in the map's own iteration order, casting each one to FriendNews.
	 */
	public static ArrayList valuesToList(HashMap map) {
		ArrayList valueList = new ArrayList();
		Set s = map.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			valueList.add((FriendNews) m.getValue());
		}
		return valueList;
	}

	/**
	 * An inner class, so every instance needs an enclosing FriendNews. parse ignores its
	 * receiver's fields and returns a fresh NewsImage.
	 */
	public class NewsImage {
		// 动态相片id
		public String relatedId;
		// 动态相片封面
		public Image coverImage;

		public NewsImage parse(JSONObject obj) {
			NewsImage ni = new NewsImage();
			ni.relatedId = obj.optString("relatedId");
			Image image = new Image();
			// A JSONException while reading coverImage is printed, and the partly filled Image is
			// still stored.
			try {
				image.parseJson(obj.optJSONObject("coverImage"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ni.coverImage = image;
			return ni;
		}
	}

}
