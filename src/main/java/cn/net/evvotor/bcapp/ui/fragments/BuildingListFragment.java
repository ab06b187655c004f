/*
 * Shows building listings in four tabbed lists under one shared search box. Each tab owns two
 * strings: the text typed while it is current, and the text last submitted with the search key.
 * Each tab's BuildHolderCreator sends the submitted text as the keyword when its list loads a
 * page. Switching tabs puts that tab's typed text back into the box. A search action reloads the
 * current tab only when its text changed, and the clear button drops the filter. Rows read their
 * data back from their own tab's list fragment and open a detail page when tapped.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResBuildingItem;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.activities.WebActivity;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseFragment;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * BuildingListActivity's screen hosted as MainActivity's third tab: buildings in four tabs that
 * share one search box. It uses the activity's layout with the back button hidden.
 */
public class BuildingListFragment extends IFBaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @BindView(R.id.imgClear)
    ImageView imgClear;
    @BindView(R.id.back)
    View back;

    /**
     * These hold the text currently typed for each tab. The number N belongs to tab N-1.
     */
    String searchText1, searchText2, searchText3, searchText4;
    /**
     * These hold the text last submitted for each tab. This is what the loaders send.
     */
    String searchText1p, searchText2p, searchText3p, searchText4p;
    /**
     * These are created in initData before the adapter is set, because getItem returns these
     * fields directly.
     */
    SampleListFragment<ResBuildingItem> residential, office, shops, apartment;

    /**
     * Hands out the four list fragments made in initData rather than creating new ones; only the
     * current page is resumed.
     */
    private class TabPageAdapter extends FragmentPagerAdapter {
        public TabPageAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // default falls through to case 0, so any position outside 0..3 still gets the
                // residential list.
                default:
                case 0:
                    return residential;
                case 1:
                    return office;
                case 2:
                    return shops;
                case 3:
                    return apartment;
            }
        }

        @Override
        public int getCount() {
            // Must agree with the four fragments and the four cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                default:
                    return "";
                case 0:
                    return "住宅";
                case 1:
                    return "写字楼";
                case 2:
                    return "商铺";
                case 3:
                    return "公寓";
            }
        }
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        super.initData(cache);
        // A tab has nothing to go back to.
        back.setVisibility(View.GONE);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read again from the box and trimmed, then stored in the slot of
                // whichever tab is current.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        searchText1 = edtSearch.getText().toString().trim();
                        break;
                    case 1:
                        searchText2 = edtSearch.getText().toString().trim();
                        break;
                    case 2:
                        searchText3 = edtSearch.getText().toString().trim();
                        break;
                    case 3:
                        searchText4 = edtSearch.getText().toString().trim();
                        break;
                }
                // The clear button shows only for non-blank text. INVISIBLE keeps its space in the
                // layout, so the box does not change width.
                if (!TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search key is consumed; any other editor action returns false and gets the
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A tab reloads only when its submitted text changed.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        // A null submitted slot always reloads, so the first search on a tab loads
                        // even with an empty box. For example, with submitted "a" and typed "a"
                        // nothing happens. With typed "ab", submitted becomes "ab" and the tab
                        // reloads.
                        if (searchText1p == null || !searchText1p.equals(searchText1)) {
                            searchText1p = searchText1;
                            residential.triggerLoadDataWork();
                        }
                        break;
                    case 1:
                        if (searchText2p == null || !searchText2p.equals(searchText2)) {
                            searchText2p = searchText2;
                            office.triggerLoadDataWork();
                        }
                        break;
                    case 2:
                        if (searchText3p == null || !searchText3p.equals(searchText3)) {
                            searchText3p = searchText3;
                            shops.triggerLoadDataWork();
                        }
                        break;
                    case 3:
                        if (searchText4p == null || !searchText4p.equals(searchText4)) {
                            searchText4p = searchText4;
                            apartment.triggerLoadDataWork();
                        }
                        break;
                }
                // Hides the keyboard after a search; the null check covers a missing input
                // service.
                InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                return true;
            }
            return false;
        });

        // Each creator captures its tab index. The index picks both the keyword slot and the
        // request type.
        residential = SampleListFragment.newInstance(new BuildHolderCreator(0));
        office = SampleListFragment.newInstance(new BuildHolderCreator(1));
        shops = SampleListFragment.newInstance(new BuildHolderCreator(2));
        apartment = SampleListFragment.newInstance(new BuildHolderCreator(3));
        // The pages are fragments inside this fragment, so they go to the child fragment manager.
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager()));
        // Tab captions come from getPageTitle, in the adapter's page order.
        tabLayout.setupWithViewPager(viewPager);
        // On a tab switch, that tab's own typed text is put back into the shared box.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setText also runs the text watcher, so the clear button's visibility follows the
                // restored text.
                switch (position) {
                    case 0:
                        edtSearch.setText(searchText1);
                        break;
                    case 1:
                        edtSearch.setText(searchText2);
                        break;
                    case 2:
                        edtSearch.setText(searchText3);
                        break;
                    case 3:
                        edtSearch.setText(searchText4);
                        break;
                }
            }
        });
    }

    /**
     * Loader and row factory for one tab. The request type is tab + 1 (1..4).
     */
    private class BuildHolderCreator implements SampleListFragment.IHolderCreator<ResBuildingItem> {
        /**
         * 0..3, the same as the page position in TabPageAdapter.
         */
        private int tab;

        BuildHolderCreator(int tab) {
            this.tab = tab;
        }

        @Override
        public int getPageSize() {
            // Ten rows per page; the same value is sent as the request's page size.
            return 10;
        }

        @Override
        public int getViewType(int index) {
            // Every row has one view type, so getHolderLayoutId and getHolder can ignore type.
            return 0;
        }

        @Override
        public ArrayList<ResBuildingItem> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
            // The submitted text for this tab. It is null before any search and after a clear, and
            // is passed on unchanged.
            String keyword;
            switch (tab) {
                // As in getItem, an unknown tab falls back to the residential keyword.
                default:
                case 0:
                    keyword = searchText1p;
                    break;
                case 1:
                    keyword = searchText2p;
                    break;
                case 2:
                    keyword = searchText3p;
                    break;
                case 3:
                    keyword = searchText4p;
                    break;
            }
            // The list page is zero-based, the request one-based.
            Result<ArrayList<ResBuildingItem>> result = WebAPI.getBuildingList(page + 1, getPageSize(), tab + 1, keyword);
            if (result.code == 200) {
                return result.data;
            }
            // Any code other than 200 returns null instead of throwing.
            return null;
        }

        @Override
        public int getHolderLayoutId(int type) {
            return R.layout.item_build;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View view, int type) {
            // The holder gets the same tab index, so it reads rows from the matching list
            // fragment.
            return new BuildItemHolder(view, tab);
        }
    }

    /**
     * Row view for one building. The tab index fixes which fragment supplies its data.
     */
    private class BuildItemHolder extends IFListView.IFItemHolder {
        private ImageView img;
        private TextView title, txvPosition, sellState, price;
        private ResBuildingItem data;
        private int tab = 0;

        public BuildItemHolder(View view, int tab) {
            super(view);
            this.tab = tab;
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            txvPosition = view.findViewById(R.id.position);
            sellState = view.findViewById(R.id.sellState);
            price = view.findViewById(R.id.price);
            // An unbound row does nothing.
            view.setOnClickListener(v -> {
                if (data != null) {
                    // The hotline call is handed to doWork and its result is ignored; the detail
                    // page opens right away.
                    doWork(() -> WebAPI.addHotline(data.Id, 1, getSetting().getToken()));
                    // WebActivity gets the building's id, title, phone and detail URL, with
                    // TYPE_HOUSE as the page type.
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("id", data.Id)
                            .putExtra("title", data.Title)
                            .putExtra("tel", data.tel)
                            .putExtra("type", WebActivity.TYPE_HOUSE)
                            .putExtra("url", data.DetailUrl));
                }
            });
        }

        @Override
        public void updateView(int p) {
            // Rows are not given their item. Each one looks it up by position p in its own tab's
            // list fragment.
            switch (tab) {
                case 0:
                    data = residential.getItemData(p);
                    break;
                case 1:
                    data = office.getItemData(p);
                    break;
                case 2:
                    data = shops.getItemData(p);
                    break;
                case 3:
                    data = apartment.getItemData(p);
                    break;
                default:
                    data = null;
                    break;
            }
            if (data != null) {
                Glide.with(BuildingListFragment.this)
                        .load(data.ImageUrl)
                        .into(img);
                title.setText(data.Title);
                txvPosition.setText(data.Address);
                // Sale states are joined with a trailing space.
                if (data.OpenType != null && data.OpenType.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.OpenType.size(); i++) {
                        sb.append(data.OpenType.get(i)).append(" ");
                    }
                    sellState.setText(sb.toString());
                } else {
                    sellState.setText("");
                }
                // The price text is shown exactly as received.
                price.setText(data.Price);
            }
        }
    }

    @Override
    public int getContentViewId() {
        // Reuses the activity's layout, which is why initData hides the back button.
        return R.layout.activity_building_list;
    }

    @OnClick(R.id.imgClear)
    public void onClearSearch(View view) {
        // Acts only while the button is showing, that is, while the box holds non-blank text.
        if (imgClear.getVisibility() == View.VISIBLE) {
            // Clearing the box empties the tab's typed slot; a null submitted slot forces an
            // unfiltered reload.
            edtSearch.setText("");
            // The current tab reloads even when its submitted text was already null.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    searchText1p = null;
                    residential.triggerLoadDataWork();
                    break;
                case 1:
                    searchText2p = null;
                    office.triggerLoadDataWork();
                    break;
                case 2:
                    searchText3p = null;
                    shops.triggerLoadDataWork();
                    break;
                case 3:
                    searchText4p = null;
                    apartment.triggerLoadDataWork();
                    break;
            }
        }
    }
}
