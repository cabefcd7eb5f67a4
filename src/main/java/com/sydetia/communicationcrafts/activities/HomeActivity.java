/*
 * Home screen that makes sure the AR videos are on local storage and routes to the other screens.
 * On create it resolves the video directory into AppConstants.videoDirPath. If that folder is
 * empty, DownloadTask fetches a zip whose URL comes from the "pref" preferences; if it holds fewer
 * than ten files, UnzipTask extracts its first file. A successful DownloadTask chains into
 * UnzipTask, and both drive the single progressDialog built by onCreateDialog for ids 0 and 1.
 * Buttons open help, the tracker flow via BlankActivity, a brochure URL and OtherImagesActivity.
 */
package com.sydetia.communicationcrafts.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sydetia.communicationcrafts.R;
import com.sydetia.communicationcrafts.render.AppConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class HomeActivity extends Activity {

    private ProgressDialog progressDialog;
    private ImageButton startExperienceButton;
    private ImageView downloadImageView;
    private ImageView helpImageView;
    private Button otherImagesButton;

    private Context context;

    /**
     * The file count in the video directory picks the action: 0 files start a download, 1 to 9 are
     * treated as a not yet extracted archive and unzipped from listFiles()[0], and 10 or more are
     * left alone. For example, right after a download only the zip is present, so the count is 1
     * and the unzip branch runs. Any exception, including the one raised when listFiles() returns
     * null for an unreadable folder, is caught and printed.
     */
    public void ensureVideosAvailable() {
        try {
            File videosDir = new File(AppConstants.videoDirPath);
            // An empty path means no folder has been chosen yet, so a default under the external
            // storage app-data folder is built and stored back in AppConstants, where both tasks
            // read it.
            if(TextUtils.isEmpty(AppConstants.videoDirPath)){
                videosDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data" + File.separator + this.getPackageName() + File.separator + "Videos" );
                videosDir.mkdirs();
                AppConstants.videoDirPath = videosDir.getAbsolutePath();
            }
            // Covers a path set earlier whose folder has since been removed.
            if (!videosDir.exists())
                videosDir.mkdirs();

            if (videosDir.listFiles().length < 1) {
                //download the videos
                new DownloadTask().execute(getSharedPreferences("pref", MODE_PRIVATE).getString("videos_url", "https://www.arstudio.example/CC-AR/Videos.zip"));
            } else if (videosDir.listFiles().length < 10) {
                //unzip the zip file
                AppConstants.zipFilePath = videosDir.listFiles()[0].getAbsolutePath();
                // The task's constructor creates the target folder and shows the unzip dialog on
                // this thread before execute runs.
                new UnzipTask(AppConstants.zipFilePath, AppConstants.videoDirPath).execute();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.home_layout);
        //dont let the screen go to sleep while on the home page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stored so the listener classes below can build intents with the activity as their
        // context, since this inside them refers to the listener.
        context = this;
        startExperienceButton = findViewById(R.id.btn_startExperience);
        downloadImageView = findViewById(R.id.ivDownload);
        otherImagesButton = findViewById(R.id.btn_otherImages);
        helpImageView = findViewById(R.id.ivHelp);
        //download or unzip the videos if they are not there yet
        ensureVideosAvailable();

        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launchHelpActivityIntent = new Intent(context, HelpActivity.class);
                startActivity(launchHelpActivityIntent);
            }
        });
        startExperienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchBlankActivity = new Intent(context, BlankActivity.class);
                startActivity(launchBlankActivity);
            }
        });

        downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchPDFDownloadIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW hands the brochure URL to whichever installed app handles it,
                // usually a browser, and no download code runs in this activity.
                launchPDFDownloadIntent.setData(Uri.parse("https://www.arstudio.example/AR-brochure.pdf"));
                startActivity(launchPDFDownloadIntent);
            }
        });

        otherImagesButton.setOnClickListener(view -> {
            Intent launchOtherImagesActivity = new Intent(context, OtherImagesActivity.class);
            startActivity(launchOtherImagesActivity);
        });

    }

    /**
     * showDialog calls this only the first time an id is requested, and the framework caches the
     * returned dialog per id for later showDialog calls. Both ids assign the shared progressDialog
     * field, which the tasks then update.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // 0: download progress, 1: unzip progress
        switch (id) {
            case 0: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file…");
                break;
            }
            case 1: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Unzipping file…");
                break;
            }
            default: {
                // Unknown ids produce no dialog.
                return null;
            }
        }

        // configure my progressdialog here
        progressDialog.setIndeterminate(false);
        // A range of 0 to 100 matches the percentage that DownloadTask publishes; UnzipTask later
        // resets the maximum to its entry count.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * onPostExecute closes the download dialog and then, once the archive has arrived, starts the
     * unzip, so only one dialog shows at a time.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground, so the dialog is already showing
            // when the first progress value arrives.
            showDialog(0);
        }

        @Override
        protected String doInBackground(String... downloadLinks) {
            int count;
            File zipFile = null;
            FileOutputStream fileOutputStream = null;
            InputStream inputStream = null;
            try {
                URL downloadURL = new URL(downloadLinks[0]);
                HttpURLConnection connection = (HttpURLConnection) downloadURL
                        .openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                // The substring keeps the leading slash: a URL ending in /Videos.zip gives
                // "/Videos.zip", which File(parent, child) still places as Videos.zip inside the
                // folder.
                String zipFileName = downloadLinks[0].substring(
                        downloadLinks[0].lastIndexOf("/"));
                zipFile = (new File(AppConstants.videoDirPath, zipFileName));
                // Stored globally because onPostExecute passes this field, not its own argument,
                // to UnzipTask.
                AppConstants.zipFilePath = zipFile.getAbsolutePath();
                int lenghtOfFile = connection.getContentLength();
                long total = 0;
                fileOutputStream = new FileOutputStream(zipFile);
                inputStream = connection.getInputStream();
                byte data[] = new byte[1024];

                while ((count = inputStream.read(data)) > 0) {
                    total += count;
                    // Gives the percentage received so far: 512,000 of 2,048,000 bytes gives 25.
                    // Because total is a long, total * 100 doesn't overflow for large files.
                    int progress = (int) ((total * 100) / lenghtOfFile);
                    // The value travels as a string to onProgressUpdate, which runs on the UI
                    // thread.
                    publishProgress("" + progress);
                    fileOutputStream.write(data, 0, count);
                }
                // Closed here so the file is complete before its path is returned.
                fileOutputStream.close();
                return zipFile.getAbsolutePath();
            } catch (Exception ex) {
                Log.d("DownloadFileAsync", String.valueOf(ex.getMessage()));
                // A partial archive is not kept, so the next start downloads it again.
                if (zipFile != null) {
                    zipFile.delete();
                }
            } finally {
                // Close failures are ignored, since the task's result is already decided by this
                // point.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("DownloadFileAsync", progress[0]);
            // Parses the percentage back to an int for the dialog that onCreateDialog(0) set up.
            progressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String downloadedZipPath) {
            dismissDialog(0);
            // A null path signals that the download failed, so no unzip is started.
            if (downloadedZipPath != null) {
                new UnzipTask(AppConstants.zipFilePath, AppConstants.videoDirPath)
                        .execute();
            }
        }
    }


    /**
     * Extracts each file entry of the archive at zipPath into targetDir and counts the written
     * files for the progress dialog. It must be constructed on the UI thread, because the
     * constructor creates targetDir and shows dialog 1 before execute is called.
     */
    class UnzipTask extends  AsyncTask<Void, Integer, Void>{

        private int progressCount = 0;

        private String zipPath;
        private String targetDir;

        public UnzipTask(String zipPath, String targetDirPath) {
            this.zipPath = zipPath;
            this.targetDir = targetDirPath;
            String dirName = "";
            // An empty name makes createDirectory ensure that targetDir itself exists.
            createDirectory(dirName);
            showDialog(1);
        }

        private void createDirectory(String dirName)
        {
            // Directory entry names are joined onto targetDir, and mkdirs also creates any missing
            // parent folders.
            File newDir = new File(targetDir + File.separator + dirName);

            if(!newDir.isDirectory())
                newDir.mkdirs();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // ZipFile is opened only to read the entry count; a separate ZipInputStream then
                // streams the entries.
                ZipFile zipFile = new ZipFile(zipPath);
                // The maximum is the number of entries, directories included, while only written
                // files advance the bar.
                progressDialog.setMax(zipFile.size());

                long totalSize = zipFile.size();

                FileInputStream fileInputStream = new FileInputStream(zipPath);
                ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
                ZipEntry zipEntry = null;

                while((zipEntry = zipInputStream.getNextEntry()) != null)
                {
                    Log.v("Decompress", "Unzipping " + zipEntry.getName());

                    if(zipEntry.isDirectory())
                    {
                        createDirectory(zipEntry.getName());
                    }
                    else
                    {
                        File outFile = new File(targetDir + File.separator + zipEntry.getName());
                        // skip entries that would be written outside the target directory
                        if (!outFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator))
                        {
                            continue;
                        }
                        // Only written files are counted, so directory entries and skipped entries
                        // don't move the bar.
                        progressCount++;
                        publishProgress(progressCount);
                        FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

                        byte[] buffer = new byte[1024];
                        int read = 0;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole archive.
                        while ((read = zipInputStream.read(buffer)) != -1)
                        {
                            bufferedOutputStream.write(buffer, 0, read);
                        }

                        // closeEntry moves the stream on, so that the next getNextEntry call
                        // reaches the following entry.
                        zipInputStream.closeEntry();
                        bufferedOutputStream.close();
                        fileOutputStream.close();
                    }

                }
                zipInputStream.close();
                zipFile.close();
            }
            catch(Exception e)
            {
                // A failure ends extraction at that entry; files already written stay on disk, and
                // onPostExecute still closes the dialog.
                Log.e("Decompress", "unzip", e);
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // This reads the field rather than the published value, so it may already be ahead
            // while the background loop keeps counting.
            progressDialog.setProgress(progressCount);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the unzip dialog; no further work follows extraction.
            dismissDialog(1);
        }
    }


}
