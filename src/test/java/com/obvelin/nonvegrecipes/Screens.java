package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the app as a user does: from the launcher through the intents that each screen starts.
 */
final class Screens {

    static MainActivity launcher() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that the last action of from opened, with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecipeListActivity category(int position) {
        MainActivity launcher = launcher();
        tap(launcher.findViewById(R.id.lvCategories), position);
        return follow(launcher, RecipeListActivity.class);
    }

    static RecipeDetailActivity recipe(int category, int position) {
        RecipeListActivity list = category(category);
        tap(list.findViewById(R.id.lvDishes), position);
        return follow(list, RecipeDetailActivity.class);
    }

    static void tap(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /** The text that each row of the list shows. */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvName);
            names.add(text == null ? list.getAdapter().getItem(i).toString() : text.getText().toString());
        }
        return names;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
