/*
 * Shows the user's point total. initData fetches the count with the stored token inside doWork and
 * writes it into the UserPoints cache, using "-" when the response code is not 200. Since the
 * screen is connected to UserPoints.Key, onCacheToView copies the value into myScore. Tapping
 * lookScore opens MyPointsActivity.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResUserPoint;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.UserPoints;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;

public class SignActivity extends IFAsyncActivity {

    @BindView(R.id.lookScore)
    TextView lookScore;
    @BindView(R.id.myScore)
    TextView myScore;

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void initData() {
        doWork(() -> {
            UserPoints userPoints = new UserPoints();
            Result<ResUserPoint> result = WebAPI.getUserPoint(getSetting().getToken());
            if (result.code == 200) {
                // On success the count becomes a decimal string; for example, 42 is shown as "42".
                userPoints.setPoints(String.valueOf(result.data.getCount()));
            } else {
                userPoints.setPoints("-");
            }
            dispatchCache(userPoints);
        });

        // lookScore's click listener is set here in code, while the back button is wired through
        // the binding.
        lookScore.setOnClickListener((view)->{
            startActivity(new Intent(SignActivity.this, MyPointsActivity.class));
        });
    }

    @Override
    protected String[] connectCache() {
        return new String[]{UserPoints.Key};
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        if (UserPoints.Key.equals(key)) {
            UserPoints userPoints = cacheData.get(UserPoints.class);
            // A missing cache entry and a missing points value both display "-".
            if (null == userPoints) {
                myScore.setText("-");
            } else {
                myScore.setText(userPoints.getPoints("-"));
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_sign;
    }
}
