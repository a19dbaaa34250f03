/*
 * Shows the modele grid, with a horizontal row of sort categories above it, and acts as the view
 * for ModelesPresenter. Loaded modeles are kept in the DataRepository singleton, which outlives
 * this fragment: showModeles replaces that list and appendModeles extends it. Each delivered page
 * advances the repository's page and re-adds a trailing load-more footer while fewer than total
 * modeles are held. Category taps arrive as EventBus events only between onResume and onPause,
 * when the fragment is registered; a tap changes the repository's sort order and reloads. The
 * first full load calls AdManager.showFirstInterstitial, whose callback may request an in-app
 * review.
 */
package com.seldelix.appmodes.home.modeles;

import seldelix.modeafrique.R;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldelix.appmodes.common.adapters.LoadMoreViewHolder;
import com.seldelix.appmodes.common.dialogs.ReviewDialog;
import com.seldelix.appmodes.home.MainActivity;
import com.seldelix.appmodes.viewer.ViewerActivity;
import com.seldelix.appmodes.viewer.ViewerActivityFragment;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.List;

import formatting.TextFormatter;
import formatting.TranslationContext;

import data.DataRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import presenter.ModelesPresenter;
import presenter.ModelesView;

import models.Category;
import models.ListItem;
import models.Modele;

import utils.AdManager;
import utils.AppUtils;
import utils.SpacingItemDecoration;

import com.google.android.gms.tasks.Task;

