/*
 * Lists news articles page by page. loadDataWork fetches one page from the web API. Each row shows
 * an image, title, content and creation time formatted as yyyy-MM-dd HH:mm:ss. Tapping a row opens
 * GLNewsDetailActivity with the article's title, detail URL and id, which that screen uses to load
 * the page and its comments.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity;
import cn.net.evvotor.iframework.utils.TimeFormat;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GLNewsActivity extends SampleListActivity<ResMainPageInfo> {
    @Override
    protected IFListView.IFItemHolder getHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    @Override
    protected ArrayList<ResMainPageInfo> loadDataWork(int page) {
        // Pages are zero-based in the list and one-based in the request, so page 0 asks for page 1
        // with getPageSize() items.
        Result<ArrayList<ResMainPageInfo>> result = WebAPI.getNews(page + 1, getPageSize());
        // Only code 200 returns data. Other codes pass the message to next(ShowToast, ...) and return
        // null.
        if (result.code == 200) {
            return result.data;
        } else {
            next(ShowToast,result.message);
        }
        return null;
    }

    @Override
    protected int getHolderLayoutId(int viewType) {
        return R.layout.item_news;
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        ResMainPageInfo itemData;
        ImageView img;
        TextView title,content,time;

        public ItemHolder(View root) {
            super(root);
            img = root.findViewById(R.id.img);
            title = root.findViewById(R.id.txvTitle);
            content = root.findViewById(R.id.txvContent);
            time = root.findViewById(R.id.txvTime);

            // The whole row is clickable. itemData stays null until updateView has run, and a tap
            // before then is ignored.
            root.setOnClickListener(v -> {
                if (itemData != null) {
                    startActivity(new Intent(GLNewsActivity.this, GLNewsDetailActivity.class)
                            .putExtra("title", itemData.title)
                            .putExtra("url", itemData.detailUrl)
                            .putExtra("id", itemData.id));
                }
            });
        }

        @Override
        public void updateView(int position) {
            // Fields are read again on every bind, because a holder is reused for different
            // positions and the click handler reads itemData.
            itemData = getItemData(position);
            Glide.with(img).load(itemData.listUrl).into(img);
            title.setText(itemData.title);
            content.setText(itemData.content);
            time.setText(TimeFormat.getString("yyyy-MM-dd HH:mm:ss",itemData.createTime));
        }
    }
}
