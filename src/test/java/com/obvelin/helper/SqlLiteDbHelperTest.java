/*
 * Runs SqlLiteDbHelper against the database shipped in the assets, which is copied and opened
 * before each test. Reads come back as JSON array strings with one object per row, and the column
 * helper pulls one field from every row so that whole result orders can be compared. The tests
 * cover unsorted and name-sorted reads of whole tables and of one category's recipes, insert and
 * delete on the favorites table, whether a favourite survives a second copy, and decryption into
 * the FinalString field. Each test starts with an empty favorites table, as the first test checks.
 */
package com.obvelin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteDbHelperTest {

    private static final String KEY = "H4BzYDVM4/zwJv/QBznY2Q==";
    private SqlLiteDbHelper helper;

    @Before
    public void openShippedDatabase() throws Exception {
        helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        helper.CopyDataBaseFromAsset();
        helper.openDataBase();
    }

    /**
     * Uses getString, so numeric columns compare as text: an id of 1 reads as "1".
     */
    private static List<String> column(String json, String name) throws Exception {
        JSONArray rows = new JSONArray(json);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            values.add(rows.getJSONObject(i).getString(name));
        }
        return values;
    }

    @Test
    public void tablesComeAsJsonRowsSortedByNameWhereAsked() throws Exception {
        // false keeps table order and true sorts by name; the category table holds Chicken,
        // Mutton, Fish in that order.
        assertEquals(Arrays.asList("Chicken", "Mutton", "Fish"), column(helper.getAllValueFromTable("category", false), "name"));
        assertEquals(Arrays.asList("Chicken", "Fish", "Mutton"), column(helper.getAllValueFromTable("category", true), "name"));
        List<String> sorted = Arrays.asList("Butter Chicken", "Chicken Curry", "Chicken Tikka", "Fish Curry",
                "Fish Fry", "Mutton Biryani", "Mutton Korma");
        assertEquals(sorted, column(helper.getAllValueFromTable("recipe", true), "name"));
        // getTableDataSorting gives the same name order as a sorted whole-table read.
        assertEquals(sorted, column(helper.getTableDataSorting("recipe"), "name"));
        JSONObject row = new JSONArray(helper.getAllValueFromTable("category", false)).getJSONObject(0);
        assertEquals("1", row.getString("id"));
        assertEquals("chicken", row.getString("image"));
        assertEquals("[]", helper.getAllValueFromTable("favorites", false));
    }

    @Test
    public void recipesOfOneCategoryOnly() throws Exception {
        // The int overload reads only recipes whose cid matches. Category 2 gives its two Mutton
        // rows, unsorted with Korma first, and an unknown category gives the empty array "[]".
        assertEquals(Arrays.asList("Mutton Korma", "Mutton Biryani"), column(helper.getAllValueFromTable(2, false), "name"));
        assertEquals(Arrays.asList("Mutton Biryani", "Mutton Korma"), column(helper.getAllValueFromTable(2, true), "name"));
        assertEquals(Arrays.asList("2", "2"), column(helper.getAllValueFromTable(2, false), "cid"));
        assertEquals("[]", helper.getAllValueFromTable(99, false));
    }

    @Test
    public void insertGivesTheRowIdAndRefusesANameAlreadyThere() throws Exception {
        // Insert returns the new row id, 1 then 2 in an empty table. A row whose name is already
        // present gets -1 and is not added, even under another rid.
        assertEquals(1, helper.Insert("favorites", favourite(7, "Fish Curry")));
        assertEquals(2, helper.Insert("favorites", favourite(7, "Fish Fry")));
        assertEquals(-1, helper.Insert("favorites", favourite(3, "Fish Curry")));
        assertEquals(Arrays.asList("Fish Curry", "Fish Fry"), column(helper.getAllValueFromTable("favorites", false), "name"));
    }

    @Test
    public void aFavoriteStaysWhenTheNextScreenCopiesTheDatabase() throws Exception {
        helper.Insert("favorites", favourite(7, "Fish Curry"));

        // Running the setup again copies the asset database a second time, and the saved row must
        // still be there, so a copy has to leave an existing database in place.
        openShippedDatabase();

        assertEquals(Arrays.asList("Fish Curry"), column(helper.getAllValueFromTable("favorites", false), "name"));
    }

    @Test
    public void deleteRemovesTheRowsOfThatRidOnly() throws Exception {
        helper.Insert("favorites", favourite(7, "Fish Curry"));
        helper.Insert("favorites", favourite(6, "Fish Fry"));

        // delete matches the rid column, not the row id; a rid with no rows, such as 42, leaves
        // the table unchanged.
        helper.delete("favorites", 7);
        assertEquals(Arrays.asList("Fish Fry"), column(helper.getAllValueFromTable("favorites", false), "name"));
        helper.delete("favorites", 42);
        assertEquals(Arrays.asList("6"), column(helper.getAllValueFromTable("favorites", false), "rid"));
    }

    @Test
    public void insertvalueAddsAFavoritesRowWithTheDishValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put("name", "Fish Fry");
        values.put("dish_title", "Fish Fry");
        values.put("dish_desc", "Shallow fry");
        values.put("dish_img", "fish_fry");
        values.put("dish_ingradients", "4 fish fillets");

        // insertvalue stores the name and the four dish columns as given, and they are read back
        // from the first favorites row.
        helper.insertvalue("favorites", values);

        JSONObject row = new JSONArray(helper.getAllValueFromTable("favorites", false)).getJSONObject(0);
        assertEquals("Fish Fry", row.getString("dish_title"));
        assertEquals("Shallow fry", row.getString("dish_desc"));
        assertEquals("fish_fry", row.getString("dish_img"));
        assertEquals("4 fish fillets", row.getString("dish_ingradients"));
    }

    @Test
    public void decryptDataLeavesThePlainTextAndKeepsItWhenDecryptionFails() throws Exception {
        // The first recipe of category 3 supplies an encrypted ingredient column to decrypt.
        String cipherText = new JSONArray(helper.getAllValueFromTable(3, false)).getJSONObject(0).getString("ingredient");
        helper.DecryptData(KEY, cipherText);
        assertTrue(helper.FinalString.startsWith("4 fish fillets, 1 tsp chilli powder"));
        String plain = helper.FinalString;

        // Each pair changes one input: a key other than KEY, text other than this cipher text, or
        // another key string. Every call must throw, and FinalString must still hold the plain
        // text from the good call, so these failed decryptions leave it untouched.
        for (String[] call : new String[][]{{"AAAAAAAAAAAAAAAAAAAAAA==", cipherText}, {KEY, "bm90IGNpcGhlcg=="}, {"c2hvcnQ=", cipherText}}) {
            try {
                helper.DecryptData(call[0], call[1]);
                fail("decrypted " + call[1] + " with " + call[0]);
            } catch (Exception expected) {
                assertEquals(plain, helper.FinalString);
            }
        }
    }

    /**
     * Builds a favorites row that holds only rid and name.
     */
    private static ContentValues favourite(int rid, String name) {
        ContentValues values = new ContentValues();
        values.put("rid", rid);
        values.put("name", name);
        return values;
    }
}
