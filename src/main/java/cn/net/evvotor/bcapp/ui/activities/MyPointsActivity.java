/*
 * Shows the user's point total and a paged list of point records. The total first comes from the
 * "data" intent extra. The lambda given to doWork then fetches the current count and hands it to
 * dispatchCache; because connectCache lists UserPoints.Key, onCacheToView gets that key and
 * rewrites the header. The list is a SampleListFragment placed in R.id.listLayout. Its
 * IHolderCreator loads pages of 20 from WebAPI and makes an ItemHolder for each row, and each
 * holder reads its record back from listFragment by position.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResPoint;
import cn.net.evvotor.bcapp.contract.res.ResPointList;
import cn.net.evvotor.bcapp.contract.res.ResUserPoint;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserPoints;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

public class MyPointsActivity extends IFAsyncActivity {

    @BindView(R.id.txvPoints)
    TextView txvPoints;
    /**
     * Set in initData; ItemHolder.updateView reads rows through it, so it must exist before any
     * row is drawn.
     */
    SampleListFragment<ResPoint> listFragment;

    @Override
    public void initData() {
        // Shown at once so the header has a value while the fresh count loads; a missing extra
        // gives empty text.
        String points = getIntent().getStringExtra("data");
        txvPoints.setText(points);

        listFragment = SampleListFragment.newInstance(new SampleListFragment.IHolderCreator<ResPoint>() {
            @Override
            public IFListView.IFItemHolder getHolder(View view, int viewType) {
                return new ItemHolder(view);
            }

            @Override
            public ArrayList<ResPoint> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
                // The fragment counts pages from 0 but the API takes 1-based pages, so fragment
                // page 0 requests page 1.
                Result<ResPointList> result = WebAPI.getUserPoint(page + 1, getPageSize(), getSetting().getToken());
                if (result.code == 200) {
                    // Only a 200 code yields the page's list; any other code returns null.
                    return result.data.list;
                }
                return null;
            }

            @Override
            public int getHolderLayoutId(int viewType) {
                return R.layout.item_my_point;
            }

            @Override
            public int getPageSize() {
                return 20;
            }

            @Override
            public int getViewType(int position) {
                return 0;
            }
        }, getSupportFragmentManager(), R.id.listLayout, "listView");
        // Density is pixels per dp, cast to int, so the divider is about 1dp: density 2.0 gives
        // 2px, and 1.5 truncates to 1px.
        listFragment.setDividerHeight((int) getResources().getDisplayMetrics().density);
        doWork(() -> {
            UserPoints data = new UserPoints();
            Result<ResUserPoint> result = WebAPI.getUserPoint(getSetting().getToken());
            if (result.code == 200) {
                data.setPoints(String.valueOf(result.data.getCount()));
            } else {
                // A failed fetch shows "-" instead of leaving the count from the intent in place.
                data.setPoints("-");
            }
            dispatchCache(data);
        });
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        // Other cache keys get only the super call.
        if (UserPoints.Key.equals(key)) {
            UserPoints data = cacheData.get(UserPoints.class);
            if (data == null) {
                // A missing cache entry also shows "-", the same as a failed fetch.
                txvPoints.setText("-");
            } else {
                // "-" is passed to getPoints as its fallback text.
                txvPoints.setText(data.getPoints("-"));
            }
        }
    }

    @Override
    protected String[] connectCache() {
        return new String[]{UserPoints.Key};
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_points;
    }

    /**
     * Row view for one point record; the child views are looked up once here and refilled on each
     * updateView.
     */
    private class ItemHolder extends IFListView.IFItemHolder {

        TextView txvName, points, txvTime;

        public ItemHolder(View itemView) {
            super(itemView);

            txvName = itemView.findViewById(R.id.txvName);
            txvTime = itemView.findViewById(R.id.txvTime);
            points = itemView.findViewById(R.id.txvPoints);
        }

        @Override
        public void updateView(int position) {
            ResPoint data = listFragment.getItemData(position);
            if (data != null) {
                txvName.setText(data.type);
                // Only positive counts get a "+" prefix and the first color; zero and negatives
                // take the other branch with no sign added, so 5 shows "+5", -3 shows "-3" and 0
                // shows "0".
                if (data.getCount() > 0) {
                    points.setTextColor(0xffff4400);
                    points.setText("+" + data.getCount());
                } else {
                    points.setTextColor(0xff7ed321);
                    points.setText(String.valueOf(data.getCount()));
                }
                // createTime is formatted with a full date-and-time pattern.
                txvTime.setText(TimeFormat.getString("yyyy-MM-dd HH:mm:ss", data.createTime));
            }
        }
    }
}
