/*
 * Shows the liked models in a pager. On create it reads every favourite from the store into list
 * items, gives them to the pager adapter and jumps to the position passed in the intent.
 */
package com.seldelix.appmodes.favories_viewer;

import seldelix.modeafrique.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import data.DataRepository;
import models.ListItem;
import models.Modele;
import x2.ViewerPagerAdapter;

/**
 * Pages through the favourites' saved images, starting at the one tapped in the favourites grid.
 */
public class FavorisActivity extends AppCompatActivity {

    /**
     * Intent extra that holds the favourite's index in the list, not its id. When it is absent,
     * the pager opens on the first item.
     */
    public static final String KEY_SELECTED_MODELE = "seldelix.modeafrique.viewer.SELECTED_MODELE_FAVORIES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoris);
        List<ListItem> items = new ArrayList<>();
        for (Modele modele : DataRepository.getInstance().getFavories()) {
            items.add(new ListItem<>(modele));
        }
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new ViewerPagerAdapter(this, items));
        // ViewPager clamps an index that is out of range.
        viewpager.setCurrentItem(getIntent().getIntExtra(KEY_SELECTED_MODELE, 0));
    }
}
