package com.draratra.frame.controller.net.loader;

/** The look of the loading indicator. */
public enum LoaderStyle {
    LineSpinFadeLoaderIndicator
}
