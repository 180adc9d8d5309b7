/*
 * Receives location fixes and ignores a null one. For any other fix, it stores d() and e() on the
 * application through setLatitude and setLongitude, puts u() into the fragment's keyword, logs
 * these values, and calls loadNearbyPlaces.
 */
package com.ixnodor.view.fragment;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnodor.activity.TplusApplication;

class LocationListener
	implements BDLocationListener
{
	final LabelAddFragment2 fragment;

	LocationListener(LabelAddFragment2 labeladdfragment2)
	{
		super();
		fragment = labeladdfragment2;
	}
	@Override
	public void a(BDLocation bdlocation)
	{
		if (bdlocation == null)
		{
			return;
		} else
		{
			TplusApplication tplusapplication = TplusApplication.getInstance();
			tplusapplication.setLatitude(bdlocation.d());
			tplusapplication.setLongitude(bdlocation.e());
			fragment.keyword = bdlocation.u();
			Log.i("lbs", (new StringBuilder()).append(bdlocation.d()).append("-----").append(bdlocation.e()).append("------city-------").append(fragment.keyword).toString());
			fragment.loadNearbyPlaces();
			return;
		}
	}
}
