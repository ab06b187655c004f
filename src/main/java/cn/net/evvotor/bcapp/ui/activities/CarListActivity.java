/*
 * Lists the user's cars by plate number, loading them from WebAPI.getUserCars on each resume and
 * deleting one through a long-press menu. Loaded lists travel through the cache: loadData
 * dispatches a UserCar entry, and onCacheToView copies it into dataSource and refreshes the
 * adapter. A delete shows a progress dialog and runs WebAPI.delCar under the DelCar key;
 * onUpdateView then closes the dialog and reloads when it succeeded.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResUserCars;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserCar;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

import java.util.ArrayList;

public class CarListActivity extends IFAsyncActivity {
    @BindView(R.id.listView)
    RecyclerView listView;

    private static final int LoadCars = 629;//加载车辆信息进程标识
    private static final int DelCar = 910;//删除车牌信息进程标识
    /**
     * Backing list for the adapter; refilled in place from the cache and never reassigned, so the
     * adapter keeps reading the same list.
     */
    ArrayList<ResUserCars> dataSource = new ArrayList<>();
    ItemAdapter adapter;
    /**
     * Dialog for the delete in progress, or null when there is none.
     */
    ProgressDialog pd;

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(CarListActivity.this).inflate(R.layout.item_car, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.updateView(position);
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView txvName;
        ResUserCars currentData;

        public ItemHolder(View itemView) {
            super(itemView);
            txvName = itemView.findViewById(R.id.txvName);
            // Returning false while no item is bound leaves the long press unhandled.
            itemView.setOnLongClickListener(v -> {
                //删除车牌
                if (currentData != null) {
                    // The id is captured now, so the delete targets the pressed car even if the
                    // holder is rebound before the menu is used.
                    final String carId = currentData.Id;
                    final PopupMenu menu = new PopupMenu(CarListActivity.this, v, Gravity.END);
                    menu.getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE, "删除");
                    menu.setOnMenuItemClickListener(item -> {
                        menu.dismiss();
                        pd = new ProgressDialog(CarListActivity.this);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setMessage("正在删除...");
                        pd.show();
                        doWaitWork(DelCar, () -> {
                            Result<?> result = WebAPI.delCar(carId, getSetting().getToken());
                            // On failure the server message is sent as a toast first, then DelCar
                            // with false.
                            if (result.code != 200) {
                                next(ShowToast, result.message);
                            }
                            next(DelCar, result.code == 200);
                        });
                        return true;
                    });
                    menu.show();
                    return true;
                }
                return false;
            });
        }

        public void updateView(int p) {
            ResUserCars item = dataSource.get(p);
            // A null entry leaves currentData from the previous binding in place.
            if (item != null) {
                currentData = item;
                txvName.setText(item.PlateNo);
            }
        }
    }

    @Override
    public void onCacheToView(String key, CacheData val) {
        super.onCacheToView(key, val);
        if (UserCar.Key.equals(key)) {
            UserCar cars = val.get(UserCar.class);
            // A missing car list leaves the current rows shown.
            if (cars != null && cars.getCars() != null) {
                ArrayList<ResUserCars> list = cars.getCars();
                dataSource.clear();
                dataSource.addAll(list);
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == DelCar) {
            if (pd != null) {
                pd.cancel();
                pd = null;
            }
            // The delete's success flag, defaulting to false; the list reloads only after a
            // successful delete.
            if (data.getBool(false)) {
                loadData();
            }
        }
    }

    @Override
    public void initData() {
        adapter = new ItemAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from AddCarActivity.
        loadData();
    }

    private void loadData() {
        doWaitWork(LoadCars, () -> {
            Result<ArrayList<ResUserCars>> result = WebAPI.getUserCars(getSetting().getToken());
            if (result.code == 200) {
                UserCar car = new UserCar();
                car.setCars(result.data);
                dispatchCache(car);
            } else {
                next(ShowToast, result.message);
            }
            // LoadCars is signalled with 0 whether or not the load succeeded; onUpdateView takes
            // no action for this key.
            next(LoadCars, 0);
        });
    }

    @Override
    protected String[] connectCache() {
        // The cache key this screen listens for; onCacheToView also checks the key itself.
        return new String[]{UserCar.Key};
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.imgAdd)
    public void onAdd(View view) {
        startActivity(new Intent(this, AddCarActivity.class));
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_car_list;
    }
}
