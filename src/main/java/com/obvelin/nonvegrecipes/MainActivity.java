/*
 * Builds the launcher screen from two sources. The category rows of the bundled SQLite database
 * are loaded once in onCreate into two parallel lists. The favourite names kept by
 * NewPreferenceManager are reloaded into their own adapter on every onResume. A category tap
 * passes that category's name and id to RecipeListActivity, and a favourite tap passes the
 * favourite's title, image and tapped row to FavouriteDetailActivity. onCreate has to run before
 * onResume because onResume refills the favourites adapter that onCreate creates.
 */
package com.obvelin.nonvegrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvelin.helper.SqlLiteDbHelper;
import com.obvelin.objects.NewPreferenceManager;
import com.obvelin.objects.RecipeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Launcher: lists the categories of the bundled database, which open RecipeListActivity, and the
 * saved favourites, which open FavouriteDetailActivity.
 */
public class MainActivity extends AppCompatActivity {

    NewPreferenceManager preferenceManager;
    /**
     * Filled in the same loop as categoryIds, so index i of both lists describes one category row.
     */
    ArrayList<TableItems> categories = new ArrayList<>();
    ArrayList<Integer> categoryIds = new ArrayList<>();
    ArrayAdapter<String> favouritesAdapter;

    /**
     * Copies the database out of the assets before querying it, then reads the category table
     * unsorted, which keeps database order; for the shipped data that is Chicken, Mutton, Fish,
     * with Mutton at id 2. An IOException or JSONException is only printed, so the list then shows
     * whatever rows were read before it.
     */
    private void loadCategories() {
        SqlLiteDbHelper dbHelper = new SqlLiteDbHelper(this);
        try {
            dbHelper.CopyDataBaseFromAsset();
            JSONArray rows = new JSONArray(dbHelper.getAllValueFromTable("category", false));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                categoryIds.add(row.getInt("id"));
                categories.add(new TableItems(row.getString("name"), row.getString("image")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferenceManager = new NewPreferenceManager(this);
        loadCategories();

        ListView categoryListView = findViewById(R.id.lvCategories);
        // Resource id 0 is never inflated because getView is overridden, and RecipeAdapter.row
        // reuses convertView when the list passes one.
        categoryListView.setAdapter(new ArrayAdapter<TableItems>(this, 0, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return RecipeAdapter.row(getContext(), convertView, parent, getItem(position).getDName(), getItem(position).getDImage());
            }
        });
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MainActivity.this, RecipeListActivity.class);
                // Worked example: tapping row 1 sends dish "Mutton" and id 2, the values at index
                // 1 of both lists.
                intent.putExtra("dish", categories.get(i).getDName());
                intent.putExtra("id", categoryIds.get(i));
                startActivity(intent);
            }
        });

        ListView favouriteListView = findViewById(R.id.lvFavourites);
        favouritesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        favouriteListView.setAdapter(favouritesAdapter);
        favouriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The favourite lists hold no favourite at index 0, so row i is index i + 1.
                Intent intent = new Intent(MainActivity.this, FavouriteDetailActivity.class);
                intent.putExtra(FavouriteDetailActivity.EXTRA_NAME, favouritesAdapter.getItem(i));
                intent.putExtra(FavouriteDetailActivity.EXTRA_IMAGE, preferenceManager.getImage().get(i + 1));
                // The row goes as text, so row 1 is sent as "1", unlike the int put under "id" for
                // categories.
                intent.putExtra("inposition", String.valueOf(i));
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the favourites, which the recipe screen may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> titles = preferenceManager.getTitleName();
        favouritesAdapter.clear();
        // Index 0 of the title list holds no favourite, so the copy starts at 1. With nothing
        // saved the list has just that one empty entry, and subList(1, 1) is empty. Clearing first
        // keeps repeated resumes from duplicating rows.
        favouritesAdapter.addAll(titles.subList(1, titles.size()));
    }
}
