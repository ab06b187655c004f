/*
 * Shows property adverts in a two-column grid and opens the tapped one. initData disables refresh
 * and paging, fetches adverts through doWork and passes them in an AdvertData to onUpdateView
 * under LOAD_DATA. onUpdateView stores the property adverts in resBanners, which the adapter and
 * holders read directly.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.AdvertData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PropertyActivity extends IFAsyncActivity {


    /**
     * Message key for the advert result, taken from this instance's hash code plus one, so a hash
     * of 1000 gives 1001; the same value is passed to next and compared in onUpdateView.
     */
    public int LOAD_DATA = hashCode() + 1;
    @OnClick(R.id.back)
    public void onBack(View view)
    {
        onBackPressed();
    }
    @BindView(R.id.listView)
    IFListView listView;
    @Override
    public int getContentViewId() {
        return R.layout.activity_property;
    }
    private ArrayList<ResBanner> resBanners;
    @Override
    public void initData()
    {
        listView.setEnableLoadMore(false);
        listView.setEnableRefresh(false);
        doWork(()->{
            Result<ArrayList<ResBanner>> result=WebAPI.getAdvert();
            // Any response code other than 200 sends nothing, so the grid stays empty.
            if(result.code==200)
            {
                AdvertData advertData=new AdvertData();
                advertData.setAds(result.data);
                next(LOAD_DATA,advertData);
            }
        });
    }
    private IFListView.IFListViewAdapter adapter;
    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        if(viewData.getKey()==LOAD_DATA)
        {
            AdvertData advertData=viewData.get(null);
            if(advertData!=null)
            {
                resBanners=advertData.getPropertyAd();
                // The adapter is built on the first result and attached with a two-column
                // GridLayoutManager; later results only swap resBanners and notify, since getCount
                // and updateView read that field each time.
                if(adapter==null)
                {
                    adapter=new ListAdapter(this);
                    listView.setAdapter(adapter,new GridLayoutManager(this,2));
                }
                else
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    public class ListAdapter extends IFListView.IFListViewAdapter
    {


        public ListAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getCount() {
            // Zero until the first advert result has set resBanners.
            return resBanners==null?0:resBanners.size();
        }
        @Override
        public void onLoadData(int position) {

        }

        @Override
        public IFListView.IFItemHolder getItemHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(PropertyActivity.this).inflate(R.layout.layout_preporty_item,parent,false);
            return new ItemHolder(view);
        }
    }
    public class ItemHolder extends IFListView.IFItemHolder
    {
        public ItemHolder(View itemView)
        {
            super(itemView);
            img=itemView.findViewById(R.id.img);
            title=itemView.findViewById(R.id.title);
            // The listener reads resBanner when clicked, not when built, so a recycled holder
            // opens whichever banner updateView bound last. A url beginning with https goes to
            // WebActivity, while an empty url or one without an http prefix goes to
            // startMiniProgram.
            itemView.setOnClickListener(v -> {
                if(resBanner!=null){
                    if(!TextUtils.isEmpty(resBanner.url)&&resBanner.url.startsWith("http")){
                        startActivity(new Intent(PropertyActivity.this, WebActivity.class)
                                .putExtra("url", resBanner.url).putExtra("title",resBanner.title));
                    }else{
                        WebAPI.startMiniProgram(PropertyActivity.this, resBanner.id,resBanner.url);
                    }
                }
            });
        }
        private ImageView img;
        private TextView title;
        private ResBanner resBanner;
        @Override
        public void updateView(int position) {
            // resBanner is assigned before the null check, so a null entry also turns the click
            // handler into a no-op for this holder.
            resBanner=resBanners.get(position);
            if(resBanner!=null)
            {
                Glide.with(img).load(resBanner.imageUrl).into(img);
                title.setText(resBanner.title);
            }
        }
    }
}
