/*
 * Drives favourites end to end. The favourite buttons on two recipe screens save them, a fresh
 * launcher lists them in saving order, and tapping a row opens FavouriteDetailActivity with that
 * favourite's text and image. It also covers sharing, going back, and removal from the recipe
 * screen. Favourites outlive each screen, so each step opens a new activity to read them.
 */
package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDetailTest {

    /** Saves two favourites from the recipe screen and returns the launcher that lists them. */
    private static MainActivity launcherWithTwoFavourites() {
        // Saved in this order, the chicken recipe becomes favourites row 0 and Fish Curry becomes
        // row 1.
        Screens.recipe(0, 2).findViewById(R.id.fabfav).performClick();
        Screens.recipe(2, 1).findViewById(R.id.fabfav).performClick();
        // Created after both saves, so its first onResume already lists the two.
        return Screens.launcher();
    }

    private static FavouriteDetailActivity openFavourite(MainActivity launcher, int row) {
        Screens.tap(launcher.findViewById(R.id.lvFavourites), row);
        // Picks up the intent that the tap started and builds the detail activity from it.
        return Screens.follow(launcher, FavouriteDetailActivity.class);
    }

    @Test
    public void eachFavouriteRowOpensThatFavourite() {
        MainActivity launcher = launcherWithTwoFavourites();

        FavouriteDetailActivity curry = openFavourite(launcher, 1);
        assertTrue(Screens.text(curry, R.id.tvIngradients).startsWith("500 g fish, 1 cup coconut milk"));
        assertTrue(Screens.text(curry, R.id.tvMethod).startsWith("Cook the onion and chillies"));
        assertEquals(R.drawable.fish_curry, shadowOf(((ImageView) curry.findViewById(R.id.backdrop)).getDrawable()).getCreatedFromResId());
        // A favourite's detail screen hides its favourite button.
        assertEquals(View.INVISIBLE, curry.findViewById(R.id.fabfav).getVisibility());

        // Row 0 is opened after row 1, so the row-to-favourite mapping is checked from both ends
        // of the list.
        FavouriteDetailActivity chicken = openFavourite(launcher, 0);
        assertTrue(Screens.text(chicken, R.id.tvIngradients).startsWith("750 g chicken, 2 onions"));
        assertTrue(Screens.text(chicken, R.id.tvMethod).startsWith("Fry the onions until golden."));
    }

    @Test
    public void shareSendsTheFavouriteText() {
        // With storage permission granted first, the share button sends at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FavouriteDetailActivity curry = openFavourite(launcherWithTwoFavourites(), 1);

        curry.findViewById(R.id.fabShare).performClick();

        Intent sent = shadowOf(curry).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share text is the name, a space, a newline and a space, then the ingredients.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Fish Curry \n 500 g fish, 1 cup coconut milk"));
    }

    @Test
    public void backFinishesAndReturnsToTheLauncher() {
        MainActivity launcher = launcherWithTwoFavourites();
        FavouriteDetailActivity favourite = openFavourite(launcher, 0);

        favourite.onBackPressed();

        assertTrue(favourite.isFinishing());
        // Back finishes the screen with slide_out_right as the exit transition.
        assertEquals(R.anim.slide_out_right, shadowOf(favourite).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aFavouriteRemovedOnTheRecipeScreenIsGoneFromTheList() {
        launcherWithTwoFavourites();

        // Pressing the favourite button on the chicken recipe, which is already saved, removes it
        // and leaves only Fish Curry.
        Screens.recipe(0, 2).findViewById(R.id.fabfav).performClick();

        ListView favourites = Screens.launcher().findViewById(R.id.lvFavourites);
        assertEquals(Collections.singletonList("Fish Curry"), Screens.rows(favourites));
    }
}
