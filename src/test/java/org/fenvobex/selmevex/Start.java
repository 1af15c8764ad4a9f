package org.fenvobex.selmevex;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.fenvobex.selmevex.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric plays the device, launches the launcher activity and this prints what
 * its screen shows (`mvn -q test -Dtest=Start -Dsurefire.redirect=false`).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), 1);
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE && !(view instanceof NavigationView)) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof NavigationView) {
            Menu menu = ((NavigationView) view).getMenu();
            line.append(" menu:");
            for (int i = 0; i < menu.size(); i++) {
                line.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
