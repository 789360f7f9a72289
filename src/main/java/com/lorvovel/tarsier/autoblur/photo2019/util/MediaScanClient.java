/*
 * Client for a MediaScannerConnection that the caller creates with this object and passes back
 * through setConnection. This must happen before the connection reports that it is connected. The
 * file is then scanned as image/jpeg, and the connection closes when the scan completes.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans one saved JPEG once the connection is up, and disconnects when the scan is done.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String path;
    private MediaScannerConnection connection;

    public MediaScanClient(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        this.connection.scanFile(this.path, "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
