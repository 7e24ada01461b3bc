/*
 * Shows a full-screen popup with three cascading wheels: provinces from AddressData.PROVINCES, the
 * cities of the chosen province, and the counties of the chosen city. The constructor inflates the
 * layout and wires the wheels, and show builds and displays the PopupWindow. A change on an upper
 * wheel reloads the adapters of the wheels below it and resets them to their first entry. Every
 * wheel change rebuilds cityTxt from the three current indices, and the confirm button hands
 * cityTxt to the subclass's onConfirm.
 */
package com.obdero.ebk.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.AbstractWheelTextAdapter;
import com.obdero.ebk.adapter.ArrayWheelAdapter;
import com.obdero.ebk.entity.AddressData;
import com.obdero.ebk.listener.OnWheelChangedListener;
import com.obdero.ebk.view.WheelView;

public abstract class CityPicker extends PopupWindowBase {
    /**
     * Here you can get select city info after user click at sure button
     */
    public abstract void onConfirm(String city);

    /**
     * City Picker can control by this
     */
    PopupWindow popupWindow;

    /**
     * Starts empty, so confirming before any change listener has run passes an empty string to
     * onConfirm; each listener replaces it whole.
     */
    private String cityTxt = "";

    // Here i used member variable cityTxt as selected city info in the whole file

    public CityPicker(Context context) {
        super(context);
        setContentView(R.layout.wheelcity_cities_layout);
        initView();
    }

    public void show(View parent, boolean outsideTouchable) {
        // The fourth constructor argument makes the popup focusable, but the next lines override
        // focus with outsideTouchable; popupWindow is assigned only here, so show must run before
        // either button is clicked.
        popupWindow = new PopupWindow(getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Alpha 80 of 255 gives a translucent white layer over the whole screen behind the picker.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(80, 255, 255, 255)));
        popupWindow.setFocusable(outsideTouchable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs from the constructor after setContentView, which is what makes getView() non-null here.
     */
    public void initView() {
        final WheelView country = (WheelView) getView().findViewById(R.id.wheelcity_country);
        final TextView mSurePicker = (TextView) getView().findViewById(R.id.wheelcity_sure);
        final TextView mCanclePicker = (TextView) getView().findViewById(R.id.wheelcity_cancel);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(getContext()));

        // Rows line up by index: CITIES[p] holds the cities of PROVINCES[p], and COUNTIES[p][c]
        // holds the counties of CITIES[p][c], so all three wheel indices must stay inside these
        // bounds.
        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
        final WheelView city = (WheelView) getView().findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        final WheelView ccity = (WheelView) getView().findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        country.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reloading the city wheel resets it to index 0, so the next call reads city 0 of
                // the new province; e.g. moving to province 3 shows COUNTIES[3][0] and builds
                // PROVINCES[3]·CITIES[3][0]·COUNTIES[3][0][0].
                updateCities(city, cities, newValue);
                updatecCities(ccity, ccities, newValue, city.getCurrentItem());
                String city1 = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                String ccity1 = AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];
                // The suffix is added only when absent, so a city name that already contains it is
                // not doubled.
                if (!city1.contains("市")) {
                    city1 = city1 + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + city1 + "·" + ccity1;
            }

        });

        // A city change reloads only the county wheel, using the unchanged province index and the
        // new city index.
        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updatecCities(ccity, ccities, country.getCurrentItem(), newValue);
                String city1 = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                String ccity1 = AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];
                if (!city1.contains("市")) {
                    city1 = city1 + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + city1 + "·"
                        + ccity1;
            }
        });

        // The county wheel is the last level, so a change here only rebuilds the text and reloads
        // nothing.
        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String city1 = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                String ccity1 = AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity
                        .getCurrentItem()];
                if (!city1.contains("市")) {
                    city1 = city1 + "市";
                }
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + "·" + city1 + "·"
                        + ccity1;
            }
        });

        mSurePicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the subclass receives whatever cityTxt holds
                // at that moment.
                popupWindow.dismiss();
                onConfirm(cityTxt);
            }
        });

        mCanclePicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Starts each wheel on its second entry (index 1) once all listeners are attached.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
    }

    /**
     * Puts the city names of province index on the wheel at text size 18 and selects the first
     * one.
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    /**
     * Picks the county list at cccities[pCurrent][cCurrent] and shows it at text size 18,
     * selecting the first county.
     */
    private void updatecCities(WheelView ccity, String cccities[][][], int pCurrent, int cCurrent) {
        int ccurrent = cCurrent;
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getContext(), cccities[pCurrent][ccurrent]);
        adapter.setTextSize(18);
        ccity.setViewAdapter(adapter);
        ccity.setCurrentItem(0);
    }

    /**
     * Supplies the province wheel: the item count is the length of AddressData.PROVINCES, and each
     * row uses the wheelcity_country_layout row, whose wheelcity_country_name text view holds the
     * name at that index.
     */
    public class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] = AddressData.PROVINCES;

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }
}
