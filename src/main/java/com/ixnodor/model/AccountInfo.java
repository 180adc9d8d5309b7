/*
 * Plain holder for an account's user id, phone, avatar URL, token and avatar cache key. The cache
 * key is the one field transformed on the way in: the full constructor and setAvatarCacheKey both
 * pass it through FilenameHasher.hashKey, so the getter returns the hashed form rather than the
 * value given.
 */
package com.ixnodor.model;

import com.ixnodor.util.FilenameHasher;

public class AccountInfo {
	private String userId;
	private String phone;
	private String headUrl;
	private String token;
	private String avatarCacheKey;// 缓存的key
	/**
	 * The no-argument constructor leaves every field null, and the cache key stays unhashed until
	 * setAvatarCacheKey is called.
	 */
	public AccountInfo(){
		
	}

	public AccountInfo(String userId, String phone, String headUrl,
			String token, String avatarCacheKey) {
		super();
		this.userId = userId;
		this.phone = phone;
		this.headUrl = headUrl;
		this.token = token;
		this.avatarCacheKey = FilenameHasher.hashKey(avatarCacheKey);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAvatarCacheKey() {
		return avatarCacheKey;
	}

	public void setAvatarCacheKey(String avatarCacheKey) {
		this.avatarCacheKey =  FilenameHasher.hashKey(avatarCacheKey);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	

}
