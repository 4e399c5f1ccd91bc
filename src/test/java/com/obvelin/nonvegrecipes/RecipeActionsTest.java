/*
 * Exercises the recipe screen's floating buttons and menu. Sharing needs the storage permission
 * and otherwise asks for it with request code 1. The favourite toggle stores its state, so a new
 * screen and the launcher's next resume both see it. The text size menu items move both text views
 * together by two pixels within fixed bounds. Recipe screens are opened from the shipped database,
 * so the recipes named in assertions come from that data.
 */
package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** Share, favourite and text size on the recipe screen. */
@RunWith(RobolectricTestRunner.class)
public class RecipeActionsTest {

    @Test
    public void shareAsksForStoragePermissionFirstAndSharesNothing() {
        RecipeDetailActivity detail = Screens.recipe(0, 1);

        detail.findViewById(R.id.fabShare).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity, so the first intent is
        // that request, and the second check shows that no share intent was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shareWithThePermissionSendsTheRecipeText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecipeDetailActivity detail = Screens.recipe(0, 1);

        detail.findViewById(R.id.fabShare).performClick();

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the name, " \n ", the ingredients and the method, with a last line holding
        // the app's store link.
        assertTrue(text.startsWith("Butter Chicken \n 500 g chicken, 3 tbsp butter"));
        assertTrue(text.contains("Brown the chicken in butter."));
        assertTrue(text.endsWith("\nhttps://play.google.com/store/apps/details?id=com.obvelin.nonvegrecipes"));
    }

    @Test
    public void aGrantArrivingLaterSharesTheRecipeText() {
        RecipeDetailActivity detail = Screens.recipe(0, 1);

        // A denied result starts nothing; a later grant for request code 1 shares without the
        // button being pressed again.
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(detail).getNextStartedActivity());
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Butter Chicken \n 500 g chicken, 3 tbsp butter"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.obvelin.nonvegrecipes"));
    }

    @Test
    public void favouriteTogglesKeepsItsStateAndShowsOnTheLauncher() {
        // The launcher is set up and then paused, so its later resume reloads favourites just as a
        // return from the recipe screen would.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.pause();
        RecipeDetailActivity detail = Screens.recipe(2, 0);

        detail.findViewById(R.id.fabfav).performClick();
        assertEquals(R.drawable.ic_favorite_done, favouriteIcon(detail));
        // A new screen for the same recipe shows the saved state, so the toggle is stored rather
        // than only kept in the view.
        assertEquals(R.drawable.ic_favorite_done, favouriteIcon(Screens.recipe(2, 0)));
        launcher.resume();
        assertEquals(Collections.singletonList("Fish Fry"), Screens.rows((ListView) launcher.get().findViewById(R.id.lvFavourites)));

        detail.findViewById(R.id.fabfav).performClick();
        assertEquals(R.drawable.ic_favorite, favouriteIcon(detail));
        assertEquals(R.drawable.ic_favorite, favouriteIcon(Screens.recipe(2, 0)));
        // Pauses and resumes again because onResume is where the list is refilled; after the
        // removal the list has no rows.
        launcher.pause().resume();
        assertEquals(0, ((ListView) launcher.get().findViewById(R.id.lvFavourites)).getCount());
    }

    @Test
    public void removingOneOfTwoFavouritesLeavesTheOther() {
        RecipeDetailActivity first = Screens.recipe(0, 0);
        RecipeDetailActivity second = Screens.recipe(1, 1);
        first.findViewById(R.id.fabfav).performClick();
        second.findViewById(R.id.fabfav).performClick();
        assertEquals(Arrays.asList("Chicken Tikka", "Mutton Biryani"), Screens.rows((ListView) Screens.launcher().findViewById(R.id.lvFavourites)));

        // Removing the first favourite must leave the second in place, and the second recipe's
        // screen still shows it as saved.
        first.findViewById(R.id.fabfav).performClick();

        assertEquals(Collections.singletonList("Mutton Biryani"), Screens.rows((ListView) Screens.launcher().findViewById(R.id.lvFavourites)));
        assertEquals(R.drawable.ic_favorite_done, favouriteIcon(Screens.recipe(1, 1)));
    }

    @Test
    public void textSizeStepsByTwoPixelsWithinTheBounds() {
        RecipeDetailActivity detail = Screens.recipe(0, 0);
        TextView ingredients = detail.findViewById(R.id.tvIngradients);
        TextView method = detail.findViewById(R.id.tvMethod);
        float start = ingredients.getTextSize();

        shadowOf(detail).clickMenuItem(R.id.action_plus);
        assertEquals(start + 2, ingredients.getTextSize(), 0.01);
        assertEquals(start + 2, method.getTextSize(), 0.01);
        shadowOf(detail).clickMenuItem(R.id.action_minus);
        shadowOf(detail).clickMenuItem(R.id.action_minus);
        assertEquals(start - 2, method.getTextSize(), 0.01);

        // After forty steps the size rests at the upper bound of 64 px, and after forty more it
        // rests at the lower bound of 22 px, with both text views stopping together.
        for (int i = 0; i < 40; i++) {
            shadowOf(detail).clickMenuItem(R.id.action_plus);
        }
        assertEquals(64, ingredients.getTextSize(), 0.01);
        for (int i = 0; i < 40; i++) {
            shadowOf(detail).clickMenuItem(R.id.action_minus);
        }
        assertEquals(22, ingredients.getTextSize(), 0.01);
        assertEquals(22, method.getTextSize(), 0.01);
    }

    @Test
    public void textAlreadyPastABoundKeepsItsSize() {
        RecipeDetailActivity detail = Screens.recipe(0, 0);
        TextView ingredients = detail.findViewById(R.id.tvIngradients);

        // Sizes already outside the range are not pulled back: 20 px stays 20 after a minus step,
        // and 66 px stays 66 after a plus step.
        ingredients.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        shadowOf(detail).clickMenuItem(R.id.action_minus);
        assertEquals(20, ingredients.getTextSize(), 0.01);
        ingredients.setTextSize(TypedValue.COMPLEX_UNIT_PX, 66);
        shadowOf(detail).clickMenuItem(R.id.action_plus);
        assertEquals(66, ingredients.getTextSize(), 0.01);
    }

    /**
     * Reads the drawable resource the favourite button was last given: ic_favorite_done when saved
     * and ic_favorite when not.
     */
    private static int favouriteIcon(RecipeDetailActivity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.fabfav)).getDrawable()).getCreatedFromResId();
    }
}
