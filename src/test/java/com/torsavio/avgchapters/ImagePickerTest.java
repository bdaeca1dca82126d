package com.torsavio.avgchapters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import androidx.core.content.FileProvider;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private AppActivity activity;
    private ShadowActivity shadow;

    /** The device's media store holding one picture: its path in DATA, its bytes on open. */
    public static class MediaStoreProvider extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
            cursor.addRow(new Object[] { 7, picture.getPath() });
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) { return "image/jpeg"; }

        @Override
        public Uri insert(Uri uri, ContentValues v) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the life of the class; each run has a
        // new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
    }

    private File jpeg(String name, int w, int h, int orientation) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return f;
    }

    /** The path both Unity dialogs received with OnImageBack. */
    private String imageBack() {
        assertEquals(2, UnityPlayer.messages.size());
        String path = UnityPlayer.messages.get(0).substring("UIImageSelectDlg.OnImageBack:".length());
        assertEquals("UIImageSelectDlg.OnImageBack:" + path, UnityPlayer.messages.get(0));
        assertEquals("UIHeadSelectDlg.OnImageBack:" + path, UnityPlayer.messages.get(1));
        UnityPlayer.messages.clear();
        return path;
    }

    @Test
    public void galleryPictureWithoutCropIsScaledToFit() throws Exception {
        MediaStoreProvider.picture = jpeg("picked.jpg", 80, 10, ExifInterface.ORIENTATION_NORMAL);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        ImagePicker.openPhoto(1, 1, 20, 100, false);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        activity.onActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // 80 wide is over outw 20: scaled by 0.25, whatever outh allows.
        Bitmap sent = BitmapFactory.decodeFile(imageBack());
        assertEquals(20, sent.getWidth());
        assertEquals(2, sent.getHeight());
    }

    @Test
    public void cameraPictureIsRotatedAndScaled_emptyPathWhenNoPicture() throws Exception {
        byte[] taken = Files.readAllBytes(jpeg("camera.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90).toPath());

        ImagePicker.openCamera(1, 1, 10, 10, false);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torsavio.avgchapters.fileprovider", output.getAuthority());
        Files.write(new File(activity.getCacheDir(), output.getLastPathSegment()).toPath(), taken);
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        // 40x20 turned a quarter is 20x40, then scaled by 10/40.
        Bitmap sent = BitmapFactory.decodeFile(imageBack());
        assertEquals(5, sent.getWidth());
        assertEquals(10, sent.getHeight());

        // The camera answers OK but wrote nothing.
        ImagePicker.openCamera(1, 1, 10, 10, false);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        assertEquals("", imageBack());

        // A cancel sends nothing.
        ImagePicker.openCamera(1, 1, 10, 10, false);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void galleryAndCameraPicturesGoThroughCrop() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ImagePicker.openPhoto(3, 4, 300, 400, true);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(3f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(400, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        // The crop screen writes where it was told and answers with that uri.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        jpeg(new File(cropped.getPath()).getName(), 30, 40, ExifInterface.ORIENTATION_NORMAL);
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals(cropped.getPath(), imageBack());

        ImagePicker.openCamera(1, 1, 10, 10, true);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void refusedCameraPermissionShowsDialogOnceThenToasts() {
        String[] camera = { Manifest.permission.CAMERA };
        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("关闭摄像头权限影响功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());
    }
}
