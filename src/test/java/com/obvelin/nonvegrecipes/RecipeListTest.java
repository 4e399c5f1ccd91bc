/*
 * Drives the recipe list screen under Robolectric, reaching it mostly through Screens, which taps
 * a category row on the launcher and then starts the intent that the tap produced. Each test
 * checks one behaviour: the rows and title for a category, the toolbar colours, sorting, opening a
 * detail screen, an empty category, leaving by back or Up, and the banner after its load fails.
 * Tests that read state set by posted work idle the main looper first.
 */
package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecipeListTest {

    @Test
    public void showsTheTappedCategoryRecipesTitledWithItsName() {
        RecipeListActivity screen = Screens.category(0);
        ListView list = screen.findViewById(R.id.lvDishes);

        assertEquals("Chicken", screen.getSupportActionBar().getTitle());
        // Screens.rows builds each row through the adapter and reads its tvName, so this checks
        // the order shown on screen rather than the backing data.
        assertEquals(Arrays.asList("Chicken Tikka", "Butter Chicken", "Chicken Curry"), Screens.rows(list));
        // Position 1 is Butter Chicken in the order asserted above; the row is built fresh with a
        // null convertView.
        ImageView image = list.getAdapter().getView(1, null, list).findViewById(R.id.ivImage);
        assertEquals(R.drawable.butter_chicken, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theToolbarTitleAndSortReadWhiteOnADarkBar() {
        RecipeListActivity screen = Screens.category(0);
        shadowOf(Looper.getMainLooper()).idle();
        View toolbar = screen.findViewById(R.id.toolbar);

        int bar = ((ColorDrawable) toolbar.getBackground()).getColor();
        // 4.5:1 is the WCAG AA minimum contrast for normal text, so white text alone does not pass
        // if the bar colour is too light.
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, bar) >= 4.5);
        assertEquals(Color.WHITE, textView(toolbar, "Chicken").getCurrentTextColor());
        assertEquals(Color.WHITE, textView(toolbar, "Sort").getCurrentTextColor());
    }

    /**
     * Returns the first view under view whose text contains text, ignoring case, as
     * findViewsWithText matches; it throws IndexOutOfBoundsException when nothing matches.
     */
    private static TextView textView(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void sortReloadsTheSameRecipesOnceEachInNameOrder() {
        RecipeListActivity screen = Screens.category(0);

        // Name order puts Butter Chicken before Chicken Curry before Chicken Tikka, and the list
        // must still hold exactly those three rows with none repeated.
        shadowOf(screen).clickMenuItem(R.id.action_sort);

        assertEquals(Arrays.asList("Butter Chicken", "Chicken Curry", "Chicken Tikka"),
                Screens.rows((ListView) screen.findViewById(R.id.lvDishes)));
    }

    @Test
    public void tappingARecipeOpensItsDetailWithTheDatabaseText() {
        RecipeListActivity screen = Screens.category(2);
        Screens.tap(screen.findViewById(R.id.lvDishes), 1);

        // Peeking leaves the intent queued, so Screens.follow below can still take it with
        // getNextStartedActivity.
        Intent opened = shadowOf(screen).peekNextStartedActivity();
        assertEquals("Fish Curry", opened.getStringExtra("name"));
        assertEquals("fish_curry", opened.getStringExtra("img"));
        RecipeDetailActivity detail = Screens.follow(screen, RecipeDetailActivity.class);
        assertTrue(Screens.text(detail, R.id.tvIngradients).startsWith("500 g fish, 1 cup coconut milk"));
    }

    @Test
    public void aCategoryWithoutRecipesShowsAnEmptyList() {
        // The intent is built directly rather than through the launcher, so id 99 can name a
        // category that has no recipes.
        Intent intent = new Intent().putExtra("dish", "Soups").putExtra("id", 99);
        RecipeListActivity screen = Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();

        assertEquals(0, ((ListView) screen.findViewById(R.id.lvDishes)).getCount());
        assertEquals("Soups", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void backAndUpFinishWithTheTransitionAndNoInterstitial() {
        RecipeListActivity back = Screens.category(1);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(back).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(back).getPendingTransitionExitAnimationResourceId());
        // Leaving by back is expected to log that the interstitial did not load instead of showing
        // one.
        assertEquals("Ad did not load", ShadowLog.getLogsForTag("ad").get(0).msg);

        RecipeListActivity up = Screens.category(1);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void theBannerHidesWhenItsLoadFails() {
        RecipeListActivity screen = Screens.category(1);
        // AdView.loadAd only posts its onAdFailedToLoad callback to the main looper, so the banner
        // can be hidden only after the looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
    }
}
