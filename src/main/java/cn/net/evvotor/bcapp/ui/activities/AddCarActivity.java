/*
 * Adds a vehicle by number plate. The plate input's action button reads the plate and rejects an
 * empty one with a toast; otherwise it opens a busy dialog and submits the plate with the stored
 * token. The result comes back under AddCarCompleted, which closes the dialog. On success the
 * screen is left; on failure the server message is toasted and the user stays.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.widgets.NumberPlateInput;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

public class AddCarActivity extends IFAsyncActivity {

    private static final int AddCarCompleted = 378;
    @BindView(R.id.plateInput)
    NumberPlateInput plateInput;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_car;
    }

    @Override
    public void initData() {
        this.plateInput.setOpClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String plate = plateInput.getNumberPlate();
                if (TextUtils.isEmpty(plate)) {
                    Toast.makeText(AddCarActivity.this, "请输入完整的车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    BusyDialogFragment.newInstance(AddCarActivity.this.hashCode()).onlyOneOpen(getSupportFragmentManager());
                    doWaitWork(AddCarCompleted, () -> {
                        // The token is read without a login check, unlike the detail screen.
                        Result result = WebAPI.addCar(plate, getSetting().getToken());
                        if (result.code != 200) {
                            next(ShowToast, result.message);
                        }
                        next(AddCarCompleted, result.code == 200);
                    });
                }
            }
        });
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        if (data.getKey() == AddCarCompleted) {
            // Dismisses the dialog keyed by this activity's hash code, the same one opened before
            // the request.
            BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
            if (data.getBool(false)) {
                this.onBackPressed();
            }
        }
    }

    @OnClick(R.id.back)
    public void onBack(View v) {
        this.onBackPressed();
    }

}
