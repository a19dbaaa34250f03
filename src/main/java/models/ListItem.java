package models;

/**
 * One row of a list: its data (a model, a category, a video, or the footer's loading flag) and its
 * view type.
 */
public class ListItem<T> {

    private T data;
    private int viewType;

    public ListItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
