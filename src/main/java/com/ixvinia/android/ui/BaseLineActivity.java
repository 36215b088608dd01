/*
 * Lists Line items in a RecyclerView placed in the base page's content container. The adapter is
 * created in onCreate after the base frame exists. Clicks are turned from positions into Line
 * objects and passed to the overridable onItemClick, while addLine, getLineById and updateLine
 * read or change the adapter's data.
 */
package com.ixvinia.android.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvinia.android.adpter.LineAdapter;
import com.ixvinia.android.ui.line.Line;

/**
 * 设置项列表页：内容是 LineAdapter 的列表
 */
public class BaseLineActivity extends BaseActivity {

    protected LineAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new LineAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the Line up by position at click time, so the item matches the current
                // data.
                BaseLineActivity.this.onItemClick(mAdapter.getItem(position));
            }
        });
        RecyclerView recycler = new RecyclerView(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        setContentView(recycler);
    }

    public void onItemClick(Line line) {
    }

    public void addLine(Line line) {
        mAdapter.addData(line);
    }

    /**
     * 没有该 id 时返回 null
     */
    public Line getLineById(int id) {
        // Linear scan that returns the first Line with a matching id.
        for (Line line : mAdapter.getData()) {
            if (line.getId() == id) {
                return line;
            }
        }
        return null;
    }

    public void updateLine(Line line) {
        // indexOf gives -1 for a Line not in the list, so nothing is redrawn; change the Line's
        // fields first, then call this to redraw only its row.
        int index = mAdapter.indexOf(line);
        if (index >= 0) {
            mAdapter.notifyItemChanged(index);
        }
    }
}
