/*
 * Shows buildings in four tabs, each backed by its own paged list fragment that loads pages from
 * WebAPI.getBuildingList using a category number 1 to 4 and that tab's submitted search text.
 * Every tab keeps two strings: the live text typed into the shared search box (searchTextN) and
 * the text last submitted (searchTextNp), which is what the loaders send. The keyboard search
 * action copies live into submitted and reloads only when they differ, switching tabs puts that
 * tab's live text back into the box, and the clear button resets the submitted text to null and
 * reloads. Row holders read their items back from the fragment of the tab they were created for,
 * and open a detail web page on tap.
 */
package cn.net.evvotor.bcapp.ui.activities;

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
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

public class BuildingListActivity extends IFAsyncActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;
    @BindView(R.id.imgClear)
    ImageView imgClear;

    /**
     * Live search text per tab, numbered 1 to 4 for pager positions 0 to 3, written on every text
     * change while that tab is current.
     */
    String searchText1, searchText2, searchText3, searchText4;
    /**
     * Search text last submitted per tab; the loaders read these, so typing alone never changes a
     * query. Null means nothing has been submitted yet or the search was cleared.
     */
    String searchText1p, searchText2p, searchText3p, searchText4p;
    /**
     * One list fragment per tab, created in initData; the pager adapter and the row holders read
     * these fields directly, so they must be set before the adapter is attached.
     */
    SampleListFragment<ResBuildingItem> residential, office, shops, apartment;

    /**
     * Serves the four fragments in the same order as the category numbers their loaders pass to
     * the API.
     */
    private class TabPageAdapter extends FragmentPagerAdapter {
        public TabPageAdapter(FragmentManager fm) {
            // With this behavior only the visible tab's fragment is moved to the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // default has no return of its own and falls into case 0, so any out-of-range
                // position yields the residential fragment.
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
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                // Unlike getItem, an unknown position gets an empty title rather than the first
                // tab's.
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
    public void initData() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is stored under whichever tab is current when the change arrives.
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
                // The clear icon shows only for non-empty trimmed text; INVISIBLE keeps its layout
                // space, and onClearSearch ignores taps while it is hidden.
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
        // Only the search action is consumed by returning true; any other action returns false so
        // default handling still runs.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        // Reload only when the submitted text changes: searching "park" twice
                        // loads once. The first search on a tab always loads, because searchText1p
                        // starts null, even when the live text is null too.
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
                // The keyboard is hidden after every search action, whether or not a reload
                // happened.
                InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                }
                return true;
            }
            return false;
        });

        // The four creators differ only in category number, which submitted-text field they read,
        // and the tab index given to their holders.
        residential = SampleListFragment.newInstance(new SampleListFragment.IHolderCreator<ResBuildingItem>() {

            @Override
            public int getPageSize() {
                return 10;
            }

            @Override
            public int getViewType(int index) {
                return 0;
            }

            @Override
            public ArrayList<ResBuildingItem> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
                // The fragment's page index is zero-based and the API's is one-based, so page 0
                // requests page 1; searchText1p is read at load time, not when the creator is
                // built.
                Result<ArrayList<ResBuildingItem>> result = WebAPI.getBuildingList(page + 1, getPageSize(), 1, searchText1p);
                // Any code other than 200 returns null instead of a list; exceptions from the call
                // propagate as declared.
                if (result.code == 200) {
                    return result.data;
                }
                return null;
            }

            @Override
            public int getHolderLayoutId(int type) {
                return R.layout.item_build;
            }

            @Override
            public IFListView.IFItemHolder getHolder(View view, int type) {
                // Tab index 0 makes the holder read its items from residential.
                return new BuildItemHolder(view, 0);
            }
        });
        office = SampleListFragment.newInstance(new SampleListFragment.IHolderCreator<ResBuildingItem>() {

            @Override
            public int getPageSize() {
                return 10;
            }

            @Override
            public int getViewType(int index) {
                return 0;
            }

            @Override
            public ArrayList<ResBuildingItem> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
                // Category 2 with the office tab's submitted text.
                Result<ArrayList<ResBuildingItem>> result = WebAPI.getBuildingList(page + 1, getPageSize(), 2, searchText2p);
                if (result.code == 200) {
                    return result.data;
                }
                return null;
            }

            @Override
            public int getHolderLayoutId(int type) {
                return R.layout.item_build;
            }

            @Override
            public IFListView.IFItemHolder getHolder(View view, int type) {
                // Tab index 1 makes the holder read from office.
                return new BuildItemHolder(view, 1);
            }
        });
        shops = SampleListFragment.newInstance(new SampleListFragment.IHolderCreator<ResBuildingItem>() {

            @Override
            public int getPageSize() {
                return 10;
            }

            @Override
            public int getViewType(int index) {
                return 0;
            }

            @Override
            public ArrayList<ResBuildingItem> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
                // Category 3 with the shops tab's submitted text.
                Result<ArrayList<ResBuildingItem>> result = WebAPI.getBuildingList(page + 1, getPageSize(), 3, searchText3p);
                if (result.code == 200) {
                    return result.data;
                }
                return null;
            }

            @Override
            public int getHolderLayoutId(int type) {
                return R.layout.item_build;
            }

            @Override
            public IFListView.IFItemHolder getHolder(View view, int type) {
                // Tab index 2 makes the holder read from shops.
                return new BuildItemHolder(view, 2);
            }
        });
        apartment = SampleListFragment.newInstance(new SampleListFragment.IHolderCreator<ResBuildingItem>() {

            @Override
            public int getPageSize() {
                return 10;
            }

            @Override
            public int getViewType(int index) {
                return 0;
            }

            @Override
            public ArrayList<ResBuildingItem> loadDataWork(int page) throws IOException, RESTfulException, JsonSyntaxException {
                // Category 4 with the apartment tab's submitted text.
                Result<ArrayList<ResBuildingItem>> result = WebAPI.getBuildingList(page + 1, getPageSize(), 4, searchText4p);
                if (result.code == 200) {
                    return result.data;
                }
                return null;
            }

            @Override
            public int getHolderLayoutId(int type) {
                return R.layout.item_build;
            }

            @Override
            public IFListView.IFItemHolder getHolder(View view, int type) {
                // Tab index 3 makes the holder read from apartment.
                return new BuildItemHolder(view, 3);
            }
        });
        // Attached only after all four fragments exist, because getItem returns the fields as they
        // stand.
        viewPager.setAdapter(new TabPageAdapter(getSupportFragmentManager()));
        // The tabs are built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Puts the newly selected tab's own live text back into the shared box; a tab
                // never typed in has null, which shows as empty text.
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
     * One row class serves all four lists; tab chooses which fragment updateView reads from.
     */
    private class BuildItemHolder extends IFListView.IFItemHolder {
        private ImageView img;
        private TextView title, txvPosition, sellState, price;
        /**
         * Item from the last updateView call, used by the click listener.
         */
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
            view.setOnClickListener(v -> {
                if (data != null) {
                    // Reports the tap through WebAPI.addHotline with the item id, the value 1 and
                    // the user token, handed to doWork, before the detail screen opens.
                    doWork(() -> WebAPI.addHotline(data.Id, 1, getSetting().getToken()));
                }
                // The detail screen receives the item's id, title, phone, house type and detail
                // URL as extras.
                startActivity(new Intent(BuildingListActivity.this, WebActivity.class)
                        .putExtra("id", data.Id)
                        .putExtra("title", data.Title)
                        .putExtra("tel", data.tel)
                        .putExtra("type", WebActivity.TYPE_HOUSE)
                        .putExtra("url", data.DetailUrl));
            });
        }

        @Override
        public void updateView(int p) {
            // Items are looked up by position in the owning tab's fragment; an unknown tab sets
            // data to null and leaves the row's views as they were.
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
                Glide.with(BuildingListActivity.this)
                        .load(data.ImageUrl)
                        .into(img);
                title.setText(data.Title);
                txvPosition.setText(data.Address);
                // Labels are joined with a space after each, so ["A", "B"] gives "A B "; a null or
                // empty list clears the text so a reused row does not keep old labels.
                if (data.OpenType != null && data.OpenType.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.OpenType.size(); i++) {
                        sb.append(data.OpenType.get(i)).append(" ");
                    }
                    sellState.setText(sb.toString());
                } else {
                    sellState.setText("");
                }
                price.setText(data.Price);
            }
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_building_list;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.imgClear)
    public void onClearSearch(View view) {
        if (imgClear.getVisibility() == View.VISIBLE) {
            // Clearing the box fires the text watcher, which stores an empty string as the current
            // tab's live text.
            edtSearch.setText("");
            switch (viewPager.getCurrentItem()) {
                case 0:
                    // Setting the submitted text to null makes the next search action on this tab
                    // reload even with an empty box.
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
