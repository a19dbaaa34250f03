/*
 * Shows the sort categories as a horizontal row of selectable labels and reports a tapped category
 * by posting that Category on the default EventBus. Each holder styles its label from the
 * Category's selected flag. A change of selection therefore appears only after the adapter is
 * notified and the rows are rebound.
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseRecyclerAdapter;
import base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import models.Category;
import models.ListItem;

public class CategoriesModeleAdapter extends BaseRecyclerAdapter {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a category label.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_modele, parent, false);
        return new ModeleHolder(view);
    }

    protected CategoriesModeleAdapter(List<ListItem> items) {
        super(items);
    }

    class ModeleHolder extends BaseViewHolder<ListItem<Category>> {

        @BindView(R.id.cat_name) TextView catName;

        protected ModeleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ListItem<Category> listItem) {
            final Category category = listItem.getData();
            catName.setText(category.getName());
            itemView.setSelected(category.isSelected());
            // ColorStateList uses the first state set that matches, so an unselected cell gets
            // black text and a selected one gets white.
            final int[][] states = {{-android.R.attr.state_selected},{android.R.attr.state_selected}};
            final int[] tintColors = {Color.BLACK, Color.WHITE};
            ColorStateList csl = new ColorStateList(states, tintColors);
            catName.setTextColor(csl);
            catName.setSelected(category.isSelected());
            // The listener is set again on each bind, so a recycled holder posts the category it
            // now shows.
            itemView.setOnClickListener(view -> onCategoryClick(category, view));
        }

        private void onCategoryClick(Category item, View view) {
            EventBus.getDefault().post(item);
        }
    }
}
