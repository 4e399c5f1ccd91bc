package com.obvelin.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the recipe table as Gson reads it from SqlLiteDbHelper's JSON. Ingradients and
 * Description hold the encrypted database text.
 */
public class RecipeInfo {

    @SerializedName("name")
    public String Title;

    @SerializedName("ingredient")
    public String Ingradients;

    @SerializedName("desc")
    public String Description;

    @SerializedName("image")
    public String Image;
}
