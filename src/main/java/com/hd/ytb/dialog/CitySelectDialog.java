/*
 * Loads a province → city → district tree from a raw text resource into nested insertion-ordered
 * maps, shows it on three linked wheels, and reports the chosen names. A province change refills
 * the city wheel and puts it at row 0, which in turn refills the district wheel and puts it at row
 * 0; a city change refills only the districts. The wheels' current indexes are the only selection
 * state, and each lookup rebuilds its list from them, so the lists shown and the names reported
 * always come from the same indexes.
 */
package com.hd.ytb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hd.ytb.R;
import com.hd.ytb.city_wheel.ArrayWheelAdapter;
import com.hd.ytb.city_wheel.OnWheelChangedListener;
import com.hd.ytb.city_wheel.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog with three wheels: province, then its cities, then the city's districts. The
 * regions come from res/raw/city_select_regions.txt, one "province,city,district" per line.
 * "确定" closes it and reports the three names.
 */
public class CitySelectDialog extends Dialog implements View.OnClickListener {

    public interface OnSelectListener {
        void onCitySelect(String provinceName, String cityName, String districtName);
    }

    /** province -> city -> districts, in file order. */
    private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
    /**
     * Province names in file order, taken once after loading; the province wheel's index points
     * into this list.
     */
    private final List<String> provinces;
    private final WheelView wheelProvince, wheelCity, wheelDistrict;
    private final ArrayWheelAdapter provinceAdapter, cityAdapter, districtAdapter;
    private OnSelectListener onSelectListener;

    public CitySelectDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_city_select);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_animation);

        // Regions must be loaded before provinces is built from the key set; an empty or
        // unreadable file leaves every wheel empty.
        loadRegions(context);
        provinces = new ArrayList<>(regions.keySet());
        wheelProvince = (WheelView) findViewById(R.id.wheel_city_province);
        wheelCity = (WheelView) findViewById(R.id.wheel_city_city);
        wheelDistrict = (WheelView) findViewById(R.id.wheel_city_district);
        provinceAdapter = new ArrayWheelAdapter(context);
        cityAdapter = new ArrayWheelAdapter(context);
        districtAdapter = new ArrayWheelAdapter(context);
        wheelProvince.setViewAdapter(provinceAdapter);
        wheelCity.setViewAdapter(cityAdapter);
        wheelDistrict.setViewAdapter(districtAdapter);
        provinceAdapter.setItems(provinces);
        // Fills the city and district wheels for the province at row 0.
        updateCities();

        wheelProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        wheelCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
        findViewById(R.id.txt_city_cancel).setOnClickListener(this);
        findViewById(R.id.txt_city_sure).setOnClickListener(this);
    }

    /**
     * Each line is trimmed and split on commas, and only lines with exactly three parts count;
     * split drops trailing empty parts, so "A,B," gives two parts and is skipped. Repeated
     * province or city names merge into one entry, while a repeated district is added again. E.g.
     * "A,B,C" then "A,B,D" gives A -> B -> [C, D].
     */
    private void loadRegions(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.city_select_regions), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length != 3) {
                    continue;
                }
                Map<String, List<String>> cities = regions.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<>();
                    regions.put(parts[0], cities);
                }
                List<String> districts = cities.get(parts[1]);
                if (districts == null) {
                    districts = new ArrayList<>();
                    cities.put(parts[1], districts);
                }
                districts.add(parts[2]);
            }
        } catch (IOException e) {
            // A read error discards the partly built tree rather than showing half of it.
            regions.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /** Turns the wheels to the given names; a name that is not in the list leaves its wheel as is. */
    public void setSelectCity(String provinceName, String cityName, String districtName) {
        selectText(wheelProvince, provinces, provinceName);
        // The city list is taken after the province wheel is moved, so the city name is searched
        // in that province; an unknown province name leaves the search in the province already
        // shown.
        selectText(wheelCity, currentCities(), cityName);
        selectText(wheelDistrict, currentDistricts(), districtName);
    }

    private static void selectText(WheelView wheel, List<String> items, String text) {
        int index = items.indexOf(text);
        if (index >= 0) {
            wheel.setCurrentItem(index);
        }
    }

    private String current(List<String> items, WheelView wheel) {
        int index = wheel.getCurrentItem();
        // An index outside the list, e.g. on an empty wheel, gives "" instead of throwing;
        // regions.get("") then finds nothing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    private List<String> currentCities() {
        Map<String, List<String>> cities = regions.get(current(provinces, wheelProvince));
        // A new list on each call, built from the province now under the wheel.
        return cities == null ? new ArrayList<String>() : new ArrayList<>(cities.keySet());
    }

    private List<String> currentDistricts() {
        Map<String, List<String>> cities = regions.get(current(provinces, wheelProvince));
        // The city comes from currentCities() at the city wheel's index; the stored district list
        // itself is returned, not a copy.
        List<String> districts = cities == null ? null : cities.get(current(currentCities(), wheelCity));
        return districts == null ? new ArrayList<String>() : districts;
    }

    private void updateCities() {
        cityAdapter.setItems(currentCities());
        // Going back to row 0 keeps the index valid when the new list is shorter, e.g. city index
        // 7 in a province of 10 cities, then a province with 3.
        wheelCity.setCurrentItem(0);
        updateDistricts();
    }

    private void updateDistricts() {
        districtAdapter.setItems(currentDistricts());
        wheelDistrict.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog; only 确定 reports, reading the names from the wheels
        // after the dismiss.
        dismiss();
        if (v.getId() == R.id.txt_city_sure && onSelectListener != null) {
            onSelectListener.onCitySelect(current(provinces, wheelProvince),
                    current(currentCities(), wheelCity), current(currentDistricts(), wheelDistrict));
        }
    }
}
