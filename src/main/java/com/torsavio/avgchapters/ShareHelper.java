/*
 * Static sharing entry points, used after init stores a Context in mContext. share routes by
 * content type to a text or image system chooser. shareImageAndText opens ShareActivity when an
 * image path is given. shareToFB and SharingToFacebookStories show Facebook share dialogs, and
 * SharingToInstagramStories sends the Instagram story intent. Files are exposed to other apps
 * through the FileProvider authority ProviderName, and the Facebook, story and ShareActivity paths
 * cast mContext to Activity.
 */
package com.torsavio.avgchapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareHelper {
    public static final int SHARE_TYPE_FACEBOOK = 1;
    public static final int OTHER_PLATFORM = 2;

    /**
     * Content type codes accepted by share. URL and TXT both open the text chooser, IMG treats the
     * string as a file path, and TXT_AND_IMG matches no case in shareToSys, so nothing is shared.
     */
    public static final int SHARE_CONTENT_TYPE_URL = 1;
    public static final int SHARE_CONTENT_TYPE_IMG = 2;
    public static final int SHARE_CONTENT_TYPE_TXT = 3;
    public static final int SHARE_CONTENT_TYPE_TXT_AND_IMG = 4;
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    public static final String ProviderName = "com.torsavio.avgchapters.fileprovider";

    /**
     * Set by init and read by every share path; it stays until init is called again.
     */
    private static Context mContext = null;

    public static void init(Context ctx) {
        mContext = ctx;
    }

    /**
     * Always returns 0 whether or not a chooser opened; failures are only logged.
     */
    public static int share(int shareContentType, String showText) {
        shareToSys(shareContentType, showText);
        return 0;
    }

    /**
     * Always returns 0; whether ShareActivity opened is not reported.
     */
    public static int shareImageAndText(String imgPath, String title, String url) {
        invokeSysShareAll(imgPath, title, url);
        return 0;
    }

    private static void shareToSys(int shareContentType, String path) {
        //open system share activity
        switch (shareContentType) {
            case SHARE_CONTENT_TYPE_URL:
                invokeSysShareTxt(path);
                break;
            case SHARE_CONTENT_TYPE_IMG:
                invokeSysShareImgWithPath(path);
                break;
            case SHARE_CONTENT_TYPE_TXT:
                invokeSysShareTxt(path);
                break;
        }
    }


    private static void shareToFacebook(int shareContentType, String path) {
    }

    private static void invokeSysShareImgWithPath(String imgPath) {
        try {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); //"android.intent.action.SEND"
            shareIntent.setType("image/*");
            // The path must lie inside the provider's configured paths; otherwise getUriForFile
            // throws and the catch below only logs it.
            File file = new File(imgPath);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, ProviderName, file));
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            mContext.startActivity(Intent.createChooser(shareIntent, "share this image to..."));
        } catch (Exception exp) {
            MarsLog.i("share error===>" + exp.toString());

        }
    }

    private static void invokeSysShareTxt(String txt) {
        try {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); //"android.intent.action.SEND"
            shareIntent.setType("text/plain");
            // Every text share carries the fixed subject "chapters" alongside the given text.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "chapters");
            shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
            mContext.startActivity(Intent.createChooser(shareIntent, "share this link to..."));
        } catch (Exception exp) {
            MarsLog.i("share error===>" + exp.toString());

        }
    }

    /**
     * With an image, this opens ShareActivity in a new task left out of recents. The title,
     * shareUrl and img extras are what ShareActivity reads in onResume. getUriForFile throws for
     * paths outside the provider, and that exception is only logged.
     */
    private static void invokeSysShareAll(String imgPath, String title, String url) {
        try {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); //"android.intent.action.SEND"

            if (imgPath != null) {
                File file = new File(imgPath);
                Uri uri = FileProvider.getUriForFile(mContext, ProviderName, file);

                Intent toIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("shareUrl", url);
                bundle.putString("img", imgPath);

                toIntent.setClass(mContext, ShareActivity.class);
                toIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                toIntent.putExtras(bundle);

                // The cast runs on this new thread, outside the surrounding try, so mContext must
                // be an Activity here. The activity start itself is posted to the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mContext.startActivity(toIntent, bundle);
                            }
                        });

                    }
                }).start();

            } else {

                shareIntent.setType("text/plain");
            }
        } catch (Exception ex) {
            MarsLog.i("share error===>" + ex.toString());
        }
    }

    /**
     * Shares a Facebook link with the quote as text and url as the link; url must be non-null
     * because Uri.parse rejects null. The dialog is built on mContext cast to Activity.
     */
    static void shareToFB(String path, String quote, String url) {

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();


        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(mContext, ProviderName, file);
        }

        // Only this link content is shown; the bitmap decoded above is not part of what the dialog
        // receives.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(quote)
                .setContentUrl(Uri.parse(url))
                .build();

        ShareDialog shareDialog = new ShareDialog((Activity) mContext);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    // share post on facebook platform
    public static boolean SharingToFacebookStories(String imgPath, String stickerPath, String url) {

        // The same url serves as both content URL and attribution link.
        ShareStoryContent.Builder builder = new ShareStoryContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setAttributionLink(url);

        // Background and sticker are each optional; a null or empty path leaves that asset unset.
        if (imgPath != null && !imgPath.isEmpty()) {
            File backgroundFile = new File(imgPath);
            Uri backgroundAssetUri = FileProvider.getUriForFile(mContext, ProviderName, backgroundFile);

            SharePhoto backgroundAsset = new SharePhoto.Builder()
                    .setImageUrl(backgroundAssetUri)
                    .build();
            builder.setBackgroundAsset(backgroundAsset);
        }
        if (stickerPath != null && !stickerPath.isEmpty()) {
            File stickerFile = new File(stickerPath);
            Uri stickerAssetUri = FileProvider.getUriForFile(mContext, ProviderName, stickerFile);
            SharePhoto stickerAsset = new SharePhoto.Builder()
                    .setImageUrl(stickerAssetUri)
                    .build();
            builder.setStickerAsset(stickerAsset);
        }

        ShareDialog shareDialog = new ShareDialog((Activity) mContext);
        shareDialog.show(builder.build(), ShareDialog.Mode.AUTOMATIC);

        Log.i("ShareHelper", "SharingToFacebookStories finish...: " + ShareDialog.canShow(SharePhotoContent.class));
        // The result reports ShareDialog.canShow for SharePhotoContent, checked after the story
        // dialog was shown, not for the story content itself.
        return ShareDialog.canShow(SharePhotoContent.class);
    }

    public static boolean SharingToInstagramStories(String imgPath, String stickerPath, String url) {
        // Story intent for Instagram: the background image travels as the intent data, the sticker
        // as the interactive_asset_uri extra, and url as content_url.
        Intent intentSticker = new Intent("com.instagram.share.ADD_TO_STORY");
        intentSticker.putExtra("source_application", "com.torsavio.avgchapters");
        // setFlags replaces any earlier flags on this intent.
        intentSticker.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 임시로 액세스 권한을 부여
        intentSticker.putExtra("content_url", url); // url for see more

        if (imgPath != null && !imgPath.isEmpty()) {
            File imgfile = new File(imgPath);
            Uri imgUri = FileProvider.getUriForFile(mContext, ProviderName, imgfile);
            intentSticker.setDataAndType(imgUri, "image/*");
            mContext.grantUriPermission("com.instagram.android", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION); // granted by app for use to share to ig
        }

        if (stickerPath != null && !stickerPath.isEmpty()) {
            File sticfile = new File(stickerPath);
            Uri uri = FileProvider.getUriForFile(mContext, ProviderName, sticfile);
            intentSticker.putExtra("interactive_asset_uri", uri);
            mContext.grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Starts the intent only if some installed activity handles the story action. If none
        // does, it returns false without sending anything; the request code is 0.
        if (mContext.getPackageManager().resolveActivity(intentSticker, 0) != null) {
            ((Activity) mContext).startActivityForResult(intentSticker, 0);
            return true;

        } else {
            Log.i("ShareHelper", "SharingToInstagramStories fail....");
            return false;
        }
    }
}
