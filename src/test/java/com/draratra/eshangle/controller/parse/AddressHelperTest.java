/*
 * Walks AddressHelper's region lookup down three levels. getAllProv lists provinces, getCitys
 * takes a province code and getAreas takes a city code; each result is matched here by area code.
 */
package com.draratra.eshangle.controller.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratra.eshangle.model.enitity.other.AddressEnitity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Picking a region: provinces, then a province's cities, then a city's areas. */
@RunWith(RobolectricTestRunner.class)
public class AddressHelperTest {

    /**
     * This is a linear search by area code. It throws AssertionError instead of returning null, so
     * a missing region fails the test and names the code.
     */
    private AddressEnitity find(List<AddressEnitity> list, String code) {
        for (AddressEnitity entity : list) {
            if (entity.getAreaCode().equals(code)) {
                return entity;
            }
        }
        throw new AssertionError("no region " + code);
    }

    @Test
    public void regionsNarrowFromProvinceToArea() {
        List<AddressEnitity> provinces = AddressHelper.getInstance().getAllProv();
        // More than 30 entries with 110000 first checks that the whole list loads in its stored
        // order.
        assertTrue(provinces.size() > 30);
        assertEquals("110000", provinces.get(0).getAreaCode());
        assertEquals("广东省", find(provinces, "440000").getAreaName());
        assertEquals("广州市", find(AddressHelper.getInstance().getCitys("440000"), "440100").getAreaName());
        assertEquals("天河区", find(AddressHelper.getInstance().getAreas("440100"), "440106").getAreaName());
        // Passing a code with no children to getAreas gives an empty list rather than null, which
        // marks the bottom level.
        assertTrue(AddressHelper.getInstance().getAreas("440106").isEmpty());
    }
}
