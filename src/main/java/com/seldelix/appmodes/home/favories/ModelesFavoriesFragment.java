/*
 * Reads the favourite models from the DataRepository singleton, wraps each in a ListItem and hands
 * them to ModeleFavorisAdapter, toggling between the grid and an empty-state layout. onCreateView
 * builds the view once with an empty list. onResume, which runs after it, refills that same list,
 * posts the screen title over EventBus for MainActivity.setTitre and checks the drawer item. The
 * host must be MainActivity, since the activity is cast to it.
 */
package com.seldelix.appmodes.home.favories;

import seldelix.modeafrique.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldelix.appmodes.home.MainActivity;

import views.FavorisView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import data.DataRepository;

import models.ListItem;
import models.Modele;

import utils.SpacingItemDecoration;

/**
 * Shows saved models in a three column grid and reloads them from DataRepository on every onResume call.
 */
public class ModelesFavoriesFragment extends Fragment implements FavorisView {

    @BindView(R.id.recycler_modeles)
    RecyclerView recycler_modeles;
    private ModeleFavorisAdapter adapter;
    @BindView(R.id.loading_layout)
    View loading_layout;
    @BindView(R.id.error_layout)
    View error_layout;

    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.btn_retry)
    TextView btn_retry;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.recent_fragment, container, false);
        activity = (MainActivity) getActivity();

        ButterKnife.bind(this, itemView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recycler_modeles.setLayoutManager(gridLayoutManager);
        recycler_modeles.addItemDecoration(new SpacingItemDecoration());

        adapter = new ModeleFavorisAdapter(getContext(), new ArrayList<>());
        recycler_modeles.setAdapter(adapter);
        // The error layout serves here only as the empty state, so its text is fixed to empty_list
        // and the retry button is hidden.
        txt_error.setText(R.string.empty_list);
        btn_retry.setVisibility(View.GONE);

        return itemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A plain String event, which MainActivity receives in setTitre and sets as the toolbar
        // title.
        EventBus.getDefault().post(getString(R.string.menu_favories));
        activity.setCheckedNavItem(R.id.nav_favories);

        // Clearing before addAll keeps repeated onResume calls from duplicating entries.
        adapter.getItems().clear();
        adapter.getItems().addAll(wrapModeles(DataRepository.getInstance().getFavories()));
        adapter.notifyDataSetChanged();

        // Example: with no favourites the size is 0, so the empty_list message shows and the grid
        // is hidden. One or more entries reverse this.
        if (adapter.getItems().size() < 1) {
            error_layout.setVisibility(View.VISIBLE);
            recycler_modeles.setVisibility(View.GONE);
        } else {
            error_layout.setVisibility(View.GONE);
            recycler_modeles.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new list, empty for an empty input. The raw ListItem type matches the adapter's
     * List<ListItem>.
     */
    private List<ListItem> wrapModeles(List<Modele> modeleList) {
        List<ListItem> listItems = new ArrayList<>();
        for (Modele model : modeleList)
            listItems.add(new ListItem(model));

        return listItems;
    }
}
