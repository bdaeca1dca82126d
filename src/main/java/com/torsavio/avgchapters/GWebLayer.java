package com.torsavio.avgchapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog showing a web page (MarsUtil.ShowWebView). Closing it tells Unity through
 * MarsUtil.DismissWebView with the url it was opened with. A file the page asks for is picked in
 * another app, whose result comes back through onHandleActivityResult.
 */
public class GWebLayer extends Dialog {
    static final int FILE_CHOOSER_REQUEST = 5001;

    private final Activity mActivity;
    private final String mUrl;
    private ValueCallback<Uri[]> mFilePathCallback;

    public GWebLayer(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = (Activity) context;
        mUrl = url;
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                mFilePathCallback = filePathCallback;
                mActivity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
        setOnDismissListener(dialog -> MarsUtil.DismissWebView(mUrl));
    }

    /** Hands the picked file (none when cancelled) to the page that asked; false for any other result. */
    public boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || mFilePathCallback == null) {
            return false;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFilePathCallback = null;
        return true;
    }
}
