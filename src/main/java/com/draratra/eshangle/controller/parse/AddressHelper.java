/*
 * Serves the region lists of address pickers out of one JSON object, read from the asset on first
 * use and kept for the life of the process. getInstance builds the single instance, and
 * getAllProv, getCitys and getAreas all go through children, which turns each code-to-name pair
 * under a parent code into an AddressEnitity. A province code taken from getAllProv is passed to
 * getCitys, and a city code from that list to getAreas.
 */
package com.draratra.eshangle.controller.parse;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.frame.controller.util.ReadAssetsUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The regions of China, from the asset "address.json" (the data of the npm package
 * china-area-data 5.0.1, MIT licence, stored GBK-encoded): an object that maps a region's code
 * to its sub-regions, each code to its name; "86" holds the provinces.
 */
public class AddressHelper {

    public static final String ASSET = "address.json";
    private static final String COUNTRY = "86";

    private static AddressHelper instance;

    private final JSONObject regions;

    private AddressHelper(JSONObject regions) {
        this.regions = regions;
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot both read and parse the
     * asset.
     */
    public static synchronized AddressHelper getInstance() {
        if (instance == null) {
            JSONObject regions;
            try {
                regions = new JSONObject(ReadAssetsUtil.getFromAssets(ProjectApplication.getAppContext(), ASSET));
            } catch (Exception e) {
                regions = new JSONObject();
            }
            instance = new AddressHelper(regions);
        }
        return instance;
    }

    private List<AddressEnitity> children(String parentCode) {
        List<AddressEnitity> list = new ArrayList<>();
        JSONObject children = regions.optJSONObject(parentCode);
        // A code with no entry, such as a region with no sub-regions or an unknown code, gives an
        // empty list, never null.
        if (children == null) {
            return list;
        }
        Iterator<String> codes = children.keys();
        while (codes.hasNext()) {
            String code = codes.next();
            AddressEnitity entity = new AddressEnitity();
            entity.setAreaCode(code);
            // optString answers "" when a code's value is missing, so an entry is still made for
            // every key.
            entity.setAreaName(children.optString(code));
            list.add(entity);
        }
        return list;
    }

    public List<AddressEnitity> getAllProv() {
        return children(COUNTRY);
    }

    public List<AddressEnitity> getCitys(String provCode) {
        return children(provCode);
    }

    public List<AddressEnitity> getAreas(String cityCode) {
        return children(cityCode);
    }
}
