/*
 * Shows one photo loaded from the URL in the "path" extra, with the "time" extra as its title, and
 * lets the user save it through the toolbar's text button. The target file is built in onInit and
 * shared, along with the URL, with the inner download task. A save click toasts the path if the
 * file already exists. Otherwise, when the network is up, showDownloadDialog builds the progress
 * dialog and starts the task, which streams the URL into the file and reports a percentage. Its
 * null or non-null result picks the final toast.
 */
package com.melvolor.machine.ui.cloud;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.util.NetworkUtil;
import com.ixvinia.android.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 云机械照片详情
 */

public class CloudMechanicalImgDetails extends BaseActivity {

    private static final String TAG = CloudMechanicalImgDetails.class.getCanonicalName();

    /**
     * Holds the full target path, not only a name, and stays empty until onInit sets it.
     */
    private String FILE_NAME = "";
    /**
     * Resolved once, when the class is loaded.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/CloudPicture/";
    private String path;
    /**
     * Nothing in this class assigns it, so it stays 0; doInBackground returns it boxed, and only
     * the fact that the result is non-null carries meaning.
     */
    private static int versionCode;
    private ProgressDialog progressDialog;

    @BindView(R.id.iv_cloud_img_id)
    PhotoView ivCloudImgId;

    @Override
    protected View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.activity_cloud_mechanical_img_details, container, false);

    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        String time = getIntent().getStringExtra("time");
        // Example: a time of "abc" gives FILE_PATH + "abc.jpg"; a missing extra concatenates as
        // "null.jpg".
        FILE_NAME = FILE_PATH + time + ".jpg";
        path = getIntent().getStringExtra("path");
        Log.i(TAG, "onInit: ======FILE_NAME====>" + FILE_NAME + "==path==" + path);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.android_bar);
        View toolbarView = onCreateToolbarView(getLayoutInflater(), appBarLayout);
        if (toolbarView == null) {
            findViewById(R.id.android_bar_stub).setVisibility(View.VISIBLE);
            getToolbarManager().bind(appBarLayout);
        } else {
            appBarLayout.addView(toolbarView);
        }
        getToolbarManager()
                .setText1Visible(true)
                .setText1("保存")
                .setText1Color(getResources().getColor(R.color.color_898989))
                .setText1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any existing file with this name counts as already saved, so it is not
                        // downloaded again.
                        File file = new File(FILE_NAME);
                        if (!file.exists()) {
                            showDownloadDialog();
                        } else {
                            App.toast("保存路径" + FILE_NAME);
                        }
                    }
                })
                .setTitle(time);
        //show img
        Glide.with(getApplicationContext()).asBitmap().load(path).into(ivCloudImgId);
    }

    /**
     * The dialog must exist before execute(), because onPreExecute shows it on the UI thread.
     */
    public void showDownloadDialog() {
        if (NetworkUtil.isNetAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("正在下载...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            new downloadAsyncTask().execute();
        } else {
            App.toast("网络不可用,请检查网络");
        }
    }

    /**
     * Params are unused, progress values are whole percentages, and the result is null on failure
     * and non-null on success.
     */
    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(path);
                connection = (HttpURLConnection) url.openConnection();
                inputStream = connection.getInputStream();
                // HttpURLConnection reports -1 here when the server sends no length.
                long fileSize = connection.getContentLength();//根据响应获取文件大小
                File dir = new File(FILE_PATH);
                if (!dir.exists()) {//判断文件目录是否存在
                    // mkdir creates only the last path level; if the directory is still missing,
                    // the FileOutputStream below throws and the catch handles it.
                    dir.mkdir();
                }
                File file = new File(FILE_NAME);
                fileOutputStream = new FileOutputStream(file);
                // Reads up to 1 MiB per call.
                byte[] buffer = new byte[1024 * 1024];
                int len;
                long total = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    // Example: with fileSize 2,000,000 and a first read of 1,048,576 bytes, the
                    // published value is (1048576 / 2000000) * 100 = 52.43, truncated to 52.
                    total += len;
                    //获取当前下载量
                    publishProgress((int) ((total / (float) fileSize) * 100));
                    // 长度未知时一直读到流结束
                    if (fileSize > 0 && total >= fileSize) {
                        // Stops once the declared length has arrived, without waiting for end of
                        // stream.
                        break;
                    }

                }
                fileOutputStream.flush();
                return versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file, so the next save click's exists() check does not take
                // it for a finished download.
                new File(FILE_NAME).delete();
            } finally {
                // Streams close first and the connection is released last; each close has its own
                // try, so one failure does not skip the others.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Reached only after the catch block, and onPostExecute reads null as failure.
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the single percentage passed to publishProgress.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Dismissed before the toast on every outcome, because the dialog cannot be cancelled
            // by the user.
            progressDialog.dismiss();

            // null 表示下载失败
            if (integer != null) {
                App.toast("下载成功,保存路径" + FILE_NAME);
            } else {
                App.toast("下载失败");
            }
        }
    }

}
