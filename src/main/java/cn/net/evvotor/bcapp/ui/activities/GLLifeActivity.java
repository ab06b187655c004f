/*
 * Shows a two-column grid of life-service entries loaded page by page from the web API. These
 * overrides supply SampleListActivity with a page loader, a cell layout, a holder and a grid
 * layout manager. ItemHolder fills each cell with an image and title. Tapping a card with a detail
 * URL opens WebActivity with the entry's fields as extras.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResGLLife;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GLLifeActivity extends SampleListActivity<ResGLLife> {
    @Override
    public void initData() {
        super.initData();
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) listView.getLayoutParams();
        // The cast assumes listView sits in a ConstraintLayout, and the null check only skips a
        // view without params.
        if(layoutParams!=null){
            // The margin is 4dp converted to pixels and truncated by the int cast. Density 3.0
            // gives 12 px and density 1.5 gives 6 px.
            int margin=(int)( getResources().getDisplayMetrics().density*4f);
            layoutParams.topMargin=margin;
            layoutParams.leftMargin=margin;
            layoutParams.rightMargin=margin;
            layoutParams.bottomMargin=margin;
            listView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected IFListView.IFItemHolder getHolder(View view, int viewType) {
        return new ItemHolder(view);
    }

    @Override
    protected ArrayList<ResGLLife> loadDataWork(int page) {
        // The list's page index is shifted by one for the request, so page 0 asks for page 1. The
        // leading 2, the page size and the login token are passed as they are.
        Result<ArrayList<ResGLLife>> result = WebAPI.getGLLife(2, page + 1,getPageSize(), getSetting().getToken());
        // Only code 200 returns data. Otherwise the message goes to next(ShowToast, ...) and null is
        // returned.
        if (result.code == 200) {
            return result.data;
        } else {
            next(ShowToast,result.message);
        }
        return null;
    }

    @Override
    protected int getHolderLayoutId(int viewType) {
        return R.layout.item_gl_life_list;
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManager(){
        // Two cells per row, laid out with the item_gl_life_list cell layout.
        return new GridLayoutManager(this,2);
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        ResGLLife itemData;
        ImageView img;
        TextView txvTitle;

        public ItemHolder(View root) {
            super(root);
            img = root.findViewById(R.id.img);
            txvTitle = root.findViewById(R.id.txvTitle);

            // The listener sits on the card view inside the cell. It navigates only when data is
            // bound and detailUrl is non-empty, and forwards tel, telTitle and clickTitle
            // unchanged as extras.
            root.findViewById(R.id.card).setOnClickListener(v -> {
                if (itemData != null&&!TextUtils.isEmpty(itemData.detailUrl)) {
                    startActivity(new Intent(GLLifeActivity.this, WebActivity.class)
                            .putExtra("tel",itemData.tel)
                            .putExtra("telTitle",itemData.telTitle)
                            .putExtra("clickTitle",itemData.clickTitle)
                            .putExtra("type", WebActivity.TYPE_ACTIVITY)
                            .putExtra("title", itemData.title)
                            .putExtra("url", itemData.detailUrl));
                }
            });
        }

        @Override
        public void updateView(int position) {
            // itemData is refreshed on every bind because holders are reused across positions, and
            // the click listener set in the constructor reads this field.
            itemData = getItemData(position);
            Glide.with(GLLifeActivity.this).load(itemData.imgUrl)
                    .into(img);
            txvTitle.setText(itemData.title);
        }
    }
}
