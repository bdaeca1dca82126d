/*
 * Lets the Unity side pick an image from the camera or the gallery, optionally crop it, shrink it
 * to fit a maximum size and get back a file path. init stores the activity, and openCamera or
 * openPhoto store the aspect and size limits in static fields before starting an activity for a
 * result. The host activity must forward its results to onActivityResult, which dispatches by
 * request code either to uCrop (cropPhoto) or to uploadAvatarFromPhoto. uploadAvatarFromPhoto
 * decodes, rotates and scales the image and writes it out. Every path ends in onImageSaved, which
 * sends the path, or "" on failure, to two Unity objects. All state is static, so only one pick
 * can be in flight, and init must come before anything else.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torsavio.avgchapters.imageUtils.CropUtils;
import com.torsavio.avgchapters.imageUtils.DialogPermission;
import com.torsavio.avgchapters.imageUtils.FileUtil;
import com.torsavio.avgchapters.imageUtils.SharedPreferenceMark;
import com.unity3d.player.UnityPlayer;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;

public class ImagePicker {
    /**
     * Target file of the camera and the system crop, created by resetUri; when the gallery is used
     * without cropping, the picked image's file replaces it.
     */
    private static File file;
    /**
     * _sw and _sh form the crop aspect ratio, and _outw and _outh the largest output size; the
     * defaults give a 1:1 ratio at 100 by 100.
     */
    private static int _sw = 1;
    private static int _sh = 1;
    private static int _outw = 100;
    private static int _outh = 100;
    /**
     * Content or file uri of file, handed to the camera as its output and to uCrop as the source
     * after a photo.
     */
    private static Uri uri;
    /**
     * Only logged by startPhotoZoom; nothing here sets it.
     */
    private static String _type = "1";
    /**
     * Set only by the five-argument open methods; the four-argument ones keep whatever value was
     * last stored.
     */
    private static boolean _isNeedCrop = true;
    /**
     * onActivityResult tells results apart by these codes and by UCrop.REQUEST_CROP, and checks
     * the local codes first.
     */
    private final static int REQUEST_CODE_TAKE_PHOTO = 1;
    private final static int REQUEST_CODE_ALBUM = 2;
    private final static int REQUEST_CODE_CROUP_PHOTO = 3;
    /**
     * Used to start activities and reach the content resolver and cache path; set by init, and
     * every method here needs it.
     */
    private static Activity _activity;

    public static void init(Activity activity){
        _activity = activity;
    }

    public static Uri getImageContentUri(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (new File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                Uri uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
                return uri;
            } else {
                return null;
            }
        }
    }

    /**
     * Any exception while opening the descriptor or decoding is printed and turns into null; a
     * stream that does not decode also gives null.
     */
    public static Bitmap getBitmapFromUri(Context context,Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void resetUri() {
        String filename = "temp" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg";
        file = new File(FileUtil.getCachePath(_activity), filename);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(_activity.getApplicationContext(), ShareHelper.ProviderName, file);
        }
    }

    /**
     * The camera writes the full-size image to uri; onActivityResult then reads it through file,
     * so resetUri must run before the intent is built.
     */
    public static void openCamera(int sw,int sh,int outw, int outh, boolean isNeedCrop) {

        _sw = sw;
        _sh = sh;
        _outw = outw;
        _outh = outh;
        _isNeedCrop = isNeedCrop;

        MarsLog.i("tom --------------->  java openCamera sw:"+_sw);
        MarsLog.i("tom --------------->  java openCamera sh:"+_sh);
        MarsLog.i("tom --------------->  java openCamera outw:"+_outw);
        MarsLog.i("tom --------------->  java openCamera outh:"+_outh);
        resetUri();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        _activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Same as the five-argument form but keeps the previous crop choice.
     */
    public static void openCamera(int sw,int sh,int outw, int outh) {

        _sw = sw;
        _sh = sh;
        _outw = outw;
        _outh = outh;

        MarsLog.i("tom --------------->  java openCamera sw:"+_sw);
        MarsLog.i("tom --------------->  java openCamera sh:"+_sh);
        MarsLog.i("tom --------------->  java openCamera outw:"+_outw);
        MarsLog.i("tom --------------->  java openCamera outh:"+_outh);
        resetUri();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        _activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * The gallery returns the chosen image in the result data. resetUri still runs so that file
     * names a fresh temp file if no path can be found for the picked uri.
     */
    public static void openPhoto(int sw,int sh,int outw, int outh, boolean isNeedCrop) {

        _sw = sw;
        _sh = sh;
        _outw = outw;
        _outh = outh;
        _isNeedCrop = isNeedCrop;

        MarsLog.i("tom --------------->  java openPhoto sw:"+_sw);
        MarsLog.i("tom --------------->  java openPhoto sh:"+_sh);
        MarsLog.i("tom --------------->  java openPhoto outw:"+_outw);
        MarsLog.i("tom --------------->  java openPhoto outh:"+_outh);

        resetUri();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        _activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Same as the five-argument form but keeps the previous crop choice.
     */
    public static void openPhoto(int sw,int sh,int outw, int outh) {

        _sw = sw;
        _sh = sh;
        _outw = outw;
        _outh = outh;

        MarsLog.i("tom --------------->  java openPhoto sw:"+_sw);
        MarsLog.i("tom --------------->  java openPhoto sh:"+_sh);
        MarsLog.i("tom --------------->  java openPhoto outw:"+_outw);
        MarsLog.i("tom --------------->  java openPhoto outh:"+_outh);

        resetUri();

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        _activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Any non-OK result, including a cancel, returns without calling onImageSaved; a uCrop error
     * is only logged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) throws URISyntaxException {

        // The only non-OK result let through is a uCrop error, which ends up in the last branch.
        if (resultCode != Activity.RESULT_OK
                && !(requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR))
            return;

        if (requestCode == REQUEST_CODE_ALBUM && data != null) {

            Uri newUri = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                newUri = Uri.parse("file:///" + CropUtils.getPath(_activity, data.getData()));
            } else {
                newUri = data.getData();
            }

            if (newUri != null) {
                if (_isNeedCrop) {
                    MarsLog.i("tom --------------->  checkToChooseCrop:从相册获取图片");
                    checkToChooseCropPhoto(newUri);
                } else {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                        MarsLog.i("tom new File(new URI(newUri.toString()))");
                        file = new File(new URI(newUri.toString()));
                    }else{
                        MarsLog.i("tom new File(new URI(newUri.toString()))111");
                        // With no path from the provider, file stays the empty temp file and ""
                        // is sent.
                        String path = getImagePath(newUri, null);
                        if (path != null) {
                            file = new File(path);
                        }

                    }

                    MarsLog.i("tom------------------------- uploadAvatarFromPhoto ,从相册里拿到图片后");
                    uploadAvatarFromPhoto();
                }
            } else {
                CommonUtils.showToast(_activity, "没有得到相册图片", Toast.LENGTH_LONG);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {

            // A camera result carries the image in file and uri, not in data, so data is not
            // checked here.
            if (_isNeedCrop) {
                MarsLog.i("tom --------------->   checkToChooseCrop:照相裁剪后获取图片");
                checkToChooseCropPhoto(uri);
            } else {
                MarsLog.i("tom --------------->   checkToChooseCrop:照相后获取图片");
                uploadAvatarFromPhoto();
            }
        } else if (requestCode == REQUEST_CODE_CROUP_PHOTO) {

            MarsLog.i("tom------------------------- uploadAvatarFromPhoto ,裁剪后拿到图片");
            uploadAvatarFromPhoto();
        }else if(requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK){
            MarsLog.i("tom------------------------- 使用第三方裁剪后完成后的回调");

            final Uri resultUri = UCrop.getOutput(data);

            if (resultUri != null) {

                // Sends the uCrop output path without further scaling, since withMaxResultSize
                // already limited its size.
                onImageSaved(resultUri.getPath());
            } else {
                MarsLog.i("tom------------------------- 使用第三方裁剪后完成后,返回的文件地址有问题");
            }


        }else if(requestCode == UCrop.REQUEST_CROP){
            final Throwable cropError = UCrop.getError(data);

            if (cropError != null) {
                MarsLog.i("tom---------------- 使用第三方裁剪后异常: "+cropError.getMessage());
            }

        }

    }

    /**
     * Reads the EXIF rotation, decodes file, rotates, scales to fit _outw by _outh, writes the
     * result through FileUtil and reports its path. If no decode works it reports "" and stops.
     */
    private static void uploadAvatarFromPhoto() {

        MarsLog.i("tom uploadAvatarFromPhoto111");

        MarsLog.i("tom------------------------- " + file.getPath());
        //读取图片属性：旋转的角度
        Bitmap bitmap = null;
        // The rotation is read from the file before decoding, since the decoded Bitmap does not
        // carry EXIF data.
        int degree = FileUtil.readPictureDegree(file.getPath());
        if (file.exists()) {
            MarsLog.i("tom ---------------- true");
        }

        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;

            // Tries the media store first, then a direct decode of the path (also when the media
            // store refuses to index the file, as it does for app-private paths).
            try {
                bitmap = getBitmapFromUri(_activity, getImageContentUri(_activity,file.getPath()));
            } catch (Exception e) {
                MarsLog.i("tom --------------------------------- " + e.toString());
            }

            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(file.getPath(), option);
            }

            if (bitmap == null) {
                onImageSaved("");
                return;
            }

        } catch (Exception e) {
            MarsLog.i("tom --------------------------------- " + e.toString());
        }

        if (bitmap == null) {
            MarsLog.i("tom------------------------- bitmap is null");
            onImageSaved("");
            return;
        }

        if (degree != 0) {
            MarsLog.i("tom degree");
            bitmap = FileUtil.toturn(bitmap, degree);
        }

        if (bitmap == null) {
            MarsLog.i("tom bitmap is null");
        }

        // Calls the overload below, which only ever shrinks.
        Bitmap endBit = uploadAvatarFromPhoto(bitmap, _outw, _outh);

        if (endBit == null) {
            MarsLog.i("tom endBit is null");
        }
        onImageSaved(FileUtil.writeFileByBitmap2(_activity,endBit).getPath());
    }

    /**
     * Picks one scale that keeps the aspect ratio and fits both limits. Example: 4000 wide by 3000
     * high with limits 1000 by 1000: height gives 1000/3000, about 0.333; the width would then be
     * 1333, over 1000, so scale becomes 1000/4000 = 0.25 and the result is 1000 by 750. Sizes are
     * cut to int, not rounded.
     */
    private static Bitmap uploadAvatarFromPhoto(Bitmap bitmap, int outw, int outh) {

        MarsLog.i("tom uploadAvatarFromPhoto222");
        if (bitmap == null) {
            MarsLog.i("tom bitmap is null");
        }

        int realHeight = bitmap.getHeight();
        int realWidth = bitmap.getWidth();

        // An image already within both limits is returned as the same object, not copied.
        if (realHeight <= outh && realWidth <= outw) {
            MarsLog.i("tom realHeight<=outh && realWidth<=outw");
            return bitmap;
        }

        float scale = 1;
        if (realHeight > outh) {
            //需要缩放
            MarsLog.i("tom realHeight>outh");
            scale = (float) outh / realHeight;
        }
        if (realWidth * scale > outw) {
            //需要缩放
            MarsLog.i("tom realWidth*scale>outw");
            scale = (float) outw / realWidth;
        }
        //进行缩放
        MarsLog.i("tom createScaledBitmap");
        return Bitmap.createScaledBitmap(bitmap, (int) (realWidth * scale), (int) (realHeight * scale), true);
    }

    /**
     * Returns null when the cursor is null or has no rows or no data column.
     */
    private static String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = _activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Starts the system crop activity with the aspect and output limits, writing its JPEG to file;
     * the result comes back as REQUEST_CODE_CROUP_PHOTO.
     */
    public static void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪图片的intent
        intent.setDataAndType(uri, "image/*");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        MarsLog.i("tom --------------->startPhotoZoom:" + _type);

        intent.putExtra("aspectX", _sw);
        intent.putExtra("aspectY", _sh);
        intent.putExtra("outputX", _outw);
        intent.putExtra("outputY", _outh);

        // file is null only if no open method has run resetUri yet.
        if (file == null) {
            String filename = "temp" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg";
            file = new File(FileUtil.getCachePath(_activity), filename);
        }
        // As in resetUri, from API 24 the crop app gets a FileProvider uri, with the right to
        // write it.
        Uri output = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(_activity.getApplicationContext(), ShareHelper.ProviderName, file);
        // The write grant applies to the uri in the ClipData, which is why the output uri is
        // placed there as well as in the extra.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");// 返回格式

        _activity.startActivityForResult(intent, REQUEST_CODE_CROUP_PHOTO);
    }

    /**
     * Only the first grant result is checked. On a grant the camera opens with cropping forced on,
     * using the stored sizes. After the first denial a dialog is shown and a mark saved, and later
     * denials get a short toast.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(_sw,_sh,_outw,_outh,true);
        } else {
            if (!SharedPreferenceMark.getHasShowCamera()) {
                SharedPreferenceMark.setHasShowCamera(true);
                new DialogPermission(_activity, "关闭摄像头权限影响功能");
            } else {
                CommonUtils.showToast(_activity, "未获取摄像头权限", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Sends the same path to both Unity objects; an empty string tells them the pick failed.
     */
    public static void onImageSaved(String path) {
        UnityPlayer.UnitySendMessage("UIImageSelectDlg", "OnImageBack", path);
        UnityPlayer.UnitySendMessage("UIHeadSelectDlg", "OnImageBack", path);
    }

    /**
     * 获取到图片并选择对应的crop途径
     *
     * @param sourceImageUri 原始图片的uri
     */
    private static void checkToChooseCropPhoto(Uri sourceImageUri) {
        // Only forwards to cropPhoto; no other crop route is chosen.
        cropPhoto(sourceImageUri);
    }

    /**
     * 裁剪头像(使用UCrop)
     */
    private static void cropPhoto(Uri sourceImageUri) {
        // Returns without calling onImageSaved, so Unity gets no answer in this case.
        if (_activity == null || sourceImageUri == null) {
            MarsLog.i("activity或者传入的参数url为空，无法使用第三方");
            return;
        }

        // The name is fixed, so each crop overwrites the last result in the cache folder.
        File destinationFile = new File(FileUtil.getCachePath(_activity), "temp_crop.jpg");
        MarsLog.i("第三方裁剪图片,保存的路径是:"+Uri.fromFile(destinationFile).getPath());
        //使用第三方图片裁剪
        UCrop.Options options = new UCrop.Options();
        //自由拖动控制框
        options.setFreeStyleCropEnabled(true);
        //隐藏底部控件
        options.setHideBottomControls(true);
        // uCrop starts its own activity on _activity, and its result comes back through
        // onActivityResult as UCrop.REQUEST_CROP.
        UCrop.of(sourceImageUri, Uri.fromFile(destinationFile))
                .withOptions(options)
                //设置最大宽高
                .withMaxResultSize(_outw, _outh)
                //设置裁剪框宽高比
                .withAspectRatio(_sw,_sh)
                .start(_activity);

    }

}
