package com.elvetor.fafala.data.city;

import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.data.address.AreaXmlParser;

import java.util.Map;

/**
 * The provinces and each province's cities, read once from assets/area.xml (through the 7.x
 * AreaXmlParser) for the later city picker.
 */
public class CityData {

    private static CityData instance;

    public final String[] provinces;
    public final Map<String, String[]> cityMap;

    private CityData() {
        AreaXmlParser parser = AreaXmlParser.getInstance();
        if (parser.provinceNames == null) {
            parser.loadFromAssets(AppContext.instance);
        }
        provinces = parser.provinceNames;
        cityMap = parser.cityNamesByRegion;
    }

    public static synchronized CityData getInstance() {
        if (instance == null) {
            instance = new CityData();
        }
        return instance;
    }
}
