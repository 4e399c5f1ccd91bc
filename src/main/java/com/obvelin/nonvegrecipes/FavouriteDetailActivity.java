/*
 * Shows one saved favourite recipe. onCreate opens the bundled database, reads parallel ingredient
 * and method lists from NewPreferenceManager, and picks the entry for the position passed in the
 * intent. It then fills the collapsing toolbar, the backdrop image and the two text views. The
 * favourite button is hidden, so sharing is the only action; it needs write-storage permission and
 * sends the recipe text and its drawable through an ACTION_SEND intent. Ads are set up last, and
 * the interstitial is shown on leaving and reloaded after each close.
 */
package com.obvelin.nonvegrecipes;

import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.NewPreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class FavouriteDetailActivity extends AppCompatActivity
{
    /**
     * Holds the MediaStore URI of the last exported image; it starts null and keeps its old value
     * when an export fails.
     */
    Uri shareImageUri;
    String recipeName;
    String imageName;
    String ingredients;
    String method;
    ArrayList<String> methods;
    /**
     * Index read from the "inposition" extra; stays 0 when the activity starts without EXTRA_NAME.
     */
    int position = 0;
    ArrayList<String> ingredientsList;
    NewPreferenceManager preferenceManager;
    FloatingActionButton shareButton;
    FloatingActionButton favouriteButton;
    SqlLiteDbHelper dbHelper;
    TextView ingredientsView;
    TextView methodView;
    CardView ingredientsCard;
    CardView methodCard;
    /**
     * onCreate reads the name, image and position only when the EXTRA_NAME extra is present.
     */
    public static final String EXTRA_NAME = "inname";
    public static final String EXTRA_IMAGE = "inimage";
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            shareRecipe();
        }

    };
    View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            //no operation
        }
    };

    private void shareRecipe() {
        // Without the permission it asks for it with request code 1 and returns, so nothing is
        // shared on this tap.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return ;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The text is the name, then the displayed ingredients and method joined by " \n ", then a
        // store link built from this package name.
        String shareBody = recipeName+" \n "+ingredientsView.getText()+" \n "+methodView.getText()+"\nhttps://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);

        // Finds the drawable by name at run time; getIdentifier returns 0 when no drawable has
        // that name.
        int resID = getResources().getIdentifier(imageName, "drawable",getPackageName());
        Bitmap image = BitmapFactory.decodeResource(getResources(),resID);
        try {
            // insertImage returns the new image URI as a string, or null on failure;
            // Uri.parse(null) throws NullPointerException, which is caught, so shareImageUri keeps
            // its earlier value.
            String imageUrl = MediaStore.Images.Media.insertImage(
                    getContentResolver(), image, null, null);
            shareImageUri = Uri.parse(imageUrl);
        }catch (NullPointerException ex)
        {
            Log.e("",""+ex);
        }
        sharingIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);

        startActivity(sharingIntent);

    }

    private void initAds() {

        // The SDK is initialized with the app id before any ad request is built.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admobappid));
        bannerAd = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // The banner is hidden when loading fails and shown when an ad arrives, so an empty slot
        // never takes space.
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
        interstitialAd.setAdUnitId(getString(R.string.fullpage1));

        // Reloading in onAdClosed fetches a fresh interstitial after each dismissal, so one can be
        // ready for the next exit.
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
        // Shows the ad only if one has finished loading; otherwise it logs, and the screen closes
        // without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Log.d("ad", "Ad did not load");
        }
    }

    private void initDatabase()
    {
        dbHelper = new SqlLiteDbHelper(this);
        // The asset copy runs before the open so that the open finds the copied file; an
        // IOException is only printed, and dbHelper still exists for onDestroy to close.
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public Drawable getImage(String image) {
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException.
        return getResources().getDrawable(getResources().getIdentifier(image, "drawable", getPackageName()));
    }

    public void onBackClick()
    {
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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initDatabase();
        preferenceManager = new NewPreferenceManager(this);
        // The ingredient and method lists are indexed together, so the same index gives one
        // recipe.
        ingredientsList = preferenceManager.getIngredients();
        methods = preferenceManager.getMethod();
        if(getIntent().hasExtra(EXTRA_NAME))
        {
            // A non-numeric "inposition" value makes parseInt throw NumberFormatException.
            position = Integer.parseInt(getIntent().getStringExtra("inposition"));
            recipeName = getIntent().getStringExtra(EXTRA_NAME);
            imageName = getIntent().getStringExtra(EXTRA_IMAGE);
            // The lists are offset by one: position 0 reads element 1 and position 2 reads element
            // 3, so element 0 is never shown here.
            ingredients =ingredientsList.get(position+1);
            method = methods.get(position+1);
        }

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

        // Hidden so that favourites cannot be toggled from this screen.
        favouriteButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(shareClickListener);

        ImageView imageView = findViewById(R.id.backdrop);
        imageView.setImageDrawable(getImage(imageName));

        // ingredients and method are set only in the EXTRA_NAME branch above, so these lines
        // depend on that branch having run.
        ingredientsView.setText(ingredients.toString());
        methodView.setText(method.toString());

        // Runs after setContentView because initAds looks up the adView in the layout.
        initAds();

    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Closes the database that initDatabase opened.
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
}
