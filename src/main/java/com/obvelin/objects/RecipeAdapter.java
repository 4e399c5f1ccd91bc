package com.obvelin.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvelin.nonvegrecipes.R;

import java.util.Collection;

/**
 * Shows each recipe as its name beside its image.
 */
public class RecipeAdapter extends ArrayAdapter<RecipeInfo> {

    public RecipeAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Replaces the rows, so that a sorted reload does not add to the list.
     */
    @Override
    public void addAll(Collection<? extends RecipeInfo> collection) {
        clear();
        super.addAll(collection);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(getContext(), convertView, parent, getItem(position).Title, getItem(position).Image);
    }

    /**
     * A row of R.layout.recipe_row showing the name and the drawable of that name.
     */
    public static View row(Context context, View convertView, ViewGroup parent, String name, String image) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.recipe_row, parent, false);
        ((TextView) view.findViewById(R.id.tvName)).setText(name);
        ((ImageView) view.findViewById(R.id.ivImage)).setImageResource(context.getResources().getIdentifier(image, "drawable", context.getPackageName()));
        return view;
    }
}
