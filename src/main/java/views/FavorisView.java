package views;

/**
 * The favourites screen.
 */
public interface FavorisView {
}
