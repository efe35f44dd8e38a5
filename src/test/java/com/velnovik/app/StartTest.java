package com.velnovik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSessionSplashOpensNews() {
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> false);
        Intent intent = next(splash);
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
    }
}
