package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.happymilk.R;

import org.junit.Test;

public class IntroSliderTest extends AppTestCase {

    @Test
    public void nextThroughFourPagesThenStartOpensLocation() {
        Intro_slider_Activity intro = launch(Intro_slider_Activity.class);
        Button next = intro.findViewById(R.id.btn_next);
        for (int page = 1; page < 4; page++) {
            assertEquals("Next", next.getText().toString());
            click(intro, R.id.btn_next);
        }
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());
        click(intro, R.id.btn_next);
        assertEquals(GetLocationActivity.class.getName(), opened(intro).getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_launched_screen", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipOpensLocation() {
        Intro_slider_Activity intro = launch(Intro_slider_Activity.class);
        click(intro, R.id.btn_skip);
        assertEquals(GetLocationActivity.class.getName(), opened(intro).getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_launched_screen", false));
    }
}
