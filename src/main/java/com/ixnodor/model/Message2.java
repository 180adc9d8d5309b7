/*
 * Base for messages with an id, author, type and date. parseList turns resp.mymessages into
 * subclasses chosen by each entry's type: 0 gives LikeMessage, 2 gives FollowMessage, and 1, 3 and
 * 4 give CommentMessage. Entries with any other type are dropped.
 */
package com.ixnodor.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Message2 extends JsonModel {
	private static final long serialVersionUID = -4591548481856257438L;

	public static final int TYPE_MYLIKE = 0;
	public static final int TYPE_MYCOMMENT = 1;
	public static final int TYPE_MYDELETE = 3;
	public static final int TYPE_MYSHARE = 4;
	public static final int TYPE_MYFOLLOW = 2;

	public String messageId;

	public User user;

	/**
	 * Stays -1 until a subclass's parseJson sets it.
	 */
	public int type = -1;

	public long createDate;

	public static ArrayList<Message2> parseList(String jsonStr)
			throws Exception {
		ArrayList<Message2> msgs = new ArrayList<Message2>();
		JSONObject json = new JSONObject(jsonStr);
		json = json.optJSONObject("resp");
		// A missing resp or mymessages yields an empty list, never null, while a string that is
		// not JSON throws.
		if (json != null) {
			JSONArray array = json.optJSONArray("mymessages");
			if (array == null) {
				return msgs;
			}
			for (int i = 0, count = array.length(); i < count; i++) {
				JSONObject msgJson = array.optJSONObject(i);
				int type = msgJson.optInt("type");
				switch (type) {
				case TYPE_MYLIKE:
					LikeMessage likeMsg = new LikeMessage();
					likeMsg.parseJson(msgJson);
					msgs.add(likeMsg);
					break;
				case TYPE_MYCOMMENT:
				// Share and delete entries are parsed by CommentMessage as well, and their type
				// value is kept, so callers can tell them apart by type.
				case TYPE_MYSHARE:
				case TYPE_MYDELETE:
					CommentMessage commentMsg = new CommentMessage();
					commentMsg.parseJson(msgJson);
					msgs.add(commentMsg);
					break;
				case TYPE_MYFOLLOW:
					FollowMessage followMsg = new FollowMessage();
					followMsg.parseJson(msgJson);
					msgs.add(followMsg);
					break;
				}
			}
		}
		return msgs;
	}
}
