/*
 * Lists the image files in the CloudPicture folder of external storage and reopens a tapped one in
 * CloudMechanicalImgDetails. mFiles is filled and sorted once, and its order is shared by the
 * displayed names and the click lookup, so a position means the same file in both.
 */
package com.melvolor.machine.ui.cloud;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.util.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 储存文件 of LiveVideoActivity: the files stored on the device, i.e. the photos saved by
 * CloudMechanicalImgDetails under /sdcard/CloudPicture/ (named by their time), newest first. A
 * file opens again in CloudMechanicalImgDetails.
 */
public class SaveFileActivity extends BaseActivity {

    /**
     * Kept in display order; the adapter shows a copy of the names, and a tap maps its position
     * back to this list.
     */
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("储存文件");
        File[] files = new File(Environment.getExternalStorageDirectory() + "/CloudPicture/").listFiles();
        // listFiles returns null when the folder is missing or unreadable; that case becomes an
        // empty list and the toast below.
        if (files != null) {
            mFiles.addAll(Arrays.asList(files));
        }
        // names are times (yyyy-MM-dd HH:mm:ss.jpg), so reverse order is newest first
        Collections.sort(mFiles, Collections.<File>reverseOrder());
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                Action.with(getActivity())
                        .putExtra("time", file.getName().replaceFirst("\\.jpg$", ""))
                        .putExtra("path", file.getPath())
                        .start(CloudMechanicalImgDetails.class);
            }
        });
        // The list view built in code is the whole content, so this screen uses no layout file.
        setContentView(list);
        if (mFiles.isEmpty()) {
            App.toast("暂无储存文件");
        }
    }
}
