/*
 * Shows a full-screen popup with three linked wheels for province, city and area, filled from
 * assets/city.json. showPopup inflates the view, loads and parses the JSON into a province array
 * plus name-keyed maps of cities and areas, then fills the wheels. Each wheel change refills the
 * wheels below it and updates the selectedProvince, selectedCity and selectedArea fields, which
 * the package's click listeners read and report through OnAddressSelectedListener. The activity is
 * held in a static field that onWheelChanged also reads, so every instance sees the one most
 * recently passed to showPopup.
 */
package com.ixnodor.view.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hike.libary.util.BitmapUtil;
import com.ixnodor.R;
import com.ixnodor.view.ui.wheel.widget.WheelChangedListener;
import com.ixnodor.view.ui.wheel.widget.WheelView;
import com.ixnodor.view.ui.wheel.widget.adapters.WheelAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerPopup implements WheelChangedListener {

	public static FragmentActivity activity;

	private JSONObject cityJson;

	private WheelView provinceWheel;

	private WheelView cityWheel;

	private WheelView areaWheel;

	private String[] provinces;
	/**
	 * Province name to its city names; a province lacking a "c" array has no entry here.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	/**
	 * City name to its area names, keyed by city name alone, so a same-named city in a later
	 * province replaces the earlier areas.
	 */
	private Map<String, String[]> areaMap = new HashMap<String, String[]>();
	/**
	 * Current selections, read directly by ConfirmClickListener in this package.
	 */
	String selectedProvince;
	String selectedCity;
	String selectedArea;
	OnAddressSelectedListener listener;
	private RelativeLayout layout;
	public PopupWindow popupWindow;

	public OnAddressSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnAddressSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnAddressSelectedListener {
		void onAddressSelected(String province, String city, String area);
	}

	public void showPopup(FragmentActivity f, View parent) {
		activity = f;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.fg_adress_pager_popview,
				null);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.ShareExitAnim);

		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.push_up_in);
		layout = (RelativeLayout) contentView
				.findViewById(R.id.reg_location_layout);
		layout.setAnimation(anim);

		Bitmap bgbitmap = BitmapUtil.readBitmap(activity,
				R.drawable.transparent_bg);
		
		BitmapDrawable bgDrawable = new BitmapDrawable(bgbitmap);
		popupWindow.setBackgroundDrawable(bgDrawable);

		// The wheels must be found before updateCities and updateAreas run, since both read and
		// set their current items.
		provinceWheel = (WheelView) contentView.findViewById(R.id.reg_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.reg_city);
		areaWheel = (WheelView) contentView.findViewById(R.id.reg_area);

		selectedCity = "";
		selectedArea = "";

		// Loading must come before parsing, and parsing before the province adapter, which needs
		// the provinces array.
		loadCityData(activity);
		parseCities(activity);
		provinceWheel.setViewAdapter(new WheelAdapter<String>(activity,
				provinces));
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);

		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);

		// Fills the city and area wheels for the province at the wheel's current item, which sets
		// the initial selections.
		updateCities(activity);
		updateAreas(activity);

		contentView.setOnClickListener(new DismissClickListener2(this));
		contentView.findViewById(R.id.add_sure).setOnClickListener(
				new ConfirmClickListener(this));
		// The cancel listener reports three empty strings to the listener before dismissing.
		contentView.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Reads assets/city.json in 1024-byte chunks and decodes it as GBK. On an IO or JSON failure, cityJson
	 * stays null.
	 */
	private void loadCityData(FragmentActivity activity) {
		StringBuffer sb = new StringBuffer();
		InputStream in = null;
		try {
			in = activity.getAssets().open("city.json");
			byte[] bytes = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len;
			while ((len = in.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			// Decoding the whole buffer at once keeps multi-byte GBK characters that straddle two
			// 1024-byte chunks intact.
			sb.append(new String(out.toByteArray(), "gbk"));
			cityJson = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Walks citylist: each entry's "p" is a province, its "c" array holds cities named by "n", and
	 * each city's "a" array holds areas named by "s". A JSONException part way stops the walk and
	 * leaves the later slots of provinces null.
	 */
	private void parseCities(FragmentActivity activity) {
		try {
			JSONArray citylist = cityJson.getJSONArray("citylist");
			// province
			provinces = new String[citylist.length()];
			for (int i = 0; i < citylist.length(); i++) {
				JSONObject provinceObject = citylist.getJSONObject(i);
				String province = provinceObject.getString("p");
				provinces[i] = province;
				JSONArray cityArray;
				try {
					cityArray = provinceObject.getJSONArray("c");
				} catch (Exception e) {
					// provinces without a city list get no entry
					continue;
				}
				// city
				String[] cities = new String[cityArray.length()];
				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject cityObject = cityArray.getJSONObject(j);

					String city = cityObject.getString("n");
					cities[j] = city;
					JSONArray areaArray;
					try {
						areaArray = cityObject.getJSONArray("a");
					} catch (Exception e) {
						// cities without an area list get no entry
						continue;
					}
					// area
					String[] areas = new String[areaArray.length()];
					for (int k = 0; k < areaArray.length(); k++) {
						JSONObject areaObject = areaArray
								.getJSONObject(k);
						String area = areaObject.getString("s");
						areas[k] = area;
					}
					// A city without an "a" array still keeps its name in cities but gets no
					// areaMap entry.
					areaMap.put(city, areas);
				}
				cityMap.put(province, cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops the parsed tree once its data is copied into the array and maps.
		cityJson = null;
	}

	/**
	 * Reads the province wheel index, shows that province's cities (one blank row if it has none),
	 * resets the city wheel to row 0 and cascades to the areas.
	 */
	private void updateCities(FragmentActivity activity) {
		int p = provinceWheel.getCurrentItem();
		selectedProvince = provinces[p];
		String[] cities = cityMap.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel
				.setViewAdapter(new WheelAdapter<String>(activity, cities));
		cityWheel.setCurrentItem(0);
		updateAreas(activity);
	}

	/**
	 * Takes the city at the city wheel's index within the selected province, shows its areas (one
	 * blank row if none) and picks the first. Example: cities ["A", "B"] with the city wheel at 1
	 * give selectedCity "B", the areas of "B" on the wheel and selectedArea set to the first of
	 * them.
	 */
	private void updateAreas(FragmentActivity activity) {
		int c = cityWheel.getCurrentItem();
		selectedCity = cityMap.get(selectedProvince) == null ? ""
				: cityMap.get(selectedProvince)[c];

		String[] areas = areaMap.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };
		}
		areaWheel.setViewAdapter(new WheelAdapter<String>(activity, areas));
		areaWheel.setCurrentItem(0);
		selectedArea = areas[0];
	}

	/**
	 * Cascades a change downward: a province change refills cities and areas, a city change
	 * refills areas, and an area change only picks the area at newValue from the current city's
	 * list. Each branch then sets selectedArea, or "" when the city has no areas.
	 */
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities(activity);
			selectedArea = areaMap.get(selectedCity) == null ? ""
					: areaMap.get(selectedCity)[0];
		} else if (wheel == cityWheel) {
			updateAreas(activity);
			selectedArea = areaMap.get(selectedCity) == null ? ""
					: areaMap.get(selectedCity)[0];
		} else if (wheel == areaWheel) {
			selectedArea = areaMap.get(selectedCity) == null ? ""
					: areaMap.get(selectedCity)[newValue];
		}

	}

}
