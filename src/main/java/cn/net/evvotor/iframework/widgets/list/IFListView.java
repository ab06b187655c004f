/*
 * Wraps a RecyclerView in a SwipeRefreshLayout with an empty-state container, and drives paged
 * loading through the nested abstract adapter. A pull-to-refresh or startLoad asks the adapter's
 * onLoadData for page 0, and scrolling until the last row is fully visible appends a footer row
 * and asks for the next page. The adapter subclass reports back through loadSuccess or loadFailed,
 * which advance currentPageIndex, drop the footer, stop the spinner and show or hide the empty
 * layout. The view and adapter read and write each other's fields, so setAdapter must link them
 * before any loading starts.
 */
package cn.net.evvotor.iframework.widgets.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.net.evvotor.iframework.R;

/**
 * 带下拉刷新和加载更多的列表（基于 RecyclerView）
 */
public class IFListView extends RelativeLayout {

    //头部
    public static final int TYPE_HEADER = Integer.MIN_VALUE;

    //底部
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;

    //空布局(列表未查到结果)
    public static final int TYPE_EMPTYLAYOUT_NO_RESULT = 1;

    //可加载更多
    boolean enableLoadMore = true;

    //可下拉刷新
    boolean enableRefresh = true;

    //空布局ID
    int emptyLayoutId;

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    //空布局
    RelativeLayout emptyLayout;

    GridLayoutManager gridLayoutManager;

    //列表item布局个数
    int itemTypeCount;

    /**
     * Compared with TYPE_EMPTYLAYOUT_NO_RESULT after each load to decide whether the empty
     * layout's tip text is filled in; the default 0 leaves the tip alone.
     */
    private int emptyLayoutType = 0;

    /**
     * Its toString() is put into the no-result tip when non-empty; it is read only when
     * emptyLayoutType is TYPE_EMPTYLAYOUT_NO_RESULT.
     */
    private Object emptyLayoutTag;

    public IFListView(Context context) {
        super(context);
        init(null, 0);
    }

    public IFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public IFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Turning load-more off also removes a footer that is already showing, so the row count falls
     * back to getCount(); turning it on only sets the flag, and the footer returns on the next
     * scroll to the end.
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        IFListViewAdapter adapter = (IFListViewAdapter) recyclerView.getAdapter();
        if (adapter != null && !enableLoadMore && adapter.isShowFooter) {
            adapter.isShowFooter = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applied straight to the SwipeRefreshLayout so the swipe gesture is blocked or allowed at
     * once.
     */
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        refreshLayout.setEnabled(enableRefresh);
    }

