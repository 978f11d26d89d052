package com.valsalio.xasq.ui.updateapp.service;

/**
 * Placeholder for the APK download service; CheckUpdateApp never creates one (it opens the
 * download link in a browser instead).
 */
public class DownloadService {

    public void installApk() {
    }
}
