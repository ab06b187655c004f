/*
 * Reusable paged-list fragment that is configured by an IHolderCreator instead of by subclassing.
 * The newInstance overloads set its fields directly, and onCreate removes any copy that comes back
 * without a creator. initData inflates the optional header and empty layouts, applies refresh,
 * decoration and divider settings, attaches the adapter and, unless loadWait is set, starts the
 * first load. The adapter runs the creator's loadDataWork through doLastWork and posts a page or a
 * failure, plus toast text for known exceptions, under keys tied to this instance. onUpdateView
 * merges each page into the dataSource shared with the adapter.
 */
package cn.net.evvotor.bcapp.ui.samples;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.IExpandItem;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListPageData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SampleListFragment<T> extends IFBaseFragment {
    /**
     * Stored so a value set before the views are bound is applied in initData; refresh is on by
     * default.
     */
    private boolean enableRefresh=true;
    /**
     * Layout resources for the header and the empty view; only values above 0 are used, and the
     * overloads pass -1 for none.
     */
    private int headerId;
    private int emptyId;

    private ArrayList<T> dataSource;

    @BindView(R.id.listView)
    IFListView listView;
    @BindView(R.id.listHeader)
    RelativeLayout listHeader;
    private SampleListFragment.ItemAdapter adapter;

    private int dividerHeight = 0;

    /**
     * When true, initData skips the first load and the caller starts it with triggerLoadDataWork.
     */
    private boolean loadWait;

    /**
     * Set in newInstance to this instance's hashCode + 1 and + 2, giving each fragment its own
     * pair of keys for onUpdateView to match.
     */
    private int LoadDataSuccess;
    private int LoadDataFailed;

    /**
     * Supplies holders, layouts, view types, page size and the loader; it is null only for an
     * instance not built by newInstance.
     */
    private IHolderCreator holderCreator;

    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Null unless the layoutManager overload sets it; it is passed to setAdapter as it is.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Overloads without ids pass -1 for header and empty layout; those without loadWait pass
     * false.
     */
    public static <T> SampleListFragment<T> newInstance(IHolderCreator<T> holderCreator,
                                                        FragmentManager fragmentManager, int id,
                                                        String tag) {
        return newInstance(-1, -1, holderCreator, fragmentManager, id, tag, false);
    }

    public static <T> SampleListFragment<T> newInstance(IHolderCreator<T> holderCreator,
                                                        FragmentManager fragmentManager, int id,
                                                        String tag,boolean loadWait) {
        return newInstance(-1, -1, holderCreator, fragmentManager, id, tag,loadWait);
    }

    public static <T> SampleListFragment<T> newInstance(IHolderCreator<T> holderCreator) {
        return newInstance(-1, -1, holderCreator, false);
    }

    public static <T> SampleListFragment<T> newInstance(int headerId,
                                                        IHolderCreator<T> holderCreator) {
        return newInstance(headerId, -1, holderCreator, false);
    }

    public static <T> SampleListFragment<T> newInstance(IHolderCreator<T> holderCreator,boolean loadWait) {
        return newInstance(-1, -1, holderCreator, loadWait);
    }

    /**
     * 新建对象
     * @param layoutManager 列表布局管理器
     * @param holderCreator 抽象ViewHolder类
     * @return 本对象
     * @param <T> 列表元素类型
     */
    public static <T> SampleListFragment<T> newInstance(RecyclerView.LayoutManager layoutManager,
                                                        IHolderCreator<T> holderCreator,boolean loadWait) {
        // Set after construction but before the fragment is shown, so initData reads it.
        SampleListFragment<T> fragment=newInstance(-1, -1, holderCreator, loadWait);
        fragment.layoutManager=layoutManager;
        return fragment;
    }

    public static <T> SampleListFragment<T> newInstance(int headerId, int emptyId,
                                                        IHolderCreator<T> holderCreator,
                                                        FragmentManager fragmentManager,
                                                        int id, String tag,boolean loadWait) {
        // If a fragment with this tag already exists, it is only shown. The holderCreator, ids and
        // loadWait given in this call are then ignored. One the system recreated is leaving (see
        // onCreate), so a new one is made.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || ((SampleListFragment) fragment).holderCreator == null) {
            fragment = newInstance(headerId, emptyId, holderCreator,loadWait);
            // commit only schedules the transaction, so the views are not bound when this returns;
            // setters called now store their values for initData.
            fragmentManager.beginTransaction().add(id, fragment, tag).show(fragment).commit();
        } else {
            fragmentManager.beginTransaction().show(fragment).commit();
        }
        return (SampleListFragment<T>) fragment;
    }

    public static <T> SampleListFragment<T> newInstance(int headerId, int emptyId,
                                                        IHolderCreator<T> holderCreator,
                                                        boolean loadWait) {
        SampleListFragment<T> fragment=new SampleListFragment<>();
        fragment.loadWait=loadWait;
        // Derived from the instance hash so separate fragments use different message keys.
        fragment.LoadDataSuccess=fragment.hashCode()+1;
        fragment.LoadDataFailed=fragment.hashCode()+2;
        fragment.holderCreator = holderCreator;
        // Starts empty, so dataSource is non-null for every instance built here.
        fragment.dataSource = new ArrayList<>();
        fragment.headerId = headerId;
        fragment.emptyId = emptyId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the no-argument constructor,
        // it has none of what newInstance gives: it goes, and the host makes its list again.
        if (holderCreator == null)
            getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_list_sample;
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        if (headerId > 0) {
            // Inflated against listHeader for layout params, then added, so the header sits
            // outside the adapter and shifts no positions.
            listHeader.addView(LayoutInflater.from(getContext()).inflate(headerId, listHeader, false));
        }

        if(emptyId>0){
            listView.setEmptyLayoutId(emptyId);
        }

        listView.setEnableRefresh(enableRefresh);

        // setItemDecoration only stores the value, so it takes effect only when called before
        // initData.
        if(itemDecoration!=null){
            listView.setItemDecoration(itemDecoration);
        }

        // 3. 获取Adapter对象
        adapter = new ItemAdapter(getContext());

        // 4. 指定adapter的视图
        listView.setAdapter(adapter, layoutManager);

        // 5. 指定item的分割线高度
        if(dividerHeight>0){
            listView.setDividerHeight(dividerHeight);
        }

        // 6. 触发数据加载
        if(!loadWait) {
            // With loadWait set, the list stays empty until triggerLoadDataWork is called.
            adapter.startLoad();
        }
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Read only in initData.
        this.itemDecoration = itemDecoration;
    }

    /**
     * 设置是否启用刷新动作
     * @param enableRefresh true-启用，false-不启用
     */
    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        // Before the views are bound the value is only stored, and initData applies it.
        if(this.listView!=null) {
            listView.setEnableRefresh(enableRefresh);
        }
    }

    /**
     * 设置item的分割线高度
     * @param height 分割线高度
     */
    public void setDividerHeight(int height){
        dividerHeight=height;
        if(listView!=null){
            listView.setDividerHeight(height);
        }
    }

    /**
     * 触发重新加载所有数据
     */
    public void triggerLoadDataWork() {
        if (adapter != null) {
            // Does nothing before initData has created the adapter.
            adapter.startLoad();
        }
    }

    /**
     * 触发列表视图更新数据显示
     */
    public void triggerItemUpdateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void triggerItemUpdateView(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 批量设置列表展示数据源
     * @param datas 批量数据对象
     */
    public void initDataSource(ArrayList<T> datas) {
        // Items are always copied into the fragment's own list, and only while it is empty and no
        // page has been loaded (no adapter yet, or page index -1); any other call is ignored.
        if (dataSource.size() == 0 && datas != null) {
            if (adapter == null || adapter.getCurrentPageIndex() == -1) {
                dataSource.addAll(datas);
                triggerItemUpdateView();
            }
        }
    }

    /**
     * 移除列表数据源数据
     * @param position 索引
     */
    public void removeItem(int position) {
        if (adapter != null && dataSource != null && dataSource.size() > 0) {
            // position must be a valid index into dataSource, or ArrayList.remove throws
            // IndexOutOfBoundsException.
            dataSource.remove(position);

            // The whole list is redrawn, not only the removed row.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取空布局视图
     * @return 空布局视图
     */
    public View getEmptyView() {
        if (listView != null) {
            // Returns null before the views are bound.
            return listView.getEmptyLayoutView();
        }
        return null;
    }

    public void setEmptyLayoutType(int type) {
        if (listView != null) {
            // Calls made before the views are bound are dropped, not stored.
            listView.setEmptyLayoutType(type);
        }
    }

    public void setEmptyLayoutTag(Object tag) {
        if (listView != null) {
            listView.setEmptyLayoutTag(tag);
        }
    }

    @Override
    public void onUpdateView(ViewData data) {
        if(data.getKey()==LoadDataSuccess) {
            IFListPageData pageData = data.getObj(null);
            if (pageData != null) {
                // Page 0 replaces the current rows and later pages append, as in a refresh
                // followed by scrolling.
                if (dataSource.size() > 0 && pageData.getIndex() == 0) {
                    dataSource.clear();
                }

                if (pageData.getCount() > 0) {
                    dataSource.addAll(pageData.getData());
                }

                // Page size comes from the creator: with 20, a page of 20 items allows another
                // load and a page of 12 is reported as the last.
                adapter.loadSuccess(pageData.getIndex(), holderCreator.getPageSize() > 0 && pageData.getCount() >= holderCreator.getPageSize());
            }
        }else if(data.getKey()==LoadDataFailed){
            // The failed page index was posted as an int; -1 is used if none is present.
            adapter.loadFailed(data.getInt(-1));
        }
    }

    public T getItemData( int position) {

        // Positions index dataSource directly because the header lives in listHeader, not in the
        // adapter.
        if (dataSource != null && position >= 0 && position < dataSource.size()) {
            return dataSource.get(position);
        }

        return null;
    }

    public int getItemChildCount( int position) {

        if (dataSource != null && position >= 0 && position < dataSource.size()) {
            T data=dataSource.get(position);
            // Only items implementing IExpandItem report children; other and null items count 0.
            if(data!=null&&data instanceof IExpandItem){
                return ((IExpandItem) data).getChildCount();
            }
        }

        return 0;
    }

    public int getItemCount(){
        return dataSource==null?0:dataSource.size();
    }

    /**
     * Item视图生成索引接口
     * @param <T> 对象类型
     */
    public interface IHolderCreator<T>{
        /**
         * 根据View获取Holder
         * @param item itemview
         * @param viewType 类型
         * @return view holder
         */
        IFListView.IFItemHolder getHolder(View item, int viewType);

        /**
         * 获取类型布局id
         * @param viewType 类型
         * @return 布局id
         */
        int getHolderLayoutId(int viewType);

        /**
         * 获取view类型
         * @param position 索引
         * @return view类型
         */
        int getViewType(int position);

        /**
         * 获取分页加载条数
         * @return 数量
         */
        int getPageSize();

        /**
         * 尝试加载本地或者远程数据
         * @param pageIndex 索引
         * @return 数据列表对象
         * @throws IOException IO异常
         * @throws RESTfulException API异常
         * @throws JsonSyntaxException 数据格式异常
         */
        ArrayList<T> loadDataWork(int pageIndex) throws IOException, RESTfulException, JsonSyntaxException;
    }

    /**
     * 列表展开布局创建抽象类
     * @param <T> 对象类型
     */
    public static abstract class ExpandHolderCreator<T> implements IHolderCreator<T> {
        /**
         * 获取展开项数量
         * @return 展开项总数量
         */
        protected abstract int getExpandItemCount();
    }

    /**
     * 列表数据适配类
     */
    private class ItemAdapter extends IFListView.IFListViewAdapter {
        /**
         * The adapter's hashCode, used as the doLastWork key and as the key of the message posted
         * when a load ends.
         */
        private final int loadWork;

        public ItemAdapter(Context context) {
            super(context);

            loadWork=hashCode();
        }

        @Override
        public int getCount() {
            if(holderCreator!=null && holderCreator instanceof ExpandHolderCreator){
                // An expand creator adds getExpandItemCount rows after the data. With 5 items and
                // 3 extra rows the count is 8, and positions 5 to 7 get null from getItemData.
                return dataSource != null ? dataSource.size()+((ExpandHolderCreator) holderCreator).getExpandItemCount() : 0;
            }
            return dataSource != null ? dataSource.size() : 0;
        }

        @Override
        public int getViewType(int position) {
            if(holderCreator==null){
                // Without a creator the base adapter decides the type.
                return super.getViewType(position);
            }
            return holderCreator.getViewType(position);
        }

        @Override
        public IFListView.IFItemHolder getItemHolder(ViewGroup parent, int viewType) {
            // No header row exists in this adapter, so every view type is inflated from the
            // creator's layout.
            View item = LayoutInflater.from(SampleListFragment.this.getContext()).inflate(holderCreator.getHolderLayoutId(viewType), parent, false);
            return holderCreator.getHolder(item, viewType);
        }

        @Override
        public void onLoadData(int pageIndex) {
            doLastWork(loadWork,()->{
                try {
                    // Runs inside the doLastWork task; a null result reports the page as failed,
                    // while an empty list reports it as loaded and last.
                    ArrayList<T> results = holderCreator.loadDataWork(pageIndex);
                    if (results != null) {
                        next(LoadDataSuccess, new IFListPageData(pageIndex, results));
                    } else {
                        next(LoadDataFailed, pageIndex);
                    }
                }catch (IOException e){
                    // Each known exception first sends a text message under ShowToast, then reports
                    // the failed page. Any other exception only reports the failure.
                    next(IFBaseActivity.ShowToast,"服务器网络异常");

                    next(LoadDataFailed, pageIndex);
                } catch (RESTfulException e) {
                    next(IFBaseActivity.ShowToast,"请求失败");

                    next(LoadDataFailed, pageIndex);
                } catch (JsonSyntaxException e) {
                    next(IFBaseActivity.ShowToast,"数据格式错误");

                    next(LoadDataFailed, pageIndex);
                } catch (Exception e){
                    // Any other exception, unchecked ones included, reports the failure without
                    // toast text.
                    next(LoadDataFailed, pageIndex);
                }

                // Posted after every outcome, success or failure, with the value 0.
                next(loadWork,0);
            });
        }
    }

}
