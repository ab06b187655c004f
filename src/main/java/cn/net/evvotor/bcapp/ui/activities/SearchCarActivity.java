/*
 * Takes a number plate and shows a grid of earlier searches. A search wraps the plate in a
 * SearchCar and passes it to dispatchCache. Cache updates under SearchCar.Key come back to
 * onCacheToView, which refills the grid from getCars. Clearing history dispatches an empty
 * SearchCar with the extra true flag.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.view.SearchCar;
import cn.net.evvotor.bcapp.widgets.NumberPlateInput;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import java.util.ArrayList;

public class SearchCarActivity extends IFBaseActivity {

    private static final int AddCarCompleted = 378;

    @BindView(R.id.plateInput)
    NumberPlateInput plateInput;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * history is the list the adapter was built on, so it is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<String> history;
    ArrayAdapter<String> historyAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_car;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected String[] connectCache() {
        return new String[]{SearchCar.Key};
    }

    @Override
    public void initData() {
        plateInput.setOpClick(v -> {
            String plate = plateInput.getNumberPlate();
            // An empty plate is rejected with a toast and nothing is dispatched.
            if (TextUtils.isEmpty(plate)) {
                Toast.makeText(SearchCarActivity.this, "请输入完整的车牌号", Toast.LENGTH_SHORT).show();
            } else {
                SearchCar searchCar = new SearchCar();
                searchCar.addCar(plate);
                dispatchCache(searchCar);
            }
        });

        history = new ArrayList<>();
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_search_car_history, R.id.txvName, history);
        gridView.setAdapter(historyAdapter);
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        if (SearchCar.Key.equals(key)) {
            SearchCar searchCar = cacheData.get(SearchCar.class);
            // Cleared first so the grid shows exactly the cached list, or nothing when getCars
            // returns null.
            history.clear();
            ArrayList<String> cars = searchCar.getCars();
            if (cars != null) {
                history.addAll(cars);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.txvClearHistory)
    public void clearHistory(View view) {
        dispatchCache(new SearchCar(), true);
    }
}
