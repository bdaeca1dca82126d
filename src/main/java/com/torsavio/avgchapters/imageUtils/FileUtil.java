package com.torsavio.avgchapters.imageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for ImagePicker: the cache folder (covered by the file provider's cache-path), a
 * picture's EXIF rotation, rotating a bitmap and writing one out as a JPEG.
 */
public class FileUtil {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * Returns 90, 180 or 270 from the EXIF orientation, and 0 when there is none or the file can't
     * be read.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the bitmap turned clockwise by degree.
     */
    public static Bitmap toturn(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG under a new name in the cache folder and returns that file.
     */
    public static File writeFileByBitmap2(Context context, Bitmap bitmap) {
        File file = new File(getCachePath(context), "img" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
