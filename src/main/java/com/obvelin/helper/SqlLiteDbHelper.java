/*
 * Works with an SQLite database shipped as an app asset. CopyDataBaseFromAsset copies the bundled
 * file into the app's database folder, and then openDataBase or the SQLiteOpenHelper getters open
 * it. onCreate and onUpgrade do nothing, so the tables come only from the copied file. The read
 * methods turn each row into a JSON object that maps column names to string values and return the
 * array as text. The favorite methods skip a row whose name already exists and report the result
 * with a Toast, while DecryptData leaves its plaintext in FinalString for the caller.
 */
package com.obvelin.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
    /**
     * cipher, cipherText, decryptedBytes and decryptedString are set by DecryptData and keep the
     * values of its most recent call.
     */
    Cipher cipher;

    String cipherText;
    byte[] decryptedBytes;
    String decryptedString;
    /**
     * Holds the last successful DecryptData result. It stays empty until a decryption completes,
     * and a throwing call leaves it unchanged.
     */
    public String FinalString = "";
    private Context context;
    private SQLiteDatabase database;
    /**
     * Static, so every instance shares it and each constructor overwrites it. It stays empty until
     * the first helper is built.
     */
    private static String databasePath = "";

    public SqlLiteDbHelper(Context context) {
        // The version is 6 and onUpgrade is empty. If the copied file reports another version,
        // SQLiteOpenHelper calls the empty onUpgrade and then records 6, so no tables change.
        super(context, "nonvegrecipe1.sqlite", null, 6);
        // The folder of the app's own databases, where SQLiteOpenHelper opens this file.
        databasePath = context.getDatabasePath("nonvegrecipe1.sqlite").getParent() + "/";
        this.context = context;
    }

    private boolean databaseExists() {
        return new File(databasePath + "nonvegrecipe1.sqlite").exists();
    }


    /**
     * Empty because the tables come from the asset. CopyDataBaseFromAsset must run before the
     * first getReadableDatabase or getWritableDatabase call, since those create the file and the
     * copy would then see it and skip.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Acts only when openDataBase has set the database field. It then closes that connection and
     * the helper's own one. Without openDataBase, nothing is closed here.
     */
    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
            super.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens a connection of its own, separate from the helper's getters. CREATE_IF_NECESSARY makes
     * an empty file if the copy has not run yet. NO_LOCALIZED_COLLATORS skips the locale collator
     * setup.
     */
    public void openDataBase() {
        this.database = SQLiteDatabase.openDatabase(databasePath + "nonvegrecipe1.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }


    public void CopyDataBaseFromAsset() throws IOException {
        // Copies only when the file is missing, so rows added since, such as favorites, stay.
        if (!databaseExists()) {
            OutputStream myOutput;
            InputStream myInput = this.context.getAssets().open("nonvegrecipe1.sqlite");
            String outFileName = databasePath + "nonvegrecipe1.sqlite";
            // mkdir creates only the last folder level.
            File f = new File(databasePath);
            if (!f.exists()) {
                f.mkdir();
            }
            myOutput = new FileOutputStream(outFileName);
            // The file is copied in 1024-byte chunks. read returns -1 at the end of the stream,
            // and the length check on that value ends the loop.
            byte[] buffer = new byte[1024];
            while (true) {
                int length = myInput.read(buffer);
                if (length <= 0) {
                    break;
                }
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
    }

    // Decrypts the Base64 cipher text with the Base64 AES key
    public void DecryptData(String key, String encryptedText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // key is the Base64 key; AES accepts only 16, 24 or 32 decoded bytes, otherwise init
        // throws InvalidKeyException.
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
        // "AES" alone selects the provider's default mode and padding, so only text encrypted with
        // the same defaults decrypts. A wrong key or damaged text typically fails with
        // BadPaddingException.
        cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, cipher.getParameters());
        cipherText = encryptedText;
        byte[] encryptedBytes = Base64.decode(cipherText, Base64.DEFAULT);
        decryptedBytes = cipher.doFinal(encryptedBytes);
        // Decodes with the platform default charset, which is UTF-8 on Android.
        decryptedString = new String(decryptedBytes);
        FinalString = this.decryptedString;

    }


    /**
     * First looks for a row whose name column equals the given name. If one is found, it shows a
     * Toast and returns -1. Otherwise it inserts the values and returns the new row id, or -1 if
     * insert fails. A missing "name" value becomes the text "null" through String.valueOf, so the
     * search looks for that text.
     */
    public long Insert(String tablename, ContentValues contentValues) {
        // getReadableDatabase normally hands back the writable connection, which the insert needs.
        SQLiteDatabase db = getReadableDatabase();
        long rowId = -1L;
        Cursor cursor = db.rawQuery("SELECT * from " + tablename + " where name=?", new String[]{String.valueOf(contentValues.get("name"))});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            Toast.makeText(context, "Already added to favorite", Toast.LENGTH_LONG).show();
        } else {
            try {
                rowId = db.insert(tablename, null, contentValues);
                db.close();
            } catch (SQLException e) {
                Debug.e("SQLITE", "getTestData >>" + e.toString());
                throw e;
            }

            Toast.makeText(context, "Added to favorite", Toast.LENGTH_LONG).show();

        }
        return rowId;
    }


    public void delete(String table, int rid) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Removes rows whose rid equals the given one; no match deletes nothing.
        db.delete(table, "rid=?", new String[]{"" + rid});
    }


    /**
     * The duplicate check uses the given tablename, but the insert always goes into favorites.
     */
    public void insertvalue(String tablename, ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT * from " + tablename + " where name=?", new String[]{String.valueOf(contentValues.get("name"))});
        boolean moveToFirst = cursor.moveToFirst();
        cursor.close();

        if (moveToFirst) {
            Toast.makeText(context, "Already added to favorite", Toast.LENGTH_LONG).show();
        } else {
            // The four values are bound by position, and dish_id is bound as NULL. String.valueOf
            // stores a missing value as the text "null".
            String sql = "INSERT INTO favorites (dish_id,dish_title,dish_desc,dish_img,dish_ingradients) VALUES (NULL,?,?,?,?)";
            Object[] bindArgs = new Object[]{String.valueOf(contentValues.get("dish_title")), String.valueOf(contentValues.get("dish_desc")), String.valueOf(contentValues.get("dish_img")), String.valueOf(contentValues.get("dish_ingradients"))};
            try {
                db.execSQL(sql, bindArgs);

            } catch (SQLException e) {
                // A failed insert is only logged. The Toast below still shows.
                Debug.e("exception", e.getMessage());
            }
            Toast.makeText(context, "Added to favorite", Toast.LENGTH_LONG).show();


        }

    }


    /**
     * Returns all rows as a JSON array of objects keyed by column name, e.g.
     * [{"id":"1","name":"A"}]; an empty table gives "[]". tablename goes into the SQL text as is,
     * so it must name an existing table.
     */
    public String getAllValueFromTable(String tablename, boolean sortByName) {

        String selectQuery;
        SQLiteDatabase db = getReadableDatabase();
        if (sortByName) {
            selectQuery = "SELECT * from " + tablename + " Order By name ASC;";
        } else {
            selectQuery = "SELECT * from " + tablename + ";";
        }
        // getString reads every column as text, so a number 7 becomes "7". A NULL column gives a
        // null value, which JSONObject.put drops, so that key is left out of the row's object.
        Cursor cursor = db.rawQuery(selectQuery, null);
        JSONArray resultSet = new JSONArray();
        if (cursor.moveToFirst()) {
            do {
                JSONObject returnObj = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        returnObj.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultSet.put(returnObj);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        db.close();


        return resultSet.toString();
    }

    /**
     * Gives the same JSON shape as the table overload, but always queries recipe and filters by
     * cid. The int goes straight into the SQL text, so 3 gives "SELECT * from recipe Where
     * cid=3;".
     */
    public String getAllValueFromTable(int categoryId, boolean sortByName) {
        String selectQuery;
        SQLiteDatabase db = getWritableDatabase();
        if (sortByName) {
            selectQuery = "SELECT * from recipe Where cid=" + categoryId + " Order By name ASC;";
        } else {
            selectQuery = "SELECT * from recipe Where cid=" + categoryId + ";";
        }
        Cursor cursor = db.rawQuery(selectQuery, null);
        JSONArray resultSet = new JSONArray();
        if (cursor.moveToFirst()) {
            do {
                JSONObject returnObj = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        returnObj.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultSet.put(returnObj);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        db.close();


        return resultSet.toString();
    }



    /**
     * Runs the same query and conversion as getAllValueFromTable(tablename, true), so rows come
     * back ordered by name ascending.
     */
    public String getTableDataSorting(String tablename) {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT * from " + tablename + " Order By name ASC;";
        Cursor cursor = db.rawQuery(selectQuery, null);
        JSONArray resultSet = new JSONArray();
        if (cursor.moveToFirst()) {
            do {
                JSONObject returnObj = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        returnObj.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultSet.put(returnObj);
            } while (cursor.moveToNext());
            db.close();
        }
        cursor.close();
        db.close();

        return resultSet.toString();
    }
}
