/*
 * Lists the recipes of one category. onCreate opens the bundled database and reads the category
 * title and id from the intent. It then fills a ListView through RecipeAdapter with recipes that
 * SqlLiteDbHelper returns as a JSON array and Gson turns into RecipeInfo objects. Tapping a row
 * opens RecipeDetailActivity with that row's title, ingredients, description and image as extras.
 * The sort menu item loads the category again with the sort flag set.
 */
package com.obvelin.nonvegrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.RecipeAdapter;
import com.obvelin.objects.RecipeInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecipeListActivity extends AppCompatActivity
{
    /**
     * Category title from the "dish" extra, shown in the action bar.
     */
    String dishName;
    /**
     * From the "id" extra, defaulting to 1 when "dish" is given without "id"; stays 0 when there
     * is no "dish" extra.
     */
    int categoryId;
    ListView recipeListView;
    SqlLiteDbHelper dbHelper;
    RecipeAdapter adapter;
    ArrayList<RecipeInfo> recipes = null;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    private void initDatabase() {
        dbHelper = new SqlLiteDbHelper(this);
        try {
            // The asset copy runs before the open; an IOException is only printed, and dbHelper
            // still exists for onDestroy to close.
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadRecipes(boolean issort)
    {
        // Gets the whole category as one JSON string, sorted when issort is true.
        String data = dbHelper.getAllValueFromTable(categoryId,issort);
        // TypeToken keeps the List<RecipeInfo> element type, which erasure would drop, so Gson
        // builds RecipeInfo objects and not generic maps.
        Type listType = new TypeToken<List<RecipeInfo>>() {
        }.getType();

        recipes = new Gson().fromJson(data, listType);
        // The parsed list is kept in recipes and also passed to the adapter; the adapter must
        // already exist when this runs.
        adapter.addAll(recipes);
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
        interstitialAd.setAdUnitId(getString(R.string.fullpage1));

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
        // Shows the ad only if it has loaded; otherwise it logs and leaves without an ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else{
            Log.d("ad", "Ad did not load");
        }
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
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_list);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        initDatabase();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getIntent().hasExtra("dish"))
        {
            dishName = getIntent().getStringExtra("dish");
            categoryId = getIntent().getIntExtra("id",1);
            getSupportActionBar().setTitle(dishName);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recipeListView = findViewById(R.id.lvDishes);
        // The adapter is created and attached before loadRecipes, which fills it.
        adapter = new RecipeAdapter(RecipeListActivity.this);
        recipeListView.setAdapter(adapter);

        loadRecipes(false);
        recipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Intent intent = new Intent(RecipeListActivity.this,RecipeDetailActivity.class);
                // "name" is the key RecipeDetailActivity reads for the title; the other three
                // extras use its constants, so the keys match on both sides.
                intent.putExtra("name", adapter.getItem(i).Title);
                intent.putExtra(RecipeDetailActivity.EXTRA_INGR, adapter.getItem(i).Ingradients);
                intent.putExtra(RecipeDetailActivity.EXTRA_METHOD, adapter.getItem(i).Description);
                intent.putExtra(RecipeDetailActivity.EXTRA_IMAGE, adapter.getItem(i).Image);
                startActivity(intent);
            }
        });

        initAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sample_actions, menu);
        return true;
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
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_sort)
        {
            // Loads the same category again with the sort flag and passes the result to the
            // adapter.
            loadRecipes(true);
            return true;
        }

        if(id == android.R.id.home)
        {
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
