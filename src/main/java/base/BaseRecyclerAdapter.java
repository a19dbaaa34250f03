package base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import models.ListItem;

/**
 * Adapter over a list of ListItems that callers change through getItems(); each item's view type
 * picks its row.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<ListItem> items;

    protected BaseRecyclerAdapter(List<ListItem> items) {
        this.items = items;
    }

    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
