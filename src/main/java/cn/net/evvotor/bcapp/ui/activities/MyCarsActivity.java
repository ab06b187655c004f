/*
 * Lists parking payment information for each of the user's cars, ending with a search entry.
 * SampleListFragment calls back into holderCreator to load and bind rows. loadDataWork fetches the
 * car list and posts it under LoadCarData, so onUpdateView can cache it and switch between the
 * empty prompt and the car background. It then fetches pay info per plate and appends a blank
 * placeholder. getViewType marks that last entry so SearchItemHolder binds it with the search
 * layout, while other rows use ItemHolder.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResPayInfo;
import cn.net.evvotor.bcapp.contract.res.ResUserCars;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserCar;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.io.IOException;
import java.util.ArrayList;

public class MyCarsActivity extends IFAsyncActivity {

    private static final int LoadCarData = 292;
    @BindView(R.id.imgCarBg)
    ImageView imgCarBg;
    SampleListFragment<ResPayInfo> payInfoFragment;
    @BindView(R.id.no_prompt)
    LinearLayout no_prompt;

    /**
     * Its methods read payInfoFragment, so they work only once initData has created the fragment.
     */
    SampleListFragment.IHolderCreator<ResPayInfo> holderCreator = new SampleListFragment.IHolderCreator<ResPayInfo>() {
        @Override
        public int getViewType(int index) {
            // The last index is type 1, the search row. For example, with three items, indexes 0
            // and 1 are type 0 and index 2 is type 1.
            return index != payInfoFragment.getItemCount() - 1 ? 0 : 1;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View view, int viewType) {
            if (viewType == 0) {
                return new ItemHolder(view);
            } else {
                return new SearchItemHolder(view);
            }
        }

        @Override
        public ArrayList<ResPayInfo> loadDataWork(int pageIndex) throws IOException, RESTfulException {
            Result<ArrayList<ResUserCars>> result = WebAPI.getUserCars(getSetting().getToken());
            if (result.code == 200) {
                UserCar cacheCar = new UserCar();
                cacheCar.setCars(result.data);
                // The car list is posted before the per-plate requests start, so the prompt and
                // background can update from it.
                next(LoadCarData, cacheCar);
                ArrayList<ResPayInfo> ret = new ArrayList<>();
                for (ResUserCars item : result.data) {
                    // Cars with an empty plate are skipped, and plates whose pay-info reply is not
                    // 200 are dropped, so the result can be shorter than the car list.
                    if (!TextUtils.isEmpty(item.PlateNo)) {
                        Result<ResPayInfo> payInfo = WebAPI.getPayInfo(getSetting().getToken(), item.PlateNo);
                        if (payInfo.code == 200) {
                            ret.add(payInfo.data);
                        }
                    }
                }
                // trailing entry for the search holder
                if (result.data.size() > 0) {
                    // The placeholder is added whenever at least one car came back, even if no pay
                    // info succeeded, so getViewType's last index lands on it.
                    ret.add(new ResPayInfo());
                }
                return ret;

            } else {
                // On a non-200 reply, the server message is shown as a toast and null goes back to
                // the fragment.
                next(ShowToast, result.message);
                return null;
            }
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            // Type 0 uses item_pay_info, and the trailing search row uses item_search_car.
            if (viewType == 0)
                return R.layout.item_pay_info;
            return R.layout.item_search_car;
        }

        @Override
        public int getPageSize() {
            return 0;
        }
    };

    @Override
    public void initData() {
        // The fragment is added into listLayout, and its loading runs through holderCreator above.
        payInfoFragment = SampleListFragment.newInstance(holderCreator);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.listLayout, payInfoFragment).commit();
    }

    @Override
    public void onUpdateView(ViewData data) {
        switch (data.getKey()) {
            case LoadCarData: {
                UserCar userCar = data.get(null);
                if (userCar != null) {
                    // The car list is passed to dispatchCache. The empty prompt shows only when no
                    // cars came back, and the car image shows otherwise.
                    dispatchCache(userCar);
                    if (userCar.getCars() == null || userCar.getCars().size() == 0) {
                        no_prompt.setVisibility(View.VISIBLE);
                        imgCarBg.setVisibility(View.GONE);
                    } else {
                        no_prompt.setVisibility(View.GONE);
                        imgCarBg.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvMore)
    public void onMore(View view) {
        startActivity(new Intent(MyCarsActivity.this, CarListActivity.class));
    }

    @OnClick(R.id.txvBindCar)
    public void txvBindCar(View view) {
        startActivity(new Intent(MyCarsActivity.this, AddCarActivity.class));
    }

    @OnClick(R.id.searchNumber)
    public void searchNumber(View view) {
        startActivity(new Intent(this,SearchCarActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_cars;
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        ResPayInfo itemData;
        TextView txvPay;
        View lnlTime;
        TextView txvPic;
        TextView txvName;
        TextView txvPrice;
        TextView txvPosition;
        TextView txvTime;

        public ItemHolder(View view) {
            super(view);
            txvPay = view.findViewById(R.id.txvPay);
            lnlTime = view.findViewById(R.id.lnlTime);
            txvPic = view.findViewById(R.id.txvPic);
            txvName = view.findViewById(R.id.txvName);
            txvPrice = view.findViewById(R.id.txvPrice);
            txvPosition = view.findViewById(R.id.txvPosition);
            txvTime = view.findViewById(R.id.txvTime);
        }

        @Override
        public void updateView(int position) {
            // The item is read from the fragment by position. A null item leaves the views as they
            // were.
            itemData = payInfoFragment.getItemData(position);
            if (itemData != null) {
                txvName.setText(itemData.plateId);
                // payCharge is divided by 100 and shown with one decimal, so 1250 becomes 12.5.
                txvPrice.setText(String.format("%.1f", itemData.payCharge / (float) 100));
                txvTime.setText(itemData.inTime);
                txvPosition.setText(itemData.pName);
                if (itemData.payCharge > 0) {
                    if (itemData.paidTotal >= itemData.payCharge){

                    }
                }
            }
        }
    }

    private class SearchItemHolder extends IFListView.IFItemHolder {

        public SearchItemHolder(View view) {
            super(view);
            // The row's own search button opens SearchCarActivity, the same screen the activity's
            // searchNumber click opens. updateView binds nothing, since the placeholder row has no
            // data.
            view.findViewById(R.id.searchNumber).setOnClickListener(v -> {
                startActivity(new Intent(MyCarsActivity.this,SearchCarActivity.class));
            });
        }

        @Override
        public void updateView(int position) {

        }
    }
}
