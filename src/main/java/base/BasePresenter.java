package base;

import seldelix.modeafrique.R;

import com.seldelix.appmodes.SeldelixApp;

import java.io.IOException;

/**
 * Presenter side of a screen: attachView points it at the view that its results go to, and
 * detachView lets it go.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    /** Drops the view, so a closed screen is not held or called. */
    public void detachView() {
        view = null;
    }

    /** The message for a failed call: connectivity when it didn't get through, else technical. */
    public static String message(Throwable t) {
        return SeldelixApp.getInstance().getString(t instanceof IOException
                ? R.string.message_connectivity : R.string.technical_error);
    }
}
