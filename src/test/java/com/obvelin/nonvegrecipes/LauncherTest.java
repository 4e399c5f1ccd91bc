/*
 * Opens MainActivity on the shipped database and checks that the category list holds the three
 * database categories and renders row 1 through RecipeAdapter's row layout. It then checks that
 * tapping that row starts RecipeListActivity with the category's name and id.
 */
package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheDatabaseCategoriesAndOpensTheTappedOne() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView categories = launcher.findViewById(R.id.lvCategories);

        assertEquals(3, categories.getCount());
        TextView row = categories.getAdapter().getView(1, null, categories).findViewById(R.id.tvName);
        assertEquals("Mutton", row.getText().toString());

        // Row 1 is Mutton, whose database id is 2, so both extras come from index 1 of the
        // launcher's parallel lists.
        categories.performItemClick(null, 1, 1);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Mutton", opened.getStringExtra("dish"));
        assertEquals(2, opened.getIntExtra("id", 0));
    }
}
