/*
 * Shows one recipe opened from the list. onCreate reads the name, image and encrypted ingredients
 * and method from intent extras, decrypts both texts through SqlLiteDbHelper into two text views,
 * and sets the favourite icon by checking the name against the saved title list. The favourite
 * button adds or removes a four-part string joined with "@!", and favouriteState follows the icon.
 * Sharing needs write-storage permission; the request uses code 1, and onRequestPermissionsResult
 * shares once permission is granted. The menu resizes both text views together in 2-pixel steps.
 */
package com.obvelin.nonvegrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.NewPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class RecipeDetailActivity extends AppCompatActivity {

    String recipeName;

    String imageName;
    String method;
    String ingredients;

    FloatingActionButton shareButton;
    FloatingActionButton favouriteButton;
    SqlLiteDbHelper dbHelper;
    TextView ingredientsView;
    TextView methodView;
    CardView ingredientsCard;
    CardView methodCard;
    /**
     * MediaStore URI of the last exported image; it starts null and keeps its old value when an
     * export fails.
     */
    Uri shareImageUri;
    public String[] separatedd;

    NewPreferenceManager preferenceManager;
    ArrayList<String> titleNames;

    /**
     * onCreate reads the recipe name with the literal key "name", not EXTRA_NAME ("title"); the
     * other three keys are read through these constants.
     */
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_IMAGE = "img";
    public static final String EXTRA_NAME = "title";
    public static final String EXTRA_INGR = "items";
    private InterstitialAd interstitialAd;

    private AdView bannerAd;


    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareRecipe();

        }
    };
    /**
     * 1 while the current recipe counts as a favourite, 0 otherwise; checkFavouriteState sets it
     * and each click flips it.
     */
    int favouriteState = 0;
    View.OnClickListener favouriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (favouriteState == 1) {
                // Removal builds the same name@!ingredients@!method@!image string as adding, from
                // the text now on screen, so both calls get identical input for an unchanged
                // screen.
                preferenceManager.setUnFavourite(recipeName.toString() + "@!" + ingredientsView.getText().toString() + "@!" + methodView.getText().toString() + "@!" + imageName.toString());
                Toast.makeText(getApplicationContext(), "Recipe removed from Favourite", Toast.LENGTH_SHORT).show();
                favouriteButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite));
                favouriteState = 0;
            } else {
                // Sets the filled icon and state 1, so the next click takes the removal branch.
                preferenceManager.setFavourite(recipeName.toString() + "@!" + ingredientsView.getText().toString() + "@!" + methodView.getText().toString() + "@!" + imageName.toString());
                Toast.makeText(getApplicationContext(), "Recipe Add in Favorite.", Toast.LENGTH_SHORT).show();
                favouriteButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_favorite_done));
                favouriteState = 1;
            }
        }
    };

    private void shareRecipe() {

        // Without the permission it asks for it with request code 1 and returns;
        // onRequestPermissionsResult carries on the share.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = recipeName + " \n " + ingredientsView.getText() + " \n " + methodView.getText() + "\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // getIdentifier returns 0 when no drawable has this name.
        int resID = getResources().getIdentifier(imageName, "drawable", getPackageName());
        Bitmap image = BitmapFactory.decodeResource(getResources(), resID);

        try {
            // insertImage returns null on failure, and Uri.parse(null) throws
            // NullPointerException; it is caught, so shareImageUri keeps its earlier value.
            String imageUrl = MediaStore.Images.Media.insertImage(
                    getContentResolver(), image, null, null);
            shareImageUri = Uri.parse(imageUrl);
        } catch (NullPointerException ex) {

        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
        startActivity(sharingIntent);

    }


    /**
     * Starts at index 1, so title 0 is never compared. Each non-matching title resets to 0 and the
     * plain icon, and the first match sets 1 and stops. Example: titles [t0, "Soup", "Stew"] with
     * name "Stew": i=1 sets 0, then i=2 sets 1 and breaks. With fewer than two titles the loop
     * never runs, and the state stays 0 with the layout's icon.
     */
    private void checkFavouriteState() {
        titleNames = preferenceManager.getTitleName();
        for (int i = 1; i < titleNames.size(); i++) {
            if (titleNames.get(i).equals(recipeName.toString())) {
                favouriteState = 1;
                favouriteButton.setImageDrawable(ContextCompat.getDrawable(RecipeDetailActivity.this, R.drawable.ic_favorite_done));
                break;
            } else {
                favouriteState = 0;
                favouriteButton.setImageDrawable(ContextCompat.getDrawable(RecipeDetailActivity.this, R.drawable.ic_favorite));
            }
        }
    }

    private void loadRecipeContent() {
        ImageView imageView = findViewById(R.id.backdrop);
        imageView.setImageDrawable(getImage(imageName));
        try {
            // DecryptData leaves its result in dbHelper.FinalString, so it is read straight after
            // each call, before the next call overwrites it. An exception skips the remaining
            // steps; a failed method decrypt leaves the method view unset even though the
            // ingredients are already shown.
            dbHelper.DecryptData("H4BzYDVM4/zwJv/QBznY2Q==", ingredients);
            ingredientsView.setText(dbHelper.FinalString);
            dbHelper.DecryptData("H4BzYDVM4/zwJv/QBznY2Q==", method);
            methodView.setText(dbHelper.FinalString);
        } catch (Exception e) {
        }

    }

    private void initAds() {

        // The SDK is initialized with the app id before any ad request is built.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admobappid));
        bannerAd = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // The banner is hidden when loading fails and shown when an ad arrives.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });

        interstitialAd = new InterstitialAd(this);
        // This screen uses the fullpage2 interstitial unit.
        interstitialAd.setAdUnitId(getString(R.string.fullpage2));

        // Reloading after each close fetches a fresh interstitial for the next exit.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        // Begin loading your interstitial.
        loadInterstitialAd();


    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd()
    {
        // Shows the ad only if it has loaded; otherwise it logs and the screen closes without an
        // ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Log.d("ad", "Ad did not load");
        }
    }

    private void initDatabase()
    {
        dbHelper = new SqlLiteDbHelper(this);
        // The copy runs before the open; an IOException is only printed, and dbHelper still exists
        // for onDestroy.
        try {
             dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * getTextSize gives pixels while setTextSize(float) takes sp, so pixels are divided by
     * scaledDensity: 40 px at scaledDensity 2 gives 20 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
    //FONT RESIZER FEATURE
    float newTextSize = 0f;
    /**
     * Last size read and written, in pixels; both values are shared by incr and decr.
     */
    float currentTextSize = 0f;

    /**
     * Both views take the ingredients view's size minus 2 px, which keeps them equal. The step
     * runs only above 22 px, so at scaledDensity 2 a size of 24 px becomes 22 px (11 sp) and
     * further taps do nothing.
     */
    public void decr() {
        if (ingredientsView.getTextSize() > 22) {
            currentTextSize = ingredientsView.getTextSize();
            newTextSize = currentTextSize - 2;
            ingredientsView.setTextSize(pixelsToSp(getApplicationContext(), newTextSize));
            methodView.setTextSize(pixelsToSp(getApplicationContext(), newTextSize));
        }
    }

    /**
     * Reassigned on each lookup from dbHelper.getWritableDatabase().
     */
    SQLiteDatabase database;

    /**
     * Looks up a row by name in tblName and loads the image, method and ingredients from the first
     * match. Only name is bound; the table name is joined into the SQL text. With no matching row
     * the fields keep their values and the current imageName is returned.
     */
    public String loadRecipeByName(String tblName, String name) {

        database = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "SELECT * FROM " + tblName + " WHERE name=?",
                    new String[]{"" + name}
            );

            // When several rows share the name, only the first row the cursor returns is used.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Columns are found by name, so the table needs image, desc and ingredient
                // columns.
                imageName = cursor.getString(cursor.getColumnIndex("image"));
                method = cursor.getString(cursor.getColumnIndex("desc"));
                ingredients = cursor.getString(cursor.getColumnIndex("ingredient"));

            }
        } finally {
            cursor.close();
        }

        return imageName;
    }

    public Drawable getImage(String image) {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return getResources().getDrawable(getResources().getIdentifier(image, "drawable", getPackageName()));
    }

    /**
     * Grows both views by 2 px while the ingredients view is under 64 px; 62 px becomes 64 px and
     * then stops, so the size never goes past 65 px.
     */
    public void incr() {
        if (ingredientsView.getTextSize() < 64) {
            currentTextSize = ingredientsView.getTextSize();
            newTextSize = currentTextSize + 2;
            ingredientsView.setTextSize(pixelsToSp(getApplicationContext(), newTextSize));
            methodView.setTextSize(pixelsToSp(getApplicationContext(), newTextSize));
        }
    }

    public void onBackClick() {
        // Finishes first, then sets the exit slide animation, then tries the interstitial.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        showInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        // onBackClick runs before the default back handling.
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initDatabase();
        preferenceManager = new NewPreferenceManager(this);

        recipeName = getIntent().getStringExtra("name");
        imageName = getIntent().getStringExtra(EXTRA_IMAGE);
        // method and ingredients are still encrypted here; loadRecipeContent decrypts them.
        method = getIntent().getStringExtra(EXTRA_METHOD);
        ingredients = getIntent().getStringExtra(EXTRA_INGR);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(recipeName);

        ingredientsView = findViewById(R.id.tvIngradients);
        methodView = findViewById(R.id.tvMethod);

        shareButton = findViewById(R.id.fabShare);
        favouriteButton = findViewById(R.id.fabfav);

        ingredientsCard = findViewById(R.id.cardIngra);
        methodCard = findViewById(R.id.cardMethod);
        shareButton.setOnClickListener(shareClickListener);
        favouriteButton.setOnClickListener(favouriteClickListener);

        // Content loads before checkFavouriteState because the favourite text depends on
        // recipeName and the bound views, and ads come last.
        loadRecipeContent();
        checkFavouriteState();
        initAds();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fontresizer_actions, menu);
        // The inflated menu holds action_minus and action_plus, which onOptionsItemSelected sends
        // to decr and incr.
        return true;
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackClick();
            return true;
        }
        // Each size action consumes the event, so the default handling never sees it.
        if (id == R.id.action_minus) {
            decr();
            return true;
        }
        if (id == R.id.action_plus) {
            incr();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the request in shareRecipe. The same share intent is built again, so
            // a first share finishes after the grant without another tap. A denied or cancelled
            // request does nothing.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    String shareBody = recipeName + " \n " + ingredientsView.getText() + " \n " + methodView.getText() + "\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    int resID = getResources().getIdentifier(imageName, "drawable", getPackageName());
                    Bitmap image = BitmapFactory.decodeResource(getResources(), resID);

                    try {
                        String imageUrl = MediaStore.Images.Media.insertImage(
                                getContentResolver(), image, null, null);
                        shareImageUri = Uri.parse(imageUrl);
                    } catch (NullPointerException ex) {
                    }
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    startActivity(sharingIntent);
                }
                return;
            }
        }
    }


}
