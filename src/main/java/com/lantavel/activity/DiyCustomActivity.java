package com.lantavel.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * What the custom photo steps share: the temporary photo file that the camera or gallery step
 * writes and PhotoCropActivity reads, and the EXIF rotation fix.
 */
public class DiyCustomActivity {

    public static File mFileTemp;

    /**
     * Turns the bitmap upright as the photo's EXIF orientation says; without one it is returned
     * as it is.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        int degrees = 0;
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
