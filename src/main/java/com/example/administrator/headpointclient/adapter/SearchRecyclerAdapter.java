/*
 * Binds a list of strings to rows inflated from item_search_record, writing each string into the
 * row's tv text view through BaseQuickAdapter's convert callback.
 */
package com.example.administrator.headpointclient.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;

import java.util.List;

/**
 * One chip per search history entry.
 */
public class SearchRecyclerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchRecyclerAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Runs for each row as it is bound, so a recycled row always gets the current string.
        helper.setText(R.id.tv, item);
    }
}
