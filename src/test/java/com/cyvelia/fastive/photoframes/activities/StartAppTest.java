/*
 * Drives the app's launch path under Robolectric: SplashActivity runs through its lifecycle, the
 * intent it starts must name MainActivity, and the splash must be finishing. MainActivity is then
 * built from that intent. The test prints the toolbar title and the clickable image views it
 * finds, and asserts the title and three visible buttons.
 */
package com.cyvelia.fastive.photoframes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvelia.fastive.photoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches SplashActivity as the host does, follows its intent into
 * MainActivity and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppTestSupport {

    @Test
    public void splashOpensHomeScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so MainActivity is built
        // by hand from this same intent below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        System.out.println("Home screen: " + main.tvToolbarTitle.getText());
        StringBuilder buttons = new StringBuilder();
        listButtons(main.getWindow().getDecorView(), buttons);
        System.out.println("Buttons: " + buttons);
        assertEquals(main.getString(R.string.app_name), main.tvToolbarTitle.getText().toString());
        assertEquals(View.VISIBLE, main.buttonGallery.getVisibility());
        assertEquals(View.VISIBLE, main.buttonCamera.getVisibility());
        assertEquals(View.VISIBLE, main.buttonMyWork.getVisibility());
    }

    /**
     * Depth-first walk that adds each visible, clickable ImageView's id name followed by a space,
     * in layout order. A hidden view cuts off its whole subtree. Such a view without an id makes
     * getResourceEntryName throw.
     */
    private void listButtons(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
