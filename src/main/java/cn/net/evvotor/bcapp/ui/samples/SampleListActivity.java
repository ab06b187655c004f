/*
 * Base screen for a paged list that subclasses fill in by supplying item holders, layouts and a
 * page loader. initData sets the title, list layout, adapter and divider, then starts the first
 * load. The adapter's onLoadData runs loadDataWork inside doWork and posts either a page or a
 * failure with next. onUpdateView receives that message, merges the page into dataSource and tells
 * the adapter whether more pages may follow. dataSource is shared by the activity and the adapter,
 * and an optional header row shifts every adapter position by one.
 */
package cn.net.evvotor.bcapp.ui.samples;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListPageData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.util.ArrayList;

public abstract class SampleListActivity<T> extends IFAsyncActivity {
    /**
     * Keys that onLoadData posts with next and onUpdateView matches, to tell a loaded page from a
     * failed one.
     */
    private final static int LoadDataSuccess = 1981;
    private final static int LoadDataFailed = 1980;

    /**
     * Rows shown by the adapter, in load order; getCount and getItemData read it directly.
     */
    private ArrayList<T> dataSource;

    @BindView(R.id.listView)
    public IFListView listView;
    @BindView(R.id.txvPageTitle)
    public TextView txvPageTitle;
    private ItemAdapter adapter;

    /**
     * Kept so a setDividerHeight call made before the views are bound still takes effect in
     * initData; 0 leaves the list's own divider.
     */
    private int dividerHeight = 0;


    @Override
    public void initData() {
        // 0. 设置标题
        txvPageTitle.setText(getPageTitle());

        // 1. 初始化列表view参数
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)listView.getLayoutParams();
        // getListLayoutParams is only consulted when the list already has layout params.
        if(layoutParams!=null){
            listView.setLayoutParams(getListLayoutParams(layoutParams));
        }

        // 2. 初始化数据源
        if (dataSource == null) {
            // A list already adopted through initDataSource before initData is kept rather than
            // replaced.
            dataSource = new ArrayList<>();
        }

        // 3. 获取Adapter对象
        adapter = new ItemAdapter(this);

