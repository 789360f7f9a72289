/*
 * One shared instance holds the state that outlives a request: the last picker intent and the URI
 * the camera writes to. Each permission check returns true, or fires a request and returns false.
 * A caller that gets false must wait for the result with that request code and then call again.
 * getCameraUri is only meaningful after openCamera.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Asks for the permissions that picking, taking and saving a picture need, and starts the gallery
 * picker (request 101) and the camera (request 100).
 */
public class ImagePickerManager {
    private static ImagePickerManager instance;
    private Intent pendingIntent;
    private Uri cameraUri;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized ImagePickerManager getInstance() {
        if (instance == null) {
            instance = new ImagePickerManager();
        }
        return instance;
    }

    public boolean hasGalleryPermission(Activity activity) {
        // Gallery and storage ask for the same pair and differ only in the request code, 105 or
        // 102, so the two requests can be told apart when the result arrives.
        return hasPermissions(activity, 105, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean hasStoragePermission(Activity activity) {
        return hasPermissions(activity, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Asks for storage and camera in that order: the editor reads result 0 as storage, 1 as camera.
     */
    public boolean hasCameraPermission(Activity activity) {
        return hasPermissions(activity, 104, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * True when all are granted; otherwise asks for all of them with the request code.
     */
    private boolean hasPermissions(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission but asks for the whole list, so the result
            // arrays keep the order given by the caller.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public void startPicker(Activity activity, Intent intent) {
        this.pendingIntent = intent;
        activity.startActivityForResult(intent, 101);
    }

    public Intent getPendingIntent() {
        if (this.pendingIntent == null) {
            // The default is the system document picker, limited to images that can be opened as a
            // stream.
            this.pendingIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        return this.pendingIntent;
    }

    /**
     * The camera app writes the photo into a file of this app's, shared through FileProvider.
     */
    public void openCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A timestamped name gives each shot its own file, so an earlier photo is not overwritten.
        File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        this.cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraUri);
        // Both grants let the camera app write the photo to, and read it back through, this
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 100);
    }

    public Uri getCameraUri() {
        return this.cameraUri;
    }
}
