/*
 * Copies one workout video into the app cache, from bundled assets or over HTTP, and reports the
 * outcome to the owning VideoPlayerView. onPreExecute clears completed and shows the loader tinted
 * in the exercise color, download writes the file and sets completed, and onPostExecute hides the
 * loader and either prepares the file for playback or shows the error view. completed is volatile
 * so the value download writes is seen by onPostExecute even on another thread.
 */
package app.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import app.base.AsyncWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends AsyncWorker {
    public volatile boolean completed;
    public File file;
    public final String fileName;
    public final boolean fromAssets;
    public final String videoName;
    public final VideoPlayerView owner;

    public DownloadTask(VideoPlayerView owner, Activity activity, String fileName, boolean fromAssets, String videoName) {
        super(activity);
        this.owner = owner;
        this.fileName = fileName;
        this.fromAssets = fromAssets;
        this.videoName = videoName;
    }

    @Override
    public final void download() {
        File cacheDir = owner.activity.getCacheDir();
        this.file = new File(cacheDir, this.fileName);
        HttpURLConnection conn = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // Any earlier copy is removed first, so the file holds only this run's bytes.
            if (this.file.exists()) {
                this.file.delete();
            }
            this.file.createNewFile();
            output = new FileOutputStream(this.file);
            if (this.fromAssets) {
                input = owner.activity.getAssets().open(this.videoName);
            } else {
                // The remote name joins the kind key, an underscore and the video name after a
                // base read from the plank.media.url system property, for example key SIDE and
                // v1.mp4 give the base followed by SIDE_v1.mp4.
                URL url = new URL(System.getProperty("plank.media.url", "https://media.example/") + owner.kind.getKey() + "_" + this.videoName);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDefaultUseCaches(false);
                conn.setUseCaches(false);
                conn.connect();
                input = conn.getInputStream();
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = input.read(buffer);
                // read returns -1 at the end of the stream, which ends the copy.
                if (bytesRead <= 0) {
                    break;
                }
                output.write(buffer, 0, bytesRead);
            }
            completed = true;
        } catch (IOException e) {
            completed = false;
            // A partial file is removed because setItem treats any existing cache file as complete
            // and would play it.
            if (this.file != null && this.file.exists()) {
                this.file.delete();
            }
        } finally {
            // Cleanup stops at the first failing step.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onPostExecute() {
        // A result for a video that is no longer selected is ignored, leaving the loader and the
        // downloading flag to the newer request.
        if (!this.videoName.equals(this.owner.program.videoName)) {
            return;
        }
        // A null player means release has run, so there is nothing to update.
        if (owner.player == null) {
            return;
        }
        owner.downloading.set(false);
        owner.header.loader.setVisibility(View.GONE);
        if (this.completed) {
            owner.prepareFile(this.file);
        } else {
            owner.header.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPreExecute() {
        this.completed = false;
        WorkoutHeader header = owner.header;
        ProgressBar progressBar = header.loader;
        // SRC_IN colors only the spinner's own pixels with the kind's color.
        progressBar.getIndeterminateDrawable().setColorFilter(header.kind.getColor(), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
    }
}
