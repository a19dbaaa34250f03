/*
 * Downloads a file through the app's API client and writes it into a folder, named by a string
 * resource, under the public Pictures directory. The callback hears showDownloading first, then
 * exactly one outcome: onFileReady with the saved path and the given ShareAction passed through
 * unchanged, or onShareFailed when the call fails, the response is unsuccessful or empty, or
 * writing fails.
 */
package v2;

import seldelix.modeafrique.R;

import android.os.Environment;

import com.seldelix.appmodes.SeldelixApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import h2.ViewerCallback;
import network.AppBootstrap;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a model's image into the app's folder under Pictures, where FileProvider can share it.
 */
public final class MediaHandler {

    private MediaHandler() {
    }

    public static void fetchFile(String url, ShareAction action, ViewerCallback callback) {
        callback.showDownloading();
        AppBootstrap.getApi().fetchFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Try-with-resources closes the response body even when the write throws.
                try (ResponseBody body = response.body()) {
                    // An HTTP error or a missing body joins write errors in the catch below, so
                    // the callback has one failure path.
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            SeldelixApp.getInstance().getString(R.string.download_folder));
                    dir.mkdirs();
                    // The file takes the URL's last path segment, e.g. ".../img/robe12.jpg" gives
                    // "robe12.jpg"; an existing file of that name is overwritten.
                    File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // The whole body is read into memory before it is written.
                        out.write(body.bytes());
                    }
                    callback.onFileReady(file.getPath(), action);
                } catch (IOException e) {
                    callback.onShareFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onShareFailed();
            }
        });
    }
}
