/*
 * Saves the province and city chosen in two number pickers. On confirm it reads the names from the
 * pickers and sets the activity's province and city indexes from the AreaXmlParser regions. It
 * then updates the city label through CityTextUpdateRunnable.
 */
package com.elvetor.fafala.ui.activity;

import com.elvetor.fafala.data.address.AreaXmlParser;
import com.elvetor.fafala.data.bean.City;
import com.elvetor.fafala.data.bean.Region;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;

class CityPickerDialogListener implements FlexibleDialog.ButtonCallback {
    final PersonalInfoActivity activity;
    final MyNumberPicker cityPicker;
    final MyNumberPicker provincePicker;
    final String[] provinces;
    CityPickerDialogListener(PersonalInfoActivity activity, String[] provinces, MyNumberPicker provincePicker, MyNumberPicker cityPicker) {
        this.activity = activity;
        this.provinces = provinces;
        this.provincePicker = provincePicker;
        this.cityPicker = cityPicker;
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        activity.provinceName = provinces[provincePicker.getValue()];
        // The province name must have an entry in cityNamesByRegion, and the city picker value
        // must be a valid index into that array.
        String[] arrayOfCity = AreaXmlParser.getInstance().cityNamesByRegion.get(activity.provinceName);
        activity.cityName = arrayOfCity[cityPicker.getValue()];

        // The outer loop has no break and checks every region. If no region or city name matches,
        // provinceIndex and cityIndex keep their earlier values.
        for (Region region : AreaXmlParser.getInstance().regions) {
            if (activity.provinceName.equals(region.getName())) {  //找到当前选择的省份
                // The stored index is the parsed areaId, not the picker position; Integer.parseInt
                // throws NumberFormatException if the id is not a decimal integer.
                activity.provinceIndex = Integer.parseInt(region.getAreaId());  //获取该省份的AreaID

                //找到当前选择的城市
                for (City city : region.getCities()) {
                    if (activity.cityName.equals(city.getName())) {
                        activity.cityIndex = Integer.parseInt(city.getAreaId());
                        break;
                    }
                }
            }

        }

        // The label update happens only after both names and indexes are set, so the text matches
        // the stored values.
        activity.runOnUiThread(new CityTextUpdateRunnable(this));
    }
}
