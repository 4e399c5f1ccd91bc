/*
 * Checks what the recipe detail screen shows and how it closes. Covered are the title, the
 * backdrop drawable, and the ingredients and method decrypted from the database. Also covered are
 * empty text views when the extras do not decrypt, and the loadRecipeByName lookup that fills the
 * ingredients and method fields with still-encrypted text. Finishing by back or by the up button
 * is checked last.
 */
package com.obvelin.nonvegrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {

    private static final String KEY = "H4BzYDVM4/zwJv/QBznY2Q==";

    @Test
    public void showsTitleImageAndDecryptedIngredientsAndMethod() {
        // This screen is Mutton Biryani, so the title, drawable and decrypted texts all come from
        // that database row.
        RecipeDetailActivity detail = Screens.recipe(1, 1);

        assertEquals("Mutton Biryani", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle());
        ImageView backdrop = detail.findViewById(R.id.backdrop);
        assertEquals(R.drawable.mutton_biryani, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
        assertEquals("500 g mutton, 2 cups basmati rice, 2 onions, 1 cup yogurt, 1 tsp biryani masala",
                Screens.text(detail, R.id.tvIngradients));
        assertTrue(Screens.text(detail, R.id.tvMethod).startsWith("Marinate the mutton in yogurt and masala."));
    }

    @Test
    public void textThatDoesNotDecryptLeavesTheLayoutText() {
        // Builds the screen directly from an intent carrying the name, img, items and method
        // extras; text that fails to decrypt leaves both views empty.
        Intent intent = new Intent().putExtra("name", "Fish Fry").putExtra("img", "fish_fry")
                .putExtra("items", "not cipher text").putExtra("method", "neither");
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, intent).setup().get();

        assertEquals("", Screens.text(detail, R.id.tvIngradients));
        assertEquals("", Screens.text(detail, R.id.tvMethod));
    }

    @Test
    public void loadRecipeByNameLoadsTheNamedRecipeAndKeepsFieldsForAnUnknownName() throws Exception {
        RecipeDetailActivity detail = Screens.recipe(0, 0);

        // loadRecipeByName returns the image name and stores the encrypted ingredients and method,
        // which decrypt with KEY to the Fish Fry text.
        assertEquals("fish_fry", detail.loadRecipeByName("recipe", "Fish Fry"));
        String method = detail.method;
        detail.dbHelper.DecryptData(KEY, method);
        assertTrue(detail.dbHelper.FinalString.startsWith("Rub the fillets"));
        detail.dbHelper.DecryptData(KEY, detail.ingredients);
        assertTrue(detail.dbHelper.FinalString.startsWith("4 fish fillets"));

        // An unknown name still returns "fish_fry" and leaves method unchanged, so both values
        // come from the earlier lookup.
        assertEquals("fish_fry", detail.loadRecipeByName("recipe", "Unknown"));
        assertEquals(method, detail.method);
    }

    @Test
    public void backAndUpFinishWithTheTransitionAndNoInterstitial() {
        RecipeDetailActivity back = Screens.recipe(0, 2);
        // Running the main looper lets pending ad callbacks run; the ad view ends up gone and the
        // first "ad" log says the ad did not load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, back.findViewById(R.id.adView).getVisibility());

        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Back finishes with slide_in_left as the enter transition, and the up button in the menu
        // finishes the screen too.
        assertEquals(R.anim.slide_in_left, shadowOf(back).getPendingTransitionEnterAnimationResourceId());
        assertEquals("Ad did not load", ShadowLog.getLogsForTag("ad").get(0).msg);

        RecipeDetailActivity up = Screens.recipe(0, 2);
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }
}
