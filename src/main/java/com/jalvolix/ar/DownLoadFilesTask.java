package com.jalvolix.ar;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL in params[0] into the app's data directory under the name params[1], then
 * reports the absolute local path to the listener, or fail() when the download fails.
 */
class DownLoadFilesTask extends AsyncTask<String, String, Long> {

	private Context context;
	private DownLoadFileTaskListener listener;
	private PowerManager.WakeLock mWakeLock;
	private String localPath;

	public DownLoadFilesTask(Context context, DownLoadFileTaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Long doInBackground(String... params) {
		InputStream in = null;
		OutputStream output = null;
		String urlPath = params[0];
		long length = -1;

		String path = context.getApplicationInfo().dataDir;
		final File file = new File(path, params[1]);
		localPath = file.getAbsolutePath();
		// An existing file is never downloaded again, whatever its contents; its size on disk is
		// returned instead.
		if (file.exists()) {
			return file.length();
		}

		try {
			URL url = new URL(urlPath);
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();

			// this will be useful to display download percentage might be -1:
			// server did not report the length
			length = urlConnection.getContentLength();

			// download the file
			in = new BufferedInputStream(url.openStream(), 8192);
			output = new FileOutputStream(file);
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = in.read(data)) != -1) {
				total += count;

				// The check skips the percentage when the length is -1 or 0. Example: total 512 of
				// length 2048 gives 25%.
				if (length > 0) {
					String msg = "Downloaded " + total + "KB / " + length + "KB (" + (int) ((float) total / length * 100.0F) + "%)";
				}
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			in.close();

		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			// A partial file would be taken as complete next time, so it goes, and fail() is reported.
			file.delete();
			localPath = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}

				if (in != null) {
					in.close();
				}

			} catch (IOException ignored) {
			}
		}
		// Returns the length the server reported, or -1 if it reported none or the connection
		// failed first. It is not the number of bytes written.
		return length;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// A failed download reports fail(); otherwise the local path, whatever the result value.
		if (listener != null) {
			if (localPath == null) {
				listener.fail();
			} else {
				listener.success(localPath);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
