package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnotor.screentranslate.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.LanguageHelper;
import app.util.PreferenceStore;

public class StartTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheGuideWhichEndsOnTheHomeScreen() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        for (int page = 1; page <= 2; page++) {
            guide.binding.contentLayout.performClick();
            frames(guide);
            assertEquals(page, guide.binding.pager.getCurrentItem());
        }
        guide.binding.contentLayout.performClick();

        PreferenceStore settings = LanguageHelper.getSettings(guide);
        assertTrue(settings.getBoolean("isGuide"));
        assertEquals(15, settings.getInt("use"));
        assertEquals(4, settings.getInt("translation"));
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