public class ModelesFragment
        extends Fragment
        implements ModelesView,
             LoadMoreViewHolder.LoadMoreListener,
            ModeleAdapter.OnModeleClickListener {
    /**
     * Because this is static, it stays false for the rest of the process once one full load has
     * passed this point, even for new fragment instances.
     */
    private static boolean reviewPending = true;

    private ModelesPresenter presenter;
    private ModeleAdapter     modeleAdapter;
    @BindView(R.id.recycler_modeles) RecyclerView recycler_modeles;
    @BindView(R.id.loading_layout)   View         loading_layout;
    @BindView(R.id.error_layout)     View         error_layout;
    @BindView(R.id.txt_error)        TextView     txtError;
    @BindView(R.id.empty_view)       TextView     emptyView;
    @BindView(R.id.recycler_view)    RecyclerView recycler_view;
    /**
     * A blocking, non-cancelable dialog shown while a further page is fetched.
     */
    private ProgressDialog loadingDialog;

    private CategoriesModeleAdapter categoriesAdapter;
    private List<Category>          categories;
    /**
     * The currently selected category; onTabSelected compares taps against it and moves the
     * selected flag from it to the new one.
     */
    private Category                selectedCategory;
    private TranslationContext      translationContext;
    private MainActivity            mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_fragment, container, false);
        // The cast requires the host to be a MainActivity; onResume uses it to check the nav item.
        mainActivity = (MainActivity) getActivity();

        ButterKnife.bind(this, view);

        presenter = ModelesPresenter.create();
        presenter.attachView(this);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        categories = new ArrayList<>();
        // The second argument is the category id that onTabSelected maps to a sort order: 4 is
        // random, 1 recent, 2 note and 3 popular.
        categories.add(new Category(getString(R.string.aleatoires), 4));
        categories.add(new Category(getString(R.string.menu_recent), 1));
        categories.add(new Category(getString(R.string.mieux_noter), 2));
        categories.add(new Category(getString(R.string.populaires), 3));
        // The random category starts selected, so the row highlights it before any tap.
        categories.get(0).setSelected(true);
        selectedCategory = categories.get(0);
        List<ListItem> items = new ArrayList<>();
        for (final Category category : categories) {
            items.add(new ListItem<>(category));
        }

        categoriesAdapter = new CategoriesModeleAdapter(items);
        recycler_view.setAdapter(categoriesAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recycler_modeles.setLayoutManager(gridLayoutManager);
        recycler_modeles.addItemDecoration(new SpacingItemDecoration());

        // Starts from whatever the repository already holds, so returning to this screen redraws
        // cached modeles without a request.
        modeleAdapter = new ModeleAdapter(toItems(DataRepository.getInstance().getModeles()), this, this);
        recycler_modeles.setAdapter(modeleAdapter);

        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage(getString(R.string.load_more_modele));
        loadingDialog.setTitle(R.string.loading);
        loadingDialog.setCancelable(false);

        // Only an empty repository triggers a load here; otherwise the cached list and its paging
        // state are kept.
        if (DataRepository.getInstance().getModeles().isEmpty()) {
            presenter.loadModeles();
        }
        return view;
    }

    /**
     * Wraps each modele as a row of view type 0; callers add the footer separately.
     */
    private List<ListItem> toItems(List<Modele> modeles) {
        List<ListItem> list = new ArrayList<>();
        for (final Modele modele : modeles) {
            ListItem item = new ListItem<>(modele);
            item.setViewType(0);
            list.add(item);
        }
        return list;
    }

    @Override
    public void onLoadMore() {
        ((ListItem) modeleAdapter.getItems().get(modeleAdapter.getItemCount() - 1)).setData(true);
        loadingDialog.show();
        modeleAdapter.notifyItemChanged(modeleAdapter.getItemCount() - 1);
        presenter.loadMoreModeles();
    }

    @Override
    public void showLoading() {
        recycler_modeles.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showModeles(List<Modele> modeles, int total) {
        // The favourites lookup needs translationContext, which is created in onResume(). Until onResume() runs, results
        // go to the error view instead of the list.
        if (translationContext == null) {
            showError("");
            return;
        }
        for (final Modele modele : modeles) {
            final String fileName = new TextFormatter().getFavoriteFileName(modele.getId(), translationContext);
            modele.setFileName(fileName);
            modele.setLiked(fileName != null);
        }
        DataRepository.getInstance().setModeles(modeles);
        // The adapter's list is rebuilt from scratch, which drops any previous footer.
        modeleAdapter.getItems().clear();
        modeleAdapter.getItems().addAll(toItems(modeles));
        // For example, with 30 modeles held and a total of 50, a footer row (view type 1, data
        // false) is added; with 50 of 50 there is none.
        if (DataRepository.getInstance().getModeles().size() < total) {
            ListItem item = new ListItem<>(false);
            item.setViewType(1);
            modeleAdapter.getItems().add(item);
        }
        modeleAdapter.notifyDataSetChanged();
        loading_layout.setVisibility(View.GONE);
        recycler_modeles.setVisibility(View.VISIBLE);
        // Advances the repository's page by one for each delivered page; the paging state lives in
        // the repository, not in this fragment.
        DataRepository.getInstance().getPaging().setPage(DataRepository.getInstance().getPaging().getPage() + 1);

        if (reviewPending) {
            // The review check runs only from the interstitial's callback, so it comes after the
            // ad.
            AdManager.getInstance().showFirstInterstitial(getActivity(), () -> maybeRequestReview());
            reviewPending = false;
        }
    }

    @Override
    public void appendModeles(final List<Modele> modeles, int total) {
        for (final Modele modele : modeles) {
            final String fileName = new TextFormatter().getFavoriteFileName(modele.getId(), translationContext);
            modele.setFileName(fileName);
            modele.setLiked(fileName != null);
        }
        DataRepository.getInstance().addModeles(modeles);
        // Removes the footer row that onLoadMore marked, before the new page is added; this relies
        // on the footer being last.
        modeleAdapter.getItems().remove(modeleAdapter.getItemCount() - 1);
        modeleAdapter.getItems().addAll(toItems(modeles));
        if (DataRepository.getInstance().getModeles().size() < total) {
            ListItem item = new ListItem<>(false);
            item.setViewType(1);
            modeleAdapter.getItems().add(item);
        }
        modeleAdapter.notifyDataSetChanged();
        DataRepository.getInstance().getPaging().setPage(DataRepository.getInstance().getPaging().getPage() + 1);
        loadingDialog.dismiss();

        // An interstitial is shown after an appended page only if one has already loaded; the
        // close callback does nothing.
        if (AdManager.getInstance().isInterstitialLoaded()) {
            AdManager.getInstance().showInterstitial(getActivity(), () -> onAdClosed());
        }
    }

    private static void onAdClosed() {
    }

    private void maybeRequestReview() {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // REVIEW_KEY is only read here; once it is true, this method never requests a review.
            boolean showed = sp.getBoolean(AppUtils.REVIEW_KEY, false);
            if (!showed) {
                // A missing launch count counts as 1, so a review is requested only from a stored
                // count of 3 upward: a count of 2 does nothing, and 3 starts the Play review
                // request.
                int currentLaunchCount = sp.getInt(AppUtils.KEY_LAUNCH_COUNT, 1);
                if (currentLaunchCount > 2) {
                    final ReviewManager manager = ReviewManagerFactory.create(requireContext());
                    Task request = manager.requestReviewFlow();
                    request.addOnCompleteListener(task -> {
                        onReviewRequestFinished(manager, task);
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, such as requireContext() throwing while the fragment is detached, is
            // only printed.
            e.printStackTrace();
        }
    }

    private void onReviewRequestFinished(
            ReviewManager manager,
            Task task) {
        // When task.isSuccessful() does not hold, the in-app ReviewDialog is shown instead of the Play review
        // flow.
        if (task.isSuccessful()) {
            // The successful request's result is the ReviewInfo that launchReviewFlow needs.
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flow = manager.launchReviewFlow(requireActivity(), reviewInfo);
            flow.addOnCompleteListener(flowTask -> {onReviewCompleted(flowTask);});
        } else {
            new ReviewDialog(requireContext()).show();
        }
    }

    private static void onReviewCompleted(Task task) {
    }

    @Subscribe
    public void onTabSelected(Category category) {
        // Tapping the category that is already selected does nothing, so it neither clears the
        // search nor reloads.
        if (category.equals(selectedCategory)) {
            return;
        }
        // Clears the repository's search query before switching the sort order.
        DataRepository.setSearchQuery(null);
        String title = "";
        switch (category.getId()) {
            case 1:
                DataRepository.getInstance().getPaging().setSortOrder("recent");
                title = getString(R.string.menu_recent);
                break;
            case 2:
                DataRepository.getInstance().getPaging().setSortOrder("note");
                title = getString(R.string.mieux_noter);
                break;
            case 3:
                DataRepository.getInstance().getPaging().setSortOrder("popular");
                title = getString(R.string.populaires);
                break;
            case 4:
                DataRepository.getInstance().getPaging().setSortOrder("random");
                title = getString(R.string.aleatoires);
                break;
        }
        // An id outside 1 to 4 keeps the current sort order and posts an empty title.
        EventBus.getDefault().post(title);
        selectedCategory.setSelected(false);
        selectedCategory = category;
        selectedCategory.setSelected(true);
        // The category row is rebound so that both the old and the new label update their selected
        // colours.
        categoriesAdapter.notifyDataSetChanged();
        presenter.loadModeles();
    }

    @Override
    public void onLoadMoreFailed(String error) {
        ((ListItem) modeleAdapter.getItems().get(modeleAdapter.getItemCount() - 1)).setData(false);
        modeleAdapter.notifyItemChanged(modeleAdapter.getItemCount() - 1);
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        loading_layout.setVisibility(View.GONE);
        // A null message keeps the previous error text, while an empty one clears it.
        if (error != null) {
            txtError.setText(error);
        }
        error_layout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_retry)
    void retry() {
        // Runs the same full load as the first start, using the repository's current sort order.
        presenter.loadModeles();
    }

    @Override
    public void showEmpty() {
        loading_layout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCheckedNavItem(R.id.nav_home);

        // Must exist before showModeles or appendModeles look up favourites.
        translationContext = new TranslationContext(getContext());
        // Rebuilding from the repository on each resume picks up changes made to it while this
        // fragment was paused.
        modeleAdapter.getItems().clear();
        modeleAdapter.getItems().addAll(toItems(DataRepository.getInstance().getModeles()));
        // Here the footer is added whenever any modele is held, without comparing against a total.
        if (DataRepository.getInstance().getModeles().size() > 0) {
            ListItem item = new ListItem<>(false);
            item.setViewType(1);
            modeleAdapter.getItems().add(item);
        }
        modeleAdapter.notifyDataSetChanged();
        // Paired with the unregister(this) call in onPause().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoadingDialog() {
        // Shown on the presenter's request; in this fragment, appendModeles and onLoadMoreFailed
        // dismiss it.
        loadingDialog.show();
    }

    @Override
    public void onModeleClick(int position) {
        // Only the grid position is passed. Modele rows are built in repository order with the
        // footer last, so this position equals the modele's index in the repository list.
        Intent intent = new Intent(getContext(), ViewerActivity.class);
        intent.putExtra(ViewerActivityFragment.KEY_SELECTED_MODELE, position);
        startActivity(intent);
    }
}