    /**
     * Attributes are read before inflating, so enableRefresh is known when the refresh layout is
     * enabled below.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IFListView, defStyle, 0);

        itemTypeCount = a.getInt(R.styleable.IFListView_itemTypeCount, 1);

        enableLoadMore = a.getBoolean(R.styleable.IFListView_enableLoadMore, true);

        enableRefresh = a.getBoolean(R.styleable.IFListView_enableDataRefresh, true);

        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates if_list_view into this RelativeLayout; the refresh layout, list and empty
        // container are then looked up in it by id.
        View root = inflater.inflate(R.layout.if_list_view, this, true);

        refreshLayout = root.findViewById(R.id.iflistview_refreshLayout);
        recyclerView = root.findViewById(R.id.iflistview_recyclerView);
        emptyLayout = root.findViewById(R.id.iflistview_emptyLayout);
        refreshLayout.setEnabled(enableRefresh);

        // Only takes effect when emptyLayoutId is already positive; a layout chosen later is added
        // by setEmptyLayoutId instead.
        if (this.emptyLayoutId > 0) {
            emptyLayout.addView(LayoutInflater.from(getContext()).inflate(emptyLayoutId, emptyLayout, false));
        }

        // Pull-to-refresh always restarts at page 0; the spinner stops when loadSuccess or
        // loadFailed reports page 0.
        refreshLayout.setOnRefreshListener(() -> {
            IFListViewAdapter adapter = (IFListViewAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                adapter.onLoadData(0);
            }
        });

        // Checked only when the scroll state changes, such as when a drag or fling settles, not on
        // every scroll offset.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = IFListView.this.recyclerView.getLayoutManager();
                IFListViewAdapter adapter = (IFListViewAdapter) IFListView.this.recyclerView.getAdapter();
                if (adapter == null
                        || !IFListView.this.enableLoadMore
                        || adapter.isShowFooter
                        || !adapter.hasMore
                        || refreshLayout.isRefreshing() ) {
                    //如果没有找到adapter
                    //如果禁用了加载更多
                    //如果已显示底部加载更多
                    //当前页加载的数据不足为空
                    //正在下拉刷新数据
                    //都不执行
                    return;
                }
                boolean lastVisibleItem = false;

                // The guard has already returned if the footer was showing, so this count holds
                // only data rows and lastPosition is the last real item. Example: 20 rows give
                // lastPosition 19.
                int totalItemCount = adapter.getItemCount();
                int lastPosition = totalItemCount - 1;


                // With an empty list lastPosition is -1, which equals the NO_POSITION result of
                // the lookup, so the end counts as reached.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

                    //如果到达当前页最后一条则显示底部加载更多
                    if (manager.findLastCompletelyVisibleItemPosition() == lastPosition) {
                        lastVisibleItem = true;
                    }

                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;

                    //如果到达列表最后一条则显示底部加载更多
                    if (manager.findLastCompletelyVisibleItemPosition() == lastPosition) {
                        lastVisibleItem = true;
                    }

                } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

                    // One slot per span; each slot gets the last fully visible position in that
                    // span.
                    int[] lastPositions = new int[manager.getSpanCount()];

                    //找到每一列最后完全可见的item的位置
                    manager.findLastCompletelyVisibleItemPositions(lastPositions);

                    //如果到达列表最后一条则显示底部加载更多
                    if (getArrayMax(lastPositions) == lastPosition) {
                        lastVisibleItem = true;
                    }
                }

                // The footer flag is set before notifying so that getItemCount() already counts
                // the footer row at index count - 1. Example: 20 rows become 21, row 20 is
                // inserted and scrolled into view, then page currentPageIndex + 1 is requested.
                if (lastVisibleItem) {
                    adapter.isShowFooter = true;
                    adapter.notifyItemInserted(adapter.getItemCount() - 1);
                    IFListView.this.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    adapter.onLoadData(adapter.currentPageIndex + 1);
                }
            }
        });
    }

    /**
     * Starts from 0, so a -1 (span with no fully visible item) is ignored. Example: [4, 7, -1]
     * gives 7, and an all -1 array gives 0.
     */
    private int getArrayMax(int[] arr) {
        int max = 0;
        for (int val : arr) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    /**
     * 如果可以根据list是否为空，来判断显示何种空布局 可以设置
     */
    public void setEmptyLayoutType(int emptyLayoutType) {
        this.emptyLayoutType = emptyLayoutType;
    }

    /**
     * 上一次筛选的关键字 建议使用 {@link #setEmptyLayoutType(int)}
     */
    public void setEmptyLayoutTag(Object emptyLayoutTag) {
        this.emptyLayoutTag = emptyLayoutTag;
    }

    public void setAdapter(IFListViewAdapter adapter) {
        this.setAdapter(adapter, null);
    }

    /**
     * A null manager falls back to a vertical LinearLayoutManager. The manager is set before the
     * adapter so onAttachedToRecyclerView can see it and install the grid span lookup, and the
     * list view is linked first so getItemCount can read its flags from the start.
     */
    public void setAdapter(IFListViewAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter.setListView(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Subclasses supply rows through getCount, getViewType and getItemHolder, fetch pages in
     * onLoadData, and answer each request with loadSuccess or loadFailed on the main thread so the
     * footer, spinner and empty layout are updated.
     */
    public abstract static class IFListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set by IFListView.setAdapter; loadSuccess, loadFailed and startLoad dereference it, so
         * the adapter must be attached through that method first.
         */
        private IFListView listView;

        //加载更多
        private boolean isShowFooter = false;

        //是否有更多
        private boolean hasMore = false;

        //加载更多失败
        private boolean loadMoreError = false;

        //当前数据对应页码对应的页码
        private int currentPageIndex = -1;

        protected Context mContext;

        public IFListViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        private void setListView(IFListView listView) {
            this.listView = listView;
        }

        /**
         * Number of data rows only, without the footer.
         */
        public abstract int getCount();

        /**
         * Called with 0 for a refresh and currentPageIndex + 1 for the next page; the result must
         * be reported back with the same index.
         */
        public abstract void onLoadData(int pageIndex);

        /**
         * Returned types must differ from TYPE_FOOTER and TYPE_HEADER, which the adapter and the
         * span lookup handle specially.
         */
        public int getViewType(int position){
            return 0;
        }

        public abstract IFItemHolder getItemHolder(ViewGroup parent, int viewType);

        @Override
        public final int getItemViewType(int position) {
            // Uses the same condition that adds the extra row in getItemCount, so the footer type
            // lands exactly on that extra last position.
            if (listView != null && listView.enableLoadMore && this.hasMore && this.isShowFooter && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return getViewType(position);
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any other type, including TYPE_FOOTER while the flag is off, is passed to
            // getItemHolder.
            if (this.isShowFooter && viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.if_list_view_default_footer, parent, false);
                return new FooterHolder(view);
            }
            return getItemHolder(parent, viewType);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Data rows are cast to IFItemHolder, so getItemHolder must return that type.
            if (this.isShowFooter && getItemViewType(position) == TYPE_FOOTER) {
                ((FooterHolder) holder).updateView();
            } else {
                ((IFItemHolder) holder).updateView(position);
            }
        }

        @Override
        public final int getItemCount() {
            // Example: 20 data rows with the footer showing give 21; if hasMore is false the extra
            // row is left out even while isShowFooter is true.
            return this.getCount() + ((this.listView != null && this.listView.enableLoadMore && this.hasMore && this.isShowFooter) ? 1 : 0);
        }

        public void loadFailed(int pageIndex) {
            // Only a failure for the page right after currentPageIndex marks a load-more error.
            // Example: with currentPageIndex 2, a failed page 3 sets loadMoreError and redraws the
            // footer, which stays in place and shows the retry text.
            if (this.currentPageIndex + 1 == pageIndex) {
                if (pageIndex > 0) {
                    this.loadMoreError = true;
                    if (this.isShowFooter && getItemCount() - 1 >= 0) {
                        notifyItemChanged(getItemCount() - 1);
                    }
                }
            }
            // The spinner is stopped for page 0 even when the index is out of step with
            // currentPageIndex.
            if (pageIndex == 0 && listView.refreshLayout.isRefreshing()) {
                listView.refreshLayout.setRefreshing(false);
            }
            // With no rows the empty layout is shown; otherwise it is hidden with INVISIBLE.
            if (getItemCount() == 0) {
                listView.emptyLayout.setVisibility(VISIBLE);
                if (listView.emptyLayoutType == TYPE_EMPTYLAYOUT_NO_RESULT) {
                    // The tip is looked up by R.id.tip inside the first empty-layout child, so the
                    // no-result type needs an empty layout with that id.
                    TextView tipView = listView.getEmptyLayoutView().findViewById(R.id.tip);
                    if (listView.emptyLayoutTag != null && !TextUtils.isEmpty(listView.emptyLayoutTag.toString())) {
                        tipView.setVisibility(VISIBLE);
                        tipView.setText("没有找到与“" + listView.emptyLayoutTag.toString() + "”相关");
                    } else {
                        tipView.setVisibility(GONE);
                    }
                }
            } else {
                if (getItemCount() > 0) {
                    listView.emptyLayout.setVisibility(INVISIBLE);
                }

            }
        }

        public int getCurrentPageIndex() {
            return this.currentPageIndex;
        }

        public void loadSuccess(int pageIndex, boolean hasMore) {
            // Accepts the expected next page or any page 0, so a refresh is taken whatever the
            // current page is. Example: with currentPageIndex 1, pages 2 and 0 are applied and 1
            // or 3 are ignored, though the empty layout is still updated.
            if (this.currentPageIndex + 1 == pageIndex || pageIndex == 0) {
                this.currentPageIndex = pageIndex;
                this.hasMore = hasMore;
                this.loadMoreError = false;
                // Clearing the flag before notifyDataSetChanged makes getItemCount drop the footer
                // row during the rebind.
                if (this.isShowFooter) {
                    this.isShowFooter = false;
                }
                //pageIndex=0代表刷新
                if (pageIndex == 0) {
                    if (listView.refreshLayout.isRefreshing()) {
                        listView.refreshLayout.setRefreshing(false);
                    }
                }
                notifyDataSetChanged();
            }
            // Same empty-layout handling as in loadFailed, run whether or not the page was
            // accepted.
            if (getItemCount() == 0) {
                listView.emptyLayout.setVisibility(VISIBLE);
                if (listView.emptyLayoutType == TYPE_EMPTYLAYOUT_NO_RESULT) {
                    TextView tipView = listView.getEmptyLayoutView().findViewById(R.id.tip);
                    if (listView.emptyLayoutTag != null && !TextUtils.isEmpty(listView.emptyLayoutTag.toString())) {
                        tipView.setVisibility(VISIBLE);
                        tipView.setText("没有找到与“" + listView.emptyLayoutTag.toString() + "”相关");
                    } else {
                        tipView.setVisibility(GONE);
                    }
                }
            } else {
                if (getItemCount() > 0) {
                    listView.emptyLayout.setVisibility(INVISIBLE);
                }

            }
        }

        //加载第一页数据
        public void startLoad() {
            // Shows the refresh spinner and asks for page 0; a page 0 result hides it again.
            listView.refreshLayout.setRefreshing(true);
            onLoadData(0);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // Reads the manager already on the RecyclerView, so a layout manager set after the
            // adapter is attached does not get this lookup.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) manager;
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Footer and header rows take the full grid width; every other row takes
                        // one span.
                        if (IFListViewAdapter.this.getItemViewType(position) == TYPE_FOOTER || IFListViewAdapter.this.getItemViewType(position) == TYPE_HEADER) {
                            return layoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids do not use SpanSizeLookup, so the footer is made full width through
            // its layout params each time it is attached.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                if (holder.getItemViewType() == TYPE_FOOTER) {
                    layoutParams.setFullSpan(true);
                }
            }
        }

        /**
         * Shows either the progress bar or the retry text, depending on loadMoreError.
         */
        private class FooterHolder extends RecyclerView.ViewHolder {

            TextView iflistview_reload_more;

            ProgressBar iflistview_progress_bar;

            /**
             * Stops repeated taps from sending more than one retry until updateView rebinds the
             * footer.
             */
            boolean reloadMore = false;

            public FooterHolder(View view) {
                super(view);
                iflistview_reload_more = view.findViewById(R.id.iflistview_reload_more);
                iflistview_progress_bar = view.findViewById(R.id.iflistview_progress_bar);

                //加载失败再次加载
                iflistview_reload_more.setOnClickListener(v -> {
                    if (!reloadMore) {
                        reloadMore = true;
                        iflistview_reload_more.setVisibility(INVISIBLE);
                        iflistview_progress_bar.setVisibility(VISIBLE);
                        // Retries the page after currentPageIndex, which is the page whose failure
                        // set loadMoreError.
                        IFListViewAdapter.this.onLoadData(currentPageIndex + 1);
                    }
                });
            }

            public void updateView() {
                // Rebinding after loadFailed's notifyItemChanged switches to the retry text, and
                // resetting the flag lets the user tap it again.
                reloadMore = false;
                if (loadMoreError) {
                    iflistview_reload_more.setVisibility(VISIBLE);
                    iflistview_progress_bar.setVisibility(INVISIBLE);
                } else {
                    iflistview_reload_more.setVisibility(INVISIBLE);
                    iflistview_progress_bar.setVisibility(VISIBLE);
                }
            }
        }
    }

    public abstract static class IFItemHolder extends RecyclerView.ViewHolder {

        public IFItemHolder(View view) {
            super(view);
        }

        /**
         * Receives the adapter position and binds the row from it.
         */
        public abstract void updateView(int position);

    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        // Each call adds another child to the empty container, while getEmptyLayoutView and the
        // tip lookup use only the first child.
        if (this.emptyLayoutId > 0 && this.emptyLayout != null) {
            View view = inflate(getContext(), emptyLayoutId, null);
            emptyLayout.addView(view);

        }
    }

    public View getEmptyLayoutView() {
        // Null until an empty layout has been added.
        if (emptyLayout != null && emptyLayout.getChildCount() > 0) {
            return emptyLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * 列表固定间距
     */
    public void setDividerHeight(int height) {
        // Each call adds another decoration, so repeated calls stack the gaps. The first item gets
        // no top offset, so the gap appears only between rows; example: height 10 gives every row
        // after the first a 10-pixel top gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = height;
                }
            }
        });
    }

    /**
     * 添加列表item间距
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        // Added alongside any gaps from setDividerHeight rather than replacing them.
        recyclerView.addItemDecoration(decoration);
    }
}
