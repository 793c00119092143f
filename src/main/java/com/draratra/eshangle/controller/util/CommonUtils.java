package com.draratra.eshangle.controller.util;

import androidx.core.content.ContextCompat;

import com.draratra.eshangle.app.ProjectApplication;

public class CommonUtils {

    /** A colour of the app's resources as an ARGB value. */
    public static int getColorResource(int colorId) {
        return ContextCompat.getColor(ProjectApplication.getAppContext(), colorId);
    }
}
