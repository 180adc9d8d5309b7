/*
 * Background task that binds the given alias to this device through PushManager. It returns the
 * bind result, or false if the call throws, and onPostExecute ignores that result.
 */
package com.ixnodor.task;

import com.hike.libary.task.BackgroundTask;
import com.igexin.sdk.PushManager;
import com.ixnodor.activity.TplusApplication;

public class BindAliasTask extends BackgroundTask<Void, Void, Boolean> {
	String alias ;
	
	public BindAliasTask(String alias){
		this.alias = alias;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;
		try {
			result = PushManager.getInstance().bindAlias(TplusApplication.getInstance(), alias);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
	}
}
