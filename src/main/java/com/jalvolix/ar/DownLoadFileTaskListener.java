package com.jalvolix.ar;

/**
 * Result of a DownLoadFilesTask: the local path of the file, or failure.
 */
interface DownLoadFileTaskListener {

    void success(String path);

    void fail();
}
