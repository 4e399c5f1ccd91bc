package com.obvelin.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the favourite recipes in SharedPreferences as one string of records, each record
 * name@!ingredients@!method@!image. The string starts with the separator, so index 0 of every list
 * holds no favourite and the lists are aligned from index 1.
 */
public class NewPreferenceManager {

    private static final String KEY_FAVOURITES = "favourites";
    private static final String RECORD_SEPARATOR = "@#";
    private static final String FIELD_SEPARATOR = "@!";

    private final SharedPreferences preferences;

    public NewPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(KEY_FAVOURITES, Context.MODE_PRIVATE);
    }

    private ArrayList<String> getRecords() {
        return new ArrayList<>(Arrays.asList(preferences.getString(KEY_FAVOURITES, "").split(RECORD_SEPARATOR, -1)));
    }

    private void saveRecords(ArrayList<String> records) {
        preferences.edit().putString(KEY_FAVOURITES, TextUtils.join(RECORD_SEPARATOR, records)).apply();
    }

    public void setFavourite(String record) {
        ArrayList<String> records = getRecords();
        records.add(record);
        saveRecords(records);
    }

    public void setUnFavourite(String record) {
        ArrayList<String> records = getRecords();
        records.remove(record);
        saveRecords(records);
    }

    /**
     * The given field of every record; index 0 holds an empty string.
     */
    private ArrayList<String> getField(int field) {
        ArrayList<String> values = new ArrayList<>();
        for (String record : getRecords()) {
            String[] fields = record.split(FIELD_SEPARATOR, -1);
            values.add(field < fields.length ? fields[field] : "");
        }
        return values;
    }

    public ArrayList<String> getTitleName() {
        return getField(0);
    }

    public ArrayList<String> getIngredients() {
        return getField(1);
    }

    public ArrayList<String> getMethod() {
        return getField(2);
    }

    public ArrayList<String> getImage() {
        return getField(3);
    }
}
