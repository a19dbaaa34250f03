package h2;

import v2.ShareAction;

/**
 * Receives the file that MediaHandler fetches for sharing or viewing.
 */
public interface ViewerCallback {

    void showDownloading();

    void onFileReady(String path, ShareAction action);

    void onShareFailed();
}
