// Stand-in for the maker's UI library: a RecyclerView adapter base holding its items.
package com.makeup.library.common.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<T> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }
}
