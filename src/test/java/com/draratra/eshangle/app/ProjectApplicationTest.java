package com.draratra.eshangle.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draratra.frame.controller.util.HttpClientUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app sets up at start for the screens that use it without setting it up. */
@RunWith(RobolectricTestRunner.class)
public class ProjectApplicationTest {

    @Test
    public void startPreparesHttpClientAndImageLoader() {
        assertSame(RuntimeEnvironment.getApplication(), ProjectApplication.getInstance());
        HttpClientUtil.getHttpContextInstance();
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
