/*
 * Models a user profile and the account data returned with it, parsed from JSON. parseJson fills
 * one user from a user object; an optional "items" array is converted into parallel cover and
 * atlas lists. The static parse helpers unwrap different response shapes ("resp.user", "resp" as
 * an array, "resp.users") and copy the token and counters from "resp". parseLogin throws on any
 * code other than 20000. parseProfile, parseAccount and parseAccountWithFirstLogin instead return
 * a User whose only set field is statusCode. serialize and deserialize convert a User to and from
 * a URL-encoded string of Java serialization bytes.
 */
package com.ixnodor.model;

import android.text.TextUtils;
import android.util.Log;

import com.ixnodor.error.ErrorCodeException;
import com.ixnodor.http.LifecycleCallback;
import com.ixnodor.util.FilenameHasher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends JsonModel {

	private static final long serialVersionUID = 1239489518013247655L;

	public String did;
	public String uid;
	
	public String token;

	public String nickname;
	public String content;

	public boolean firstLogin;

	public String headUrl;
	public String location;
	public boolean attention;
	public boolean isFollow;

	public String createDate;
	public String type;
	public String sex;
	/**
	 * province, city, area and cacheKey start as empty strings. parseJson overwrites them with
	 * optString results, which are also "" when the key is missing.
	 */
	public String province="";

	public String city="";

	public int attentionCount;
	public int followerCount;
	public int atlasCount;
	public int praiseCount;

	public String cacheKey="";
	public String username;
	public String area="";
	
	/**
	 * statusCode is set only by parseLogin, parseProfile, parseAccount and
	 * parseAccountWithFirstLogin; the other parsers leave it at 0.
	 */
	public int statusCode;
	public long lastSeen;
	public String phone;
	public String labelCacheKey;
	public String labelImgUrl;
	/** Text used when the user shares the app (settings, share page). */
	public String shareText;
	/** Session id of the web message page (WebFragment). */
	public String sessionId;
	/**
	 * itemArray, atlasList and coverList stay null unless the JSON has a non-null "items".
	 * itemArray, a JSONArray, is not serializable, so serialize leaves it out.
	 */
	public transient JSONArray itemArray;
	public ArrayList<AtlasSummary> atlasList;
	public ArrayList<Image> coverList;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		this.itemId = json.optString("id");
		this.uid = json.optString("uid");
		this.did = json.optString("did");
		this.sex = json.optString("sex");
		this.nickname = json.optString("nickname");
		this.content = json.optString("content");
		this.username = json.optString("username");
		this.headUrl = json.optString("headUrl");
		this.createDate = json.optString("createDate");
		this.cacheKey = FilenameHasher.hashKey(json.optString("cacheKey"));
		this.type = json.optString("type");
		this.attention = json.optBoolean("attention");
		this.isFollow = json.optBoolean("isFollow");
		this.firstLogin = json.optBoolean("firstLogin");
		this.phone      = json.optString("phone");
		this.location   = json.optString("location");
		this.province   = json.optString("province");
		this.city       = json.optString("city");
		this.area       = json.optString("area");
		this.shareText  = json.optString("shareText");
		this.sessionId  = json.optString("sessionId");
		// isNull is true both for a missing key and for JSON null, so the lists are built only
		// when "items" is present and non-null.
		if (!json.isNull("items")) {
			itemArray = json.optJSONArray("items");
			atlasList = new ArrayList<AtlasSummary>();
			coverList = new ArrayList<Image>();
			// Element i yields cover i, taken from the first entry of its "coverKey" array, and
			// atlas i. The two lists therefore always have the same length and are indexed
			// together.
			for (int i = 0; i < itemArray.length(); i++) {
				Image cover = new Image();
				cover.parseJson(itemArray.optJSONObject(i).optJSONArray("coverKey").optJSONObject(0));
				AtlasSummary atlas = new AtlasSummary();
				atlas.parseJson(itemArray.optJSONObject(i).optJSONObject("atlas"));
				this.coverList.add(cover);
				this.atlasList.add(atlas);
			}
		}
	}

	/**
	 * Any code other than 20000 throws ErrorCodeException carrying that code, so a returned User
	 * always comes from a body with that code.
	 */
	public static User parseLogin(String jsonString) throws JSONException, ErrorCodeException {
		User result = new User();
		JSONObject json = new JSONObject(jsonString);
		result.statusCode = json.optInt("code");
		if (result.statusCode != 20000) {
			throw new ErrorCodeException(result.statusCode, "请求失败" + result.statusCode);
		}
		JSONObject resp = json.optJSONObject("resp");
		JSONObject user = resp.optJSONObject("user");
		// A missing "label" gives empty strings for both label fields rather than null.
		JSONObject label = user.optJSONObject("label");
		result.parseJson(user);
		// The token and the four counters sit beside "user" inside "resp", not inside the user
		// object, so they are copied after parseJson.
		result.token = resp.optString("token");
		result.attentionCount = resp.optInt("attentionCount");
		result.followerCount = resp.optInt("followerCount");
		result.atlasCount = resp.optInt("atlasCount");
		result.praiseCount = resp.optInt("praiseCount");
		if(label != null){
			result.labelImgUrl = label.optString("imgUrl");
			result.labelCacheKey = FilenameHasher.hashKey(label.optString("cacheKey"));
		}else{
			result.labelImgUrl = "";
			result.labelCacheKey = "";
		}
		return result;
	}
	/**
	 * On a code other than 20000 nothing else is read. Callers must inspect statusCode, because
	 * every other field keeps its default.
	 */
	public static User parseProfile(String jsonString) throws JSONException, ErrorCodeException {
		User result = new User();
		JSONObject json = new JSONObject(jsonString);
		result.statusCode = json.optInt("code");
		int code = json.optInt("code");
		if (code == 20000) {
			JSONObject resp = json.optJSONObject("resp");
			JSONObject user = resp.optJSONObject("user");
			result.parseJson(user);
			result.token = resp.optString("token");
			result.attentionCount = resp.optInt("attentionCount");
			result.followerCount = resp.optInt("followerCount");
			result.atlasCount = resp.optInt("atlasCount");
			result.praiseCount = resp.optInt("praiseCount");
		}

		return result;
	}

	/**
	 * No "code" is checked here. Returns null when "resp" or "resp.user" is missing; it is the
	 * only single-user parser that can return null.
	 */
	public static User parseUserResponse(String jsonString)
			throws JSONException, ErrorCodeException {
		User result = new User();
		JSONObject json = new JSONObject(jsonString);
		JSONObject resp = json.optJSONObject("resp");
		if (resp == null)
			return null;
		JSONObject user = resp.optJSONObject("user");
		if (user == null)
			return null;
		result.parseJson(user);
		result.token = resp.optString("token");
		return result;
	}

	/**
	 * Expects "resp" itself to be the array of users.
	 */
	public static ArrayList<User> parseArrayResponse(String respBody)
			throws Exception {
		if (TextUtils.isEmpty(respBody))
			return null;
		JSONObject json = new JSONObject(respBody);
		return parseArray(json.optJSONArray("resp"));
	}

	/**
	 * Expects the array under "resp.users".
	 */
	public static ArrayList<User> parseUserList(String respBody)
			throws Exception {
		if (TextUtils.isEmpty(respBody))
			return null;
		JSONObject json = new JSONObject(respBody);
		JSONObject resp = json.optJSONObject("resp");
		JSONArray array = resp.optJSONArray("users");
		return parseArray(array);
	}

	/**
	 * Works like parseProfile, except that username and token come from the arguments. The
	 * username argument overrides whatever parseJson read from the JSON.
	 */
	public static User parseAccount(String jsonString, String token, String username)
			throws JSONException, ErrorCodeException {
		User result = new User();
		JSONObject json = new JSONObject(jsonString);
		result.statusCode = json.optInt("code");
		int code = json.optInt("code");
		if (code == 20000) {
			JSONObject resp = json.optJSONObject("resp");
			JSONObject user = resp.optJSONObject("user");
			result.parseJson(user);
			result.username = username;
			result.token = token;
			result.attentionCount = resp.optInt("attentionCount");
			result.followerCount = resp.optInt("followerCount");
			result.atlasCount = resp.optInt("atlasCount");
			result.praiseCount = resp.optInt("praiseCount");
		}

		return result;
	}

	/**
	 * Works like parseAccount, and additionally takes firstLogin from the argument instead of from
	 * the JSON.
	 */
	public static User parseAccountWithFirstLogin(String jsonString, String token,
												  String username, boolean fisrtLogin) throws JSONException,
			ErrorCodeException {
		User result = new User();
		JSONObject json = new JSONObject(jsonString);
		result.statusCode = json.optInt("code");
		int code = json.optInt("code");
		if (code == 20000) {
			JSONObject resp = json.optJSONObject("resp");
			JSONObject user = resp.optJSONObject("user");
			result.parseJson(user);
			result.username = username;
			result.token = token;
			result.firstLogin = fisrtLogin;
			result.attentionCount = resp.optInt("attentionCount");
			result.followerCount = resp.optInt("followerCount");
			result.atlasCount = resp.optInt("atlasCount");
			result.praiseCount = resp.optInt("praiseCount");
		}

		return result;
	}

	public static ArrayList<User> parseArray(JSONArray array)
			throws JSONException {
		ArrayList<User> result = new ArrayList<User>();
		// Users are returned in array order. An empty array gives an empty list.
		for(int i=0;i<array.length();i++){
			User u = new User();
			u.parseJson(array.optJSONObject(i));
			result.add(u);
		}
		return result;
	}

	/**
	 * Two users are equal when their itemId strings match, whatever their other fields hold.
	 * hashCode uses the same itemId, so the pair stays consistent for hash-based collections.
	 */
	@Override
	public boolean equals(Object arg0) {
		if (!(arg0 instanceof User)) return false;
		User u = (User) arg0;
		return this.itemId.equals(u.itemId);
	}

	@Override
	public int hashCode() {
		// A null itemId hashes to 0.
		return itemId == null ? 0 : itemId.hashCode();
	}

	/**
	 * Maps the first literal to "male". The second literal and any other value map to "female".
	 */
	public static String genderFromChinese(String g) {
		if (g.equals("男"))
			return "male";
		if (g.equals("女"))
			return "female";
		return "female";
	}

	/**
	 * "m" gives "male". "f" and any other letter give "female", and the comparison is
	 * case-sensitive.
	 */
	public static String genderFromLetter(String g) {
		if (g.equals("m"))
			return "male";
		if (g.equals("f"))
			return "female";
		return "female";
	}

	/**
	 * 1 gives "male". 2 and any other number give "female".
	 */
	public static String genderFromCode(int g) {
		if (g == 2)
			return "female";
		if (g == 1)
			return "male";
		return "female";
	}
	
	/**
	 * 序列化User对象为字符串
	 */
	public static String serialize(User user){
		// A null user serializes to the empty string, which deserialize maps back to null.
		if(user == null) return "";
		String serStr = "";
		try {
			long millis = System.currentTimeMillis();
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(user);
			// ISO-8859-1 maps each byte to exactly one character, so the binary stream survives as
			// a String. URL-encoding then turns it into plain text. deserialize reverses both
			// steps in the opposite order.
			serStr = byteArrayOutputStream.toString("ISO-8859-1");
			serStr = URLEncoder.encode(serStr, "UTF-8");
			
			objectOutputStream.close();
			byteArrayOutputStream.close();
			objectOutputStream.flush();
			byteArrayOutputStream.flush();
			
			Log.d("serial", "序列化耗时为:"+(System.currentTimeMillis()-millis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an exception the stack trace is printed, and whatever serStr held at that point is
		// returned.
		return serStr;
	}

	/**
	 * 反序列化字符串到User对象
	 */
	public static User deserialize(String source){
		User resultUser = null;
		if(TextUtils.isEmpty(source)) return resultUser;
		try {
			long millis = System.currentTimeMillis();
			// Decoding must come before getBytes("ISO-8859-1"), undoing serialize's steps in
			// reverse order.
			source = URLDecoder.decode(source, "UTF-8");
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(source.getBytes("ISO-8859-1"));
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			// The cast throws if the stream holds another type. That failure and any other is
			// caught, and the method returns null.
			User user = (User) objectInputStream.readObject();
			resultUser = user;
			
			objectInputStream.close();
			byteArrayInputStream.close();
			
			Log.d("serial", "反序列化耗时为:"+(System.currentTimeMillis()-millis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultUser;
	}
	
	/**
	 * Code 20002 calls onFinish and code 20004 calls onDismiss. Any other code, text that is not a
	 * JSON object, or an exception thrown by the callbacks results in nothing further happening,
	 * because every exception is swallowed.
	 */
	public static void handleSessionCode(LifecycleCallback callback,
			String json) {
		try {
			JSONObject parseObject = new JSONObject(json);
			int code = parseObject.optInt("code");
			if (code == 20002 ) {
				callback.onFinish();
			}
			if (code == 20004) {
				callback.onDismiss();
				
			}
		} catch (Exception e) {

		}

	}
}
