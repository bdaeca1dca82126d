package com.torsavio.avgchapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    private ListView listView;
    private List<ResolveInfo> listApp;
    private String strUrl, strTitle, strImg;
    private static Context mContext;

    private final int WHAT_SHOW_SHARE_APP = 101;
    /**
     * On message code 101 the list view gets a fresh adapter, which reads the current listApp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_SHARE_APP:
                    listView.setAdapter(new MyAdapter());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        listView = findViewById(R.id.listView);
        // 查询所有分享的应用
        listApp = showAllShareApp();
        // queryIntentActivities returns an empty list when nothing matches; the adapter then shows
        // no rows and no tap can reach share.
        if (listApp != null) {
            listView.setAdapter(new MyAdapter());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 分享到指定的应用
                    share(listApp.get(position));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key leaves the field null, and share concatenates a null title or URL
                // as the text "null".
                strTitle = bundle.getString("title");
                strUrl = bundle.getString("shareUrl");
                strImg = bundle.getString("img");
            }
        }
    }

    static class ViewHolder {
        ImageView ivLogo;
        TextView tvAppName;
        TextView tvPackageName;
    }

    /**
     * Rows map one to one onto listApp indexes, so the tapped position picks the same ResolveInfo
     * that was drawn. getItemId returns 0 for every row.
     */
    class MyAdapter extends BaseAdapter {
        PackageManager pm = getPackageManager();

        public int getCount() {
            return listApp.size();
        }

        public Object getItem(int position) {
            return listApp.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view = convertView;

            // Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(ShareActivity.this).inflate(
                        R.layout.layout_share_app, parent, false);
                vh.ivLogo = view.findViewById(R.id.iv_logo);
                vh.tvAppName = view.findViewById(R.id.tv_app_name);
                vh.tvPackageName = view
                        .findViewById(R.id.tv_app_package_name);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            ResolveInfo ri = listApp.get(position);
            vh.ivLogo.setImageDrawable(ri.loadIcon(pm));
            vh.tvAppName.setText(ri.loadLabel(pm));
            vh.tvPackageName.setText(ri.activityInfo.packageName);

            return view;
        }
    }

    private void share(ResolveInfo ri) {
        // Matches the Facebook app package exactly; only this target bypasses the intent and
        // closes the activity.
        if (ri.activityInfo.packageName.equals("com.facebook.katana")) {
            ShareHelper.shareToFB(strImg, strTitle, strUrl);
            finish();
            return;
        }
        Uri uri = null;
        // With no image path, uri stays null and EXTRA_STREAM is set to null. getUriForFile throws
        // for a file outside the provider's paths, and nothing in this method catches it.
        if (strImg != null && !strImg.isEmpty()) {
            File file = new File(strImg);
            uri = FileProvider.getUriForFile(this, ShareHelper.ProviderName, file);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // No separator is inserted: title "Ch1" and URL "/s/7" give the text "Ch1/s/7".
        shareIntent.putExtra(Intent.EXTRA_TEXT, strTitle + strUrl);
        // Naming the component makes the intent explicit, so it goes straight to the tapped app
        // without a chooser.
        if (ri != null)
            shareIntent.setComponent(new ComponentName(
                    ri.activityInfo.packageName, ri.activityInfo.name));
        startActivity(shareIntent);
    }

    private List<ResolveInfo> showAllShareApp() {
        Intent it = new Intent(Intent.ACTION_SEND, null);
        it.setType("image/*");
        return getPackageManager().queryIntentActivities(it, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; any other item falls through to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
