/*
 * Shows every entry of backgrounds as an image in a grid through a SimpleAdapter. Each entry is
 * one map whose "image" key is bound to imgBackground. A tap is handled by
 * BackgroundChoiceListener.
 */
package com.zennolix;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the backgrounds; the index of the one tapped is stored under PreferenceKeys.backgroundKey.
 */
public class BackgroundActivity extends BaseActivity {
    /**
     * The position in this array is what gets stored, and AppServices reads it back; reordering
     * the array changes which drawable a saved index shows.
     */
    public static int[] backgrounds = {R.drawable.bg_navy, R.drawable.bg_green,
            R.drawable.bg_purple, R.drawable.bg_brown};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        List<Map<String, Integer>> items = new ArrayList<>();
        for (int background : backgrounds) {
            Map<String, Integer> item = new HashMap<>();
            item.put("image", background);
            items.add(item);
        }
        GridView grid = (GridView) findViewById(R.id.gridBackground);
        grid.setAdapter(new SimpleAdapter(this, items, R.layout.item_background,
                new String[]{"image"}, new int[]{R.id.imgBackground}));
        grid.setOnItemClickListener(new BackgroundChoiceListener(this));
    }
}