        // 4. 指定adapter的视图
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // The default hook returns null, so the one-argument setAdapter is used unless a subclass
        // supplies a manager.
        if (layoutManager == null) {
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter, layoutManager);
        }

        // 5. 指定item的分割线高度
        if(dividerHeight>0){
            listView.setDividerHeight(dividerHeight);
        }

        // 6. 触发数据加载
        adapter.startLoad();
    }

    /**
     * 设置是否启用刷新动作
     * @param enableRefresh true-启用，false-不启用
     */
    public void setEnableRefresh(boolean enableRefresh) {
        listView.setEnableRefresh(enableRefresh);
    }

    /**
     * Does nothing before initData has created the adapter.
     */
    public void triggerLoadDataWork() {
        if (adapter != null) {
            adapter.startLoad();
        }
    }

    public void triggerItemUpdateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position is an adapter position, so with a header row data item i sits at i + 1.
     */
    public void triggerItemUpdateView(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }
    /**
     * 设置item的分割线高度
     * @param height 分割线高度
     */
    public void setDividerHeight(int height){
        // Stored even without a list view, so initData can apply it later.
        dividerHeight=height;
        if(listView!=null){
            listView.setDividerHeight(height);
        }
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    protected abstract IFListView.IFItemHolder getHolder(View item, int viewType);

    protected abstract int getHolderLayoutId(int viewType);

    /**
     * Receives the raw adapter position, header offset included; every row shares type 0 by
     * default.
     */
    protected int getSampleViewType(int position) {
        return 0;
    }

    protected boolean needHeaderView() {
        return false;
    }

    /**
     * A page with at least this many items reports that more may follow; 0 or less reports every
     * page as the last. With 10, a page of 10 items allows another load and a page of 7 ends the
     * list.
     */
    protected int getPageSize() {
        return 10;
    }

    protected ConstraintLayout.LayoutParams getListLayoutParams(ConstraintLayout.LayoutParams params){
        return params;
    }

    /**
     * Before initData the given list itself becomes dataSource. Afterwards its items are copied in
     * only while dataSource is empty and no page has been loaded (no adapter yet, or page index
     * -1); any other call is ignored.
     */
    public void initDataSource(ArrayList<T> datas) {
        if (dataSource == null && datas != null) {
            dataSource = datas;
        } else if (dataSource != null && dataSource.size() == 0 && datas != null) {
            if (adapter == null || adapter.getCurrentPageIndex() == -1) {
                dataSource.addAll(datas);
                triggerItemUpdateView();
            }
        }
    }

    @Override
    public void onUpdateView(ViewData data) {
        // Page 0 replaces the current rows and later pages append: with 25 rows shown, a refresh
        // returning page 0 with 10 items leaves 10 rows.
        if(data.getKey()==LoadDataSuccess) {
            IFListPageData pageData = data.getObj(null);
            if (pageData != null) {
                if (dataSource.size() > 0 && pageData.getIndex() == 0) {
                    dataSource.clear();
                }

                if (pageData.getCount() > 0) {
                    dataSource.addAll(pageData.getData());
                }

                // An empty or null page adds nothing and, since 0 is below any positive page size,
                // is reported as the last page.
                adapter.loadSuccess(pageData.getIndex(), getPageSize() > 0 && pageData.getCount() >= getPageSize());
            }
        }else if(data.getKey()==LoadDataFailed){
            // The failed page index was posted as an int; -1 is used if none is present.
            adapter.loadFailed(data.getInt(-1));
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * With a header row, adapter position 0 becomes -1 and yields null, and position 3 yields
     * dataSource item 2; out-of-range positions also yield null.
     */
    protected T getItemData(int position) {
        if (needHeaderView()) {
            position--;
        }

        if (dataSource != null && position >= 0 && position < dataSource.size()) {
            return dataSource.get(position);
        }

        return null;
    }

    protected int getDataCount(){
        return dataSource==null?0:dataSource.size();
    }

    /**
     * Reads the "title" extra of the launching intent; null if it was not set.
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_sample;
    }

    /**
     * Called from the adapter's load work with the page to fetch; returning null reports the page
     * as failed, while an empty list reports it as loaded and last.
     */
    protected abstract ArrayList<T> loadDataWork(int pageIndex);

    private class ItemAdapter extends IFListView.IFListViewAdapter {
        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // One extra row for the header when needHeaderView is true.
            return dataSource.size() + (needHeaderView() ? 1 : 0);
        }

        @Override
        public int getViewType(int position) {
            if (needHeaderView() && position == 0) {
                // IFListView.TYPE_HEADER marks the header row, so getSampleViewType must never return
                // it. getSampleViewType receives the raw position, which includes the header
                // offset.
                return IFListView.TYPE_HEADER;
            }
            return getSampleViewType(position);
        }

        @Override
        public IFListView.IFItemHolder getItemHolder(ViewGroup parent, int viewType) {
            if (viewType == IFListView.TYPE_HEADER) {
                // The header holder gets a null view, so getHolder must build its own view for
                // IFListView.TYPE_HEADER.
                return getHolder(null, IFListView.TYPE_HEADER);
            }

            // Inflated against the parent for its layout params but not attached, leaving
            // attachment to the list.
            View item = LayoutInflater.from(mContext).inflate(getHolderLayoutId(viewType), parent, false);
            return getHolder(item, viewType);
        }

        @Override
        public void onLoadData(int pageIndex) {
            doWork(() -> {
                ArrayList<T> results = loadDataWork(pageIndex);
                if (results != null) {
                    next(LoadDataSuccess, new IFListPageData(pageIndex, results));
                } else {
                    next(LoadDataFailed, pageIndex);
                }
            });

        }
    }
}
