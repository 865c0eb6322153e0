/*
 * Runs the search screen. As the user types, a panel with two entries echoes the trimmed query.
 * Tapping an entry stores the query in the search history and opens the matching list screen with
 * the query as the "content" extra. Saved history is read once in loadData into searchRecordsList
 * and shown as flowing tags; tapping a tag refills the box. After confirmation, the clear button
 * empties both the database and the shown list. Clicks rely on recordsDao, which loadData creates.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.adapter.SearchRecyclerAdapter;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.db.RecordsDao;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.recyclerview.FlowLayoutManager;
import com.example.administrator.headpointclient.recyclerview.FlowSpaceItemDecoration;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.out_goods_name_tv)
    TextView outGoodsNameTv;
    @BindView(R.id.out_rl)
    RelativeLayout outRl;
    @BindView(R.id.coupon_goods_name_tv)
    TextView couponGoodsNameTv;
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.search_ed)
    EditText searchEd;

    private CustomToolbarHelper helper;

    private RecordsDao recordsDao;

    /**
     * Snapshot of the stored history taken in loadData. Queries saved later by onViewClicked go
     * only to the database, so the tags do not show them until the screen loads again.
     */
    private List<String> searchRecordsList;

    private SearchRecyclerAdapter mAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this,toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("搜索");

        // The watcher alone controls whether contentLl is visible, so the panel follows the text
        // from the first edit on.
        searchEd.addTextChangedListener(textWatcher);
    }

    @Override
    protected void loadData() {
        //实例化数据库工具类
        recordsDao=new RecordsDao(this);
        // The adapter is built on this same list instance, which is why the clear action empties
        // it in place rather than replacing it.
        searchRecordsList = new ArrayList<>();
        //获取数据库中搜索的历史记录
        searchRecordsList.addAll(recordsDao.getRecordList());

        mAdapter = new SearchRecyclerAdapter(searchRecordsList);
        FlowLayoutManager manager = new FlowLayoutManager();

        // Sets 5dp of spacing between tags, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new FlowSpaceItemDecoration(SizeUtils.dp2px(5)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setText fires the text watcher, so picking a tag also shows the panel with that
                // query; the cursor is then moved to the end.
                searchEd.setText(searchRecordsList.get(position));
                searchEd.setSelection(searchEd.getText().toString().length());
            }
        });

        checkRecordsSize();
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The emptiness test uses the untrimmed text. A box holding only spaces therefore
            // still shows the panel, with both labels set to an empty string.
            if (!TextUtils.isEmpty(editable.toString())) {
                contentLl.setVisibility(View.VISIBLE);
                outGoodsNameTv.setText(editable.toString().trim());
                couponGoodsNameTv.setText(editable.toString().trim());
            } else {
                contentLl.setVisibility(View.GONE);
            }
        }
    };

    @OnClick({R.id.out_rl, R.id.coupon_rl,R.id.clean_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.out_rl:
                // A record is written only while the stored history holds fewer than 20 entries.
                if(recordsDao.getRecordList().size()<20){
                    recordsDao.addRecords(outGoodsNameTv.getText().toString().trim());
                }
                // The query passed on is read back from the label, which holds the same trimmed
                // text the watcher set.
                Intent outIntent = new Intent(this, OutSearchListActivity.class);
                outIntent.putExtra("content", outGoodsNameTv.getText().toString().trim());
                startActivity(outIntent);
                break;
            case R.id.coupon_rl:
                // Same cap as the entry above: with 20 or more stored entries the search still
                // opens, but nothing more is recorded.
                if(recordsDao.getRecordList().size()<20){
                    recordsDao.addRecords(couponGoodsNameTv.getText().toString().trim());
                }
                Intent couponIntent = new Intent(this, CouponSearchListActivity.class);
                couponIntent.putExtra("content", couponGoodsNameTv.getText().toString().trim());
                startActivity(couponIntent);
                break;

            case R.id.clean_tv:
                // Nothing is deleted unless the confirm button is pressed. Confirming clears the
                // database, the in-memory list and the tag display, then hides the history
                // section.
                Utils.showCommonDialog(this, "提示", "是否清除?", "取消", "确定", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        recordsDao.deleteAllRecords();
                        searchRecordsList.clear();
                        mAdapter.notifyDataSetChanged();
                        checkRecordsSize();
                    }
                });
                break;
        }
    }


    /**
     * Hides the history section when the in-memory list holds no entries and shows it otherwise.
     * Called after the initial load and after clearing.
     */
    private void checkRecordsSize() {
        if (searchRecordsList.size() == 0) {
            searchLl.setVisibility(View.GONE);
        } else {
            searchLl.setVisibility(View.VISIBLE);
        }
    }

}
