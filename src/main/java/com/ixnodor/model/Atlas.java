/*
 * Models one photo album parsed from a wrapper object. The nested atlas member carries the album's
 * own fields, while isLike, cover images, labels, links, like users, author and comments sit
 * beside it. parseList turns a resp.items list into Atlas objects that each carry the shared
 * total. serialize and deserialize convert a whole list to and from a text string through Java
 * object serialization. The selection flag and bitmap are set only through their accessors;
 * parsing never fills them.
 */
package com.ixnodor.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Atlas extends JsonModel {
	private static final long serialVersionUID = 3205903767862983363L;

	public String content;
	// 地点
	public String location;
	// 品牌
	public String brand;
	// 创建时间
	public long createDate;

	public User user = new User();
	// 封面
	public ArrayList<Image> coverKeys = new ArrayList<Image>();
	// tags
	public ArrayList<Tag> labels = new ArrayList<Tag>();
	// link
	public ArrayList<Link> links = new ArrayList<Link>();

	public ArrayList<Image> extraImages = new ArrayList<Image>();

	// 专辑喜欢
	public ArrayList<User> likeUsers = new ArrayList<User>();

	public ArrayList<Image> stillImages = new ArrayList<Image>();

	public List<ImageTag> remarks = new ArrayList<ImageTag>();

	public List<Category> atMentions = new ArrayList<Category>();

	public String did;

	/**
	 * Count for the whole result, which parseList copies into every Atlas rather than reading it
	 * per item.
	 */
	public int total;

	public int imageNum;

	public int praiseNum;

	public int commentNum;

	public int shareNum;

	public boolean liked;

	public List<Comment> comments = new ArrayList<Comment>();

	private Bitmap bitmap = null;

	private boolean selected = false;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap b) {
		this.bitmap = b;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Album fields come from the nested atlas object, while liked below is read from the outer
		// object.
		JSONObject jsonAtals = json.optJSONObject("atlas");

		itemId = jsonAtals.optString("id");
		content = jsonAtals.optString("content");
		location = jsonAtals.optString("location");
		did = jsonAtals.optString("did");
		createDate = jsonAtals.optLong("createDate");
		imageNum = jsonAtals.optInt("imageNum");
		praiseNum = jsonAtals.optInt("praiseNum");
		commentNum = jsonAtals.optInt("commentNum");
		shareNum = jsonAtals.optInt("shareNum");
		brand = jsonAtals.optString("brand");
		liked = json.optBoolean("isLike");
		// remark and atIndex arrive as JSON strings and are parsed separately; an empty string
		// keeps the empty list set at construction.
		String remarkStr = jsonAtals.optString("remark");
		if (!TextUtils.isEmpty(remarkStr)) {
			remarks = ImageTag.parseList(remarkStr);
		}
		String atMentionStr = jsonAtals.optString("atIndex");
		if (!TextUtils.isEmpty(atMentionStr)) {
			atMentions = Category.parseList(atMentionStr);
		}
		// Cover images are appended to the existing list, so parsing the same instance twice
		// doubles them; labels, links, likeUsers and comments below are replaced wholesale
		// instead.
		JSONArray wris = json.optJSONArray("coverKey");
		if (wris != null) {
			for (int i = 0; i < wris.length(); i++) {
				Image wri = new Image();
				wri.parseJson(wris.optJSONObject(i));
				coverKeys.add(wri);
			}
		}
		JSONArray labels_json = json.optJSONArray("labels");
		if (labels_json != null) {
			labels = Tag.parseArray(labels_json);
		}
		JSONArray links_json = json.optJSONArray("links");
		if (links_json != null) {
			links = Link.parseArray(links_json);
		}
		JSONArray likeUsers_json = json.optJSONArray("likePeople");
		if (likeUsers_json != null) {
			likeUsers = User.parseArray(likeUsers_json);
		}
		JSONObject user_json = json.optJSONObject("user");
		if (user_json != null)
			user.parseJson(user_json);

		JSONArray comments_json = json.optJSONArray("comments");
		if (comments_json != null)
			comments = Comment.parseArray(comments_json);
	}

	/**
	 * Returns null for an empty string or a missing resp. Any exception during parsing is printed,
	 * and the atlases added up to that point are returned.
	 */
	public static ArrayList<Atlas> parseList(String jsonStr) {
		ArrayList<Atlas> atlases = new ArrayList<Atlas>();
		try {
			if (TextUtils.isEmpty(jsonStr))
				return null;
			JSONObject wrapper = new JSONObject(jsonStr);
			JSONObject resp = wrapper.optJSONObject("resp");
			if (resp == null)
				return null;
			int total = resp.optInt("total");
			JSONArray array = resp.optJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				Atlas atlas = new Atlas();
				atlas.total = total;
				atlas.parseJson(array.optJSONObject(i));
				atlases.add(atlas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return atlases;
	}

	/**
	 * 序列化
	 */
	public static String serialize(ArrayList<Atlas> atlases) {
		// Returns an empty string for a null list or when serialization fails.
		String serialStr = "";
		if (atlases == null) {
			return serialStr;
		}
		try {
			long startTime = System.currentTimeMillis();
			// 创建字节输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(atlases);
			// 将字节流按ISO-8859-1转为字符串并进行URL编码
			serialStr = baos.toString("ISO-8859-1");
			// ISO-8859-1 maps each byte to exactly one char, so the string keeps the serialized
			// bytes without loss. URL encoding with UTF-8 then turns it into plain ASCII, e.g.
			// byte 0xAC becomes char U+00AC and then %C2%AC.
			serialStr = URLEncoder.encode(serialStr, "UTF-8");
			oos.close();
			baos.close();
			oos.flush();
			baos.flush();

			long endTime = System.currentTimeMillis();
			Log.d("serial", "序列化耗时为:" + (endTime - startTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serialStr;
	}

	/**
	 * 反序列化
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Atlas> deserialize(String serialStr) {
		// Stays null for an empty string or any failure while decoding or reading. The unchecked
		// cast assumes the stream holds an ArrayList written by serialize.
		ArrayList<Atlas> atlases = null;
		if (TextUtils.isEmpty(serialStr)) {
			return atlases;
		}
		try {
			long startTime = System.currentTimeMillis();

			// Reverses serialize step by step: URL decoding restores the ISO-8859-1 string, and
			// getBytes with that charset recovers the bytes, e.g. %C2%AC back to U+00AC and then
			// byte 0xAC.
			String redStr = URLDecoder.decode(serialStr, "UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(
					redStr.getBytes("ISO-8859-1"));
			ObjectInputStream ois = new ObjectInputStream(bais);
			atlases = (ArrayList<Atlas>) ois.readObject();

			ois.close();
			bais.close();

			long endTime = System.currentTimeMillis();
			Log.d("serial", "反序列化耗时为:" + (endTime - startTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return atlases;
	}
}
