/*
 * Holds a string-keyed map of ManSongActFavTermssNumMapEnitity values in a Serializable object, so
 * the map can be handed on as one value; the setter keeps the given map itself, and the getter
 * answers null until it is set.
 */
package com.draratra.eshangle.controller.util;

import com.draratra.eshangle.view.adapter.ManSongActFavTermssNumMapEnitity;
import java.io.Serializable;
import java.util.Map;

public class ActFavTermssNumMapSea implements Serializable {
    private Map<String, ManSongActFavTermssNumMapEnitity> actFavTermssNumMap;

    public Map<String, ManSongActFavTermssNumMapEnitity> getActFavTermssNumMap() {
        return actFavTermssNumMap;
    }

    public void setActFavTermssNumMap(Map<String, ManSongActFavTermssNumMapEnitity> actFavTermssNumMap) {
        this.actFavTermssNumMap = actFavTermssNumMap;
    }
}
