package v2;

/**
 * What a fetched file is for.
 */
public enum ShareAction {
    TO_SHARE,
    TO_VIEW
}
