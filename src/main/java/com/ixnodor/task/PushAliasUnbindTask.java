/*
 * Unbinds a push alias, using the application context, through the push SDK's PushManager. It
 * returns that call's result, or false if the call throws.
 */
package com.ixnodor.task;

import com.hike.libary.task.BaseAsyncTask;
import com.igexin.sdk.PushManager;
import com.ixnodor.activity.TplusApplication;

public class PushAliasUnbindTask extends BaseAsyncTask<Void, Void, Boolean> {
    String alias;

    public PushAliasUnbindTask(String alias){
        this.alias =alias;
    }
    @Override
    protected Boolean doInBackground(Void... voids) {

        Boolean result = false;

        try {
            result =  PushManager.getInstance().unBindAlias(TplusApplication.getInstance(), alias, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Empty body: nothing runs with the result, and the base class's onPostExecute is not invoked.
     */
    @Override
    protected void onPostExecute(Boolean result) {

    }
}
