package com.valsalio.xasq.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or from the album, optionally cropped square, into a file in
 * the shared Download folder. The final step always returns to the caller as request code
 * {@link #CROP} (19); after onActivityResult has handled it, cropPictureTempUri is that file.
 */
public class PictureSelectUtils {

    public static final int GET_BY_ALBUM = 17;
    public static final int GET_BY_CAMERA = 18;
    public static final int CROP = 19;

    /**
     * File Uri of the last finished picture.
     */
    public static Uri cropPictureTempUri;

    private static File pictureFile;
    private static File cameraFile;
    private static boolean copyAlbumResult;

    /**
     * Picks from the album; without crop the pick itself comes back as CROP.
     */
    public static void getByAlbum(Activity activity, String fileName, boolean crop) {
        pictureFile = newFile(fileName);
        copyAlbumResult = !crop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, crop ? GET_BY_ALBUM : CROP);
    }

    /**
     * Takes a photo; without crop the camera writes the final file and comes back as CROP.
     */
    public static void getByCamera(Activity activity, String fileName, boolean crop) {
        pictureFile = newFile(fileName);
        copyAlbumResult = false;
        cameraFile = crop ? newFile("camera_" + fileName) : pictureFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, crop ? GET_BY_CAMERA : CROP);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GET_BY_ALBUM:
                crop(activity, data.getData());
                break;
            case GET_BY_CAMERA:
                crop(activity, shareUri(activity, cameraFile));
                break;
            case CROP:
                if (copyAlbumResult) {
                    copy(activity, data.getData(), pictureFile);
                }
                cropPictureTempUri = Uri.fromFile(pictureFile);
                break;
            default:
                break;
        }
    }

    /**
     * The last finished picture as a bitmap.
     */
    public static Bitmap dealCrop(Context context) {
        return BitmapFactory.decodeFile(cropPictureTempUri.getPath());
    }

    private static void crop(Activity activity, Uri source) {
        Uri output = shareUri(activity, pictureFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CROP);
    }

    private static void copy(Context context, Uri source, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Uri shareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    /**
     * The manifest's FileProvider shares this folder ("Download" under external storage).
     */
    private static File newFile(String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
