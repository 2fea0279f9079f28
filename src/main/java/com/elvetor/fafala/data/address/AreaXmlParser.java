/*
 * Reads the bundled area.xml asset, a tree of nested array and dict elements, into Region objects
 * that hold City lists, which in turn hold District lists, and then derives flat name arrays from
 * that tree. Callers get the shared instance through getInstance and must call loadFromAssets
 * before reading regions, provinceNames or cityNamesByRegion, which stay null or empty until then.
 * While parsing, depth counters decide which level the same key and string pairs fill. The fields
 * are replaced only after the whole document has been read.
 */
package com.elvetor.fafala.data.address;

import android.content.Context;
import android.content.res.AssetManager;

import com.elvetor.fafala.data.bean.City;
import com.elvetor.fafala.data.bean.District;
import com.elvetor.fafala.data.bean.Region;
import com.elvetor.fafala.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 地区XML解析
 */
public class AreaXmlParser {

    /**
     * Used only to log a failure when closing the asset stream.
     */
    private final String TAG = "AddressXMLParse";

    /**
     * Set only after a parse completes without an exception, so it stays null before the first
     * load or if that load fails.
     */
    public List<Region> regions = null;

    /**
     * Region names in file order, index-aligned with regions.
     */
    public String[] provinceNames;

    /**
     * City names for each region, keyed by region name. A later region with the same name replaces
     * the earlier entry, and repeated loads write into this same map.
     */
    public Map<String, String[]> cityNamesByRegion = new HashMap<>();

    /**
     * Lazily creates the one instance; synchronized so two threads cannot each create one, though
     * loadFromAssets itself is not synchronized.
     */
    public static synchronized AreaXmlParser getInstance() {
        if (instance == null) {
            instance = new AreaXmlParser();
        }
        return instance;
    }

    private static AreaXmlParser instance = null;

    private AreaXmlParser() {
    }

    public void loadFromAssets(Context context) {

        AssetManager assets = context.getAssets();
        InputStream is = null;

        try {

            is = assets.open("area.xml");

            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();

            // A local list, so the public field changes only once the loop has finished.
            List<Region> regions = null;
            // Placeholders: each is replaced when a dict opens at its depth, and the open array or
            // dict attaches children to whichever object is current.
            Region region = new Region();
            City city = new City();
            District district = new District();

            // nesting depth of <array> and <dict> elements
            int aCount = 0, dCount = 0;
            // Holds the text of the most recent key element, which routes the next string. Each
            // string must follow a key; otherwise key.equals throws and the whole load ends in the
            // catch.
            String key = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        regions = new ArrayList<Region>();
                        break;
                    case XmlPullParser.START_TAG:

                        // Array depth 1 is the outer list and gets no action. Depth 2 gives the
                        // current region a fresh city list and depth 3 gives the current city a
                        // district list, so a region's dict must open before its array.
                        if (name.equals("array")) {
                            aCount++;
                            switch (aCount) {
                                case 2:
                                    List<City> cities = new ArrayList<City>();
                                    region.setCities(cities);
                                    break;
                                case 3:
                                    List<District> districts = new ArrayList<District>();
                                    city.setDistricts(districts);
                                    break;
                            }
                        } else if (name.equals("dict")) {
                            // The dict depth picks the level: 1 is a region, 2 a city, 3 a
                            // district. For example, the third nested dict starts a new District
                            // that the following areaId and name strings fill.
                            dCount++;
                            switch (dCount) {
                                case 1:
                                    region = new Region();
                                    break;
                                case 2:
                                    city = new City();
                                    break;
                                case 3:
                                    district = new District();
                                    break;
                            }
                        } else if (name.equals("key")) {
                            // nextText leaves the parser on the closing tag, so the next() call at
                            // the loop end moves past it and END_TAG never sees key or string
                            // elements.
                            key = parser.nextText();
                        } else if (name.equals("string")) {
                            String string = parser.nextText();
                            // Only the areaId and name keys are stored; strings under any other
                            // key are dropped.
                            if (key.equals("areaId")) {
                                switch (dCount) {
                                    case 1:
                                        region.setAreaId(string);
                                        break;
                                    case 2:
                                        city.setAreaId(string);
                                        break;
                                    case 3:
                                        district.setAreaId(string);
                                        break;
                                }
                            } else if (key.equals("name")) {
                                switch (dCount) {
                                    case 1:
                                        region.setName(string);
                                        break;
                                    case 2:
                                        city.setName(string);
                                        break;
                                    case 3:
                                        district.setName(string);
                                        break;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if (name.equals("array")) {
                            aCount--;
                        } else if (name.equals("dict")) {
                            // The finished object is attached to its parent at the current depth
                            // before the depth drops. A district closing at depth 3 goes into the
                            // current city, and that city joins its region when depth 2 closes. A
                            // region needs its cities array before any city closes, or getCities()
                            // is null here.
                            switch (dCount) {
                                case 1:
                                    regions.add(region);
                                    break;
                                case 2:
                                    region.getCities().add(city);
                                    break;
                                case 3:
                                    city.getDistricts().add(district);
                                    break;
                            }
                            dCount--;
                        }
                        break;
                }
                eventType = parser.next();
            }
            this.regions = regions;
            // provinceNames[i] matches regions.get(i), and each region's city names keep file
            // order.
            provinceNames = new String[regions.size()];
            for (int i = 0; i < regions.size(); i++) {
                provinceNames[i] = regions.get(i).getName();

                List<City> cities = regions.get(i).getCities();
                String[] cityNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                }
                cityNamesByRegion.put(regions.get(i).getName(), cityNames);
            }

        } catch (Exception e) {
            // Any parse or I/O failure is printed and swallowed, so the fields keep their earlier
            // values.
            e.printStackTrace();
        } finally {

            // The stream is closed whatever happened; a failed close is only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.warn(TAG, e.toString());
            }
        }

    }


}
