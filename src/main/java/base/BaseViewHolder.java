package base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecyclerAdapter; bind shows the row's item.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
    }
}
