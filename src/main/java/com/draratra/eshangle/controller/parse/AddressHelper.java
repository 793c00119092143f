package com.draratra.eshangle.controller.parse;

import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.model.enitity.other.AddressEnitity;
import com.draratra.frame.controller.util.ReadAssetsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions (provinces, their cities, their areas) of the asset "address.json": one list of
 * entries with areaCode, areaName and parentCode; a province's parentCode is empty.
 */
public class AddressHelper {

    public static final String ASSET = "address.json";

    private static AddressHelper instance;

    private final List<AddressEnitity> all;

    private AddressHelper(List<AddressEnitity> all) {
        this.all = all == null ? new ArrayList<AddressEnitity>() : all;
    }

    public static synchronized AddressHelper getInstance() {
        if (instance == null) {
            String json = ReadAssetsUtil.getFromAssets(ProjectApplication.getAppContext(), ASSET);
            instance = new AddressHelper(ParseResponse.getRespList(json, AddressEnitity.class));
        }
        return instance;
    }

    private List<AddressEnitity> children(String parentCode) {
        List<AddressEnitity> list = new ArrayList<>();
        for (AddressEnitity entity : all) {
            String parent = entity.getParentCode() == null ? "" : entity.getParentCode();
            if (parent.equals(parentCode)) {
                list.add(entity);
            }
        }
        return list;
    }

    public List<AddressEnitity> getAllProv() {
        return children("");
    }

    public List<AddressEnitity> getCitys(String provCode) {
        return children(provCode);
    }

    public List<AddressEnitity> getAreas(String cityCode) {
        return children(cityCode);
    }
}
