package base;

/**
 * Presenter side of a screen: attachView points it at the view that its results go to.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
