/*
 * Checks that the package's launch intent opens Menu, and that the editor and collage buttons each
 * start their own activity. Robolectric records started activities instead of running them, and
 * getNextStartedActivity returns them one by one in the order they were started.
 */
package com.ZenvaLix;

import android.content.Context;
import android.content.Intent;

import com.PixeristFXFree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachButtonOpensItsActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Menu.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // buttons can be clicked.
        Menu menu = Robolectric.buildActivity(Menu.class, launch).setup().get();

        menu.findViewById(R.id.menu_editor).performClick();
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PixeristMain.class.getName(), editor.getComponent().getClassName());

        menu.findViewById(R.id.menu_colagem).performClick();
        Intent collage = shadowOf(menu).getNextStartedActivity();
        assertEquals(Colagem.class.getName(), collage.getComponent().getClassName());
    }
}
