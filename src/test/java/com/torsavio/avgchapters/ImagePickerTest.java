/*
 * Exercises ImagePicker's gallery, camera, crop and permission paths through AppActivity's
 * activity-result and permission callbacks. Each picker call starts an activity for result; the
 * test takes it from the ShadowActivity, writes the picture the other app would have written, and
 * feeds the result back in. The final path goes to Unity twice, once per dialog, and imageBack
 * checks that pair and returns the path, with an empty string meaning no picture. Pictures are
 * real JPEG files, so scaling and EXIF rotation are checked by decoding the file that was sent.
 */
package com.torsavio.avgchapters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;


import com.unity3d.player.UnityPlayer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private AppActivity activity;
    /**
     * Holds the activities the picker started; each test takes them in the order they were
     * started.
     */
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        AppStart.started();
        // A file that holds no picture decodes to null, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after idling, so messages from the activity start do not shift the indices
        // imageBack reads.
        UnityPlayer.messages.clear();
    }

    /**
     * Writes a blank w by h JPEG at quality 90, then sets only the EXIF orientation tag, so pixel
     * size and rotation can be chosen separately.
     */
    private void jpeg(File f, int w, int h, int orientation) throws Exception {
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** The path both Unity dialogs received with OnImageBack. */
    private String imageBack() {
        // Index 1 must be the UIHeadSelectDlg message; the assert below then requires exactly two
        // messages in this order with the same path, so an extra message or a swapped order fails
        // here.
        String path = UnityPlayer.messages.get(1).replace("UIHeadSelectDlg.OnImageBack:", "");
        assertEquals(Arrays.asList("UIImageSelectDlg.OnImageBack:" + path, "UIHeadSelectDlg.OnImageBack:" + path),
                UnityPlayer.messages);
        // Cleared so the next call reads from index 0 again.
        UnityPlayer.messages.clear();
        return path;
    }

    @Test
    public void galleryPictureWithoutCropIsScaledToFit() throws Exception {
        // The gallery's picture, indexed by the device's media store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        // The media store assigns the DATA path for the new row; the picture is then written at
        // that path so the picker can find it from the uri.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = activity.getContentResolver().query(picked, null, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        file.getParentFile().mkdirs();
        jpeg(file, 80, 10, ExifInterface.ORIENTATION_NORMAL);

        // 20 and 100 are outw and outh; false skips the crop step.
        ImagePicker.openPhoto(1, 1, 20, 100, false);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        activity.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picked));

        // 80 wide is over outw 20: scaled by 0.25, whatever outh allows.
        Bitmap sent = BitmapFactory.decodeFile(imageBack());
        assertEquals(20, sent.getWidth());
        // The height, 10 × 0.25 = 2.5, comes out as 2.
        assertEquals(2, sent.getHeight());

        // A picked picture the provider has no row for gives no image.
        ImagePicker.openPhoto(1, 1, 20, 100, false);
        // Uri 999 was never inserted, so the provider has no row for it.
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/999")));
        assertEquals("", imageBack());
    }

    @Test
    public void cameraPictureIsRotatedAndScaled_emptyPathWhenNoPicture() throws Exception {
        // A cancel sends nothing; an OK with nothing written sends "".
        ImagePicker.openCamera(1, 1, 10, 10, false);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(UnityPlayer.messages.isEmpty());
        ImagePicker.openCamera(1, 1, 10, 10, false);
        // An OK with no file at the output uri still answers both dialogs, with an empty path.
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        assertEquals("", imageBack());

        ImagePicker.openCamera(1, 1, 10, 10, false);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a file provider uri, not a plain file path.
        assertEquals("com.torsavio.avgchapters.fileprovider", output.getAuthority());
        // The camera writes a 40x20 picture, turned a quarter in its EXIF data.
        jpeg(new File(activity.getCacheDir(), output.getLastPathSegment()), 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        // Turned it is 20x40, then scaled by 10/40.
        Bitmap sent = BitmapFactory.decodeFile(imageBack());
        // Worked: 20 × 0.25 = 5 and 40 × 0.25 = 10, both within the 10 by 10 limits.
        assertEquals(5, sent.getWidth());
        assertEquals(10, sent.getHeight());
    }

    @Test
    public void galleryAndCameraPicturesGoThroughCrop() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Ratio 3:4, limits 300 by 400, crop on: the picked uri goes to UCrop instead of a path
        // going to Unity.
        ImagePicker.openPhoto(3, 4, 300, 400, true);
        activity.onActivityResult(shadow.getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // outh 400 becomes UCrop's maximum height.
        assertEquals(400, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        // The crop screen answers with the uri it was told to write.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        activity.onActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // Unity gets the cropped file's path, not the picked uri.
        assertEquals(cropped.getPath(), imageBack());

        ImagePicker.openCamera(1, 1, 10, 10, true);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        // The camera result also goes to crop, with the camera's output uri as the crop input.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // The system crop app gets its output through the file provider, with the right to write it.
        ImagePicker.startPhotoZoom(picked);
        ShadowActivity.IntentForResult zoom = shadow.getNextStartedActivityForResult();
        Uri output = zoom.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torsavio.avgchapters.fileprovider", output.getAuthority());
        assertEquals(output, zoom.intent.getClipData().getItemAt(0).getUri());
        // Without this grant the crop app could not write to the provider uri.
        assertTrue((zoom.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void refusedCameraPermissionShowsDialogOnceThenToasts() {
        String[] camera = { Manifest.permission.CAMERA };
        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_DENIED });
        // The first denial of the camera shows an alert dialog with this message.
        assertEquals("关闭摄像头权限影响功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_DENIED });
        // A second denial shows no new dialog, only a toast.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("未获取摄像头权限", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(9, camera, new int[] { PackageManager.PERMISSION_GRANTED });
        // Once the permission is granted, image capture starts.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());
    }
}
