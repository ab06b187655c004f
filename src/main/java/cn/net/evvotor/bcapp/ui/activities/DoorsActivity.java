/*
 * Shows a two-tab screen: a list of door groups whose rows expand into individual doors, and a
 * paged list of the user's authorizations. Both lists are SampleListFragment instances fed by
 * holder creators whose loadDataWork methods call WebAPI. The door result also travels as
 * DoorsData through next, onUpdateView and dispatchCache, and onCacheToView then seeds the
 * fragment and the shortcut ids. Expansion state lives in expandIndex, which the view-type,
 * item-count and holder methods all read to place child rows directly below the expanded parent.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResDoorItem;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.res.ResMyAuth;
import cn.net.evvotor.bcapp.contract.res.ResMyAuthList;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DoorsActivity extends IFAsyncActivity {
    /**
     * Message keys passed to next: UpdateDoorsData carries fresh door data to onUpdateView, and
     * OpenDoorCompleted names the wait work of a remote door opening and carries its success as a
     * boolean.
     */
    private static final int UpdateDoorsData = 44;
    private static final int OpenDoorCompleted = 397;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * List position of the expanded parent row, or -1 when none is open; rows above it are never
     * shifted, so it is also that parent's data index.
     */
    int expandIndex = -1;
    SampleListFragment<ResDoors> doorsFragment;
    SampleListFragment<ResMyAuth> authFragment;
    /**
     * Ids of doors marked as shortcuts; filled from the cache and edited in place by the shortcut
     * buttons, which create it if it is still null.
     */
    ArrayList<String> shortcutIds;

    @Override
    public void initData() {
        doorsFragment = SampleListFragment.newInstance(new ExpandHolderCreatorImpl());
        authFragment = SampleListFragment.newInstance(R.layout.item_my_auth_header, authHolderCreator);
        // A divider of one density-independent pixel, so density 2.0 gives a 2-pixel divider.
        authFragment.setDividerHeight((int) getResources().getDisplayMetrics().density);
        viewPager.setAdapter(new TabPageAdapter(getSupportFragmentManager()));
        // Tab titles come from TabPageAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_doors;
    }

    @Override
    public void onUpdateView(ViewData data) {
        super.onUpdateView(data);
        // Reached after loadDataWork posts a successful door result, which is republished through
        // dispatchCache under the key named in connectCache.
        if (data.getKey() == UpdateDoorsData) {
            DoorsData cache = data.get(null);
            if (cache != null)
                dispatchCache(cache);

        }
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        if (DoorsData.Key.equals(key)) {
            DoorsData doorsData = data.get(DoorsData.class);
            if (doorsData != null) {
                ArrayList<ResDoors> doors = doorsData.getDoors();
                shortcutIds = doorsData.getShortcut();
                // A null door list leaves the current rows untouched while the shortcut ids are
                // still taken.
                if (doors != null) {
                    doorsFragment.initDataSource(doors);
                }
            }
        }
    }

    @Override
    protected String[] connectCache() {
        // The single cache key this screen listens to.
        return new String[]{DoorsData.Key};
    }


    /**
     * Row of the authorization tab; updateView refreshes itemData, so the click listener, set
     * once, acts on the row currently shown.
     */
    private class MyAuthItemHolder extends IFListView.IFItemHolder {
        TextView txvDoorCard;
        TextView txvName;
        TextView txvTime;

        ResMyAuth itemData;

        public MyAuthItemHolder(View itemView) {
            super(itemView);
            txvDoorCard = itemView.findViewById(R.id.txvDoorCard);
            txvName = itemView.findViewById(R.id.txvName);
            txvTime = itemView.findViewById(R.id.txvTime);

            itemView.setOnClickListener(v -> {
                if (itemData != null) {
                    // Long-term authorizations only show a toast; the others open
                    // CodeShareActivity with the end time, id, address and a validity text limited
                    // to ten uses.
                    if (itemData.isLongAuth()) {
                        Toast.makeText(DoorsActivity.this, "长期授权", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(DoorsActivity.this, CodeShareActivity.class)
                                .putExtra("endTime", itemData.getTimeStep())
                                .putExtra("uid", itemData.id)
                                .putExtra("name", itemData.address)
                                .putExtra("time", "有效期:" + itemData.getStartTime() + " 至 " + itemData.getEndTime() + "[限10次]")
                        );
                    }
                }
            });
        }

        @Override
        public void updateView(int position) {
            itemData = authFragment.getItemData(position);
            if (itemData != null) {
                txvDoorCard.setText(itemData.address);
                txvName.setText(itemData.realName);
                txvTime.setText(String.format("有效期至:%s", itemData.getEndTime()));
            }
        }
    }

    /**
     * Child row for one door under the expanded parent, with a shortcut toggle and a remote-open
     * button.
     */
    private class DoorSubItemHolder extends IFListView.IFItemHolder {
        TextView txvName;
        Button btnSet;
        Button btnOpen;

        ResDoorItem data;

        public DoorSubItemHolder(View itemView) {
            super(itemView);
            txvName = itemView.findViewById(R.id.txvName);
            btnSet = itemView.findViewById(R.id.btnSet);
            btnOpen = itemView.findViewById(R.id.btnOpen);

            btnSet.setVisibility(View.VISIBLE);
            btnOpen.setVisibility(View.VISIBLE);

            // Toggles the door id in shortcutIds and swaps the button between its cancel and
            // shortcut look, then publishes the whole list.
            btnSet.setOnClickListener(v -> {
                if (data == null) return;
                if (shortcutIds == null) {
                    shortcutIds = new ArrayList<>();
                }
                if (!shortcutIds.contains(data.Id)) {
                    shortcutIds.add(data.Id);
                    btnSet.setBackgroundResource(R.drawable.corner3_bg_gray_border_gray);
                    btnSet.setText("取消");
                } else {
                    shortcutIds.remove(data.Id);
                    btnSet.setBackgroundResource(R.drawable.corner3_bg_blue_border_blue);
                    btnSet.setText("快捷");
                }

                // Carries only the shortcut list.
                DoorsData shortcutData = new DoorsData();
                shortcutData.setShortcut(shortcutIds);
                dispatchCache(shortcutData);
            });

            btnOpen.setOnClickListener(v -> {
                if (data == null) return;
                // Doors without remote enable do nothing here; updateView also disables the button
                // for them.
                if (data.getRemoteEnable()) {
                    // Copied so the background task keeps the id of the clicked door even if the
                    // holder is rebound to another row meanwhile.
                    String doorId = data.Id;
                    if (!doWaitWork(OpenDoorCompleted, () -> {
                        Result result = WebAPI.openDoor(doorId, getSetting().getToken());
                        // Status 200 gives a success toast and any other status shows the server
                        // message; OpenDoorCompleted then reports true or false.
                        if (result.code == 200) {
                            next(ShowToast, "开门成功");
                        } else {
                            next(ShowToast, result.message);
                        }
                        next(OpenDoorCompleted, result.code == 200);
                    })) {
                        Toast.makeText(DoorsActivity.this, "请稍后...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void updateView(int position) {
            // Child rows find their parent through expandIndex, and the first child sits at
            // position expandIndex + 1: with expandIndex 2, position 3 is child 0 and position 5
            // is child 2.
            ResDoors parentItem = doorsFragment.getItemData(expandIndex);
            if (parentItem != null) {
                data = parentItem.getChildItem(position - expandIndex - 1);
                if (data != null) {
                    txvName.setText(data.name);

                    // Both buttons are restyled on every bind because the holder may show a
                    // different door after a rebind.
                    if (shortcutIds != null && shortcutIds.contains(data.Id)) {
                        btnSet.setBackgroundResource(R.drawable.corner3_bg_gray_border_gray);
                        btnSet.setText("取消");
                    } else {
                        btnSet.setBackgroundResource(R.drawable.corner3_bg_blue_border_blue);
                        btnSet.setText("快捷");
                    }
                    if (data.getRemoteEnable()) {
                        btnOpen.setBackgroundResource(R.drawable.corner3_bg_pink_border_pink);
                        btnOpen.setEnabled(true);
                    } else {
                        btnOpen.setBackgroundResource(R.drawable.corner3_bg_gray_border_gray);
                        btnOpen.setEnabled(false);
                    }


                }
            }
        }
    }

    /**
     * Parent row for a door group; tapping it opens that group, or closes it if it is already
     * open, then refreshes the list through triggerItemUpdateView.
     */
    private class DoorItemHolder extends IFListView.IFItemHolder {
        TextView txvParentName;
        ImageView imgArrow;
        LinearLayout childLayout;

        ResDoors itemData;
        int index;

        public DoorItemHolder(View itemView) {
            super(itemView);
            txvParentName = itemView.findViewById(R.id.txvName);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            childLayout = itemView.findViewById(R.id.childLayout);

            itemView.setOnClickListener(v -> {
                if (itemData != null) {
                    if (index == expandIndex) {
                        expandIndex = -1;
                    } else {
                        expandIndex = index;
                    }
                    doorsFragment.triggerItemUpdateView();
                }
            });
        }

        @Override
        public void updateView(int position) {
            // The fragment's item data and expandIndex are keyed by data index, not list position.
            this.index = getIndex(position);
            itemData = doorsFragment.getItemData(index);
            if (itemData == null) {
                return;
            }

            // Only the expanded parent matches: parents above it have smaller positions, and
            // parents below it come after its children.
            if (position == expandIndex) {
                imgArrow.setRotation(180);
            } else {
                imgArrow.setRotation(0);
            }

            txvParentName.setText(itemData.name);
        }

        // Maps a list position to a data index, skipping the rows of the expanded children
        private int getIndex(int position) {
            // With expandIndex 2 and three children at positions 3 to 5, position 6 maps to index
            // 3; positions up to expandIndex are returned unchanged.
            if (expandIndex != -1 && position > expandIndex) {
                return position - doorsFragment.getItemChildCount(expandIndex);
            }
            return position;
        }
    }

    /**
     * Describes the door tab to SampleListFragment: the extra rows equal the expanded group's
     * child count, view type 0 is a parent row and type 1 a child row.
     */
    private class ExpandHolderCreatorImpl extends SampleListFragment.ExpandHolderCreator<ResDoors> {
        @Override
        protected int getExpandItemCount() {
            return expandIndex == -1 ? 0 : doorsFragment.getItemChildCount(expandIndex);
        }

        @Override
        public IFListView.IFItemHolder getHolder(View convertView, int viewType) {
            return viewType == 0 ? new DoorItemHolder(convertView) : new DoorSubItemHolder(convertView);
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return viewType == 0 ? R.layout.item_door : R.layout.item_door_item;
        }

        @Override
        public int getViewType(int position) {
            // Child rows occupy positions expandIndex + 1 through expandIndex + childCount, so
            // expandIndex 2 with three children makes positions 3, 4 and 5 type 1.
            if (expandIndex != -1 && position > expandIndex && position <= (expandIndex + doorsFragment.getItemChildCount(expandIndex))) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getPageSize() {
            return 0;
        }

        @Override
        public ArrayList<ResDoors> loadDataWork(int index) {
            // The index argument is unused, since the whole door list comes in one request. On
            // success the list is returned to the fragment and also posted as UpdateDoorsData; any
            // other code returns null.
            Result<ArrayList<ResDoors>> result = WebAPI.getDoors(getSetting().getToken());
            if (result.code == 200) {
                DoorsData data = new DoorsData();
                data.setDoors(result.data);
                next(UpdateDoorsData, data);
                return result.data;
            }
            return null;
        }
    }

    /**
     * Single-type creator for the authorization tab, loading 20 items per page.
     */
    SampleListFragment.IHolderCreator<ResMyAuth> authHolderCreator = new SampleListFragment.IHolderCreator<ResMyAuth>() {

        @Override
        public IFListView.IFItemHolder getHolder(View convertView, int viewType) {
            return new MyAuthItemHolder(convertView);
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_my_auth;
        }

        @Override
        public int getPageSize() {
            return 20;
        }

        @Override
        public ArrayList<ResMyAuth> loadDataWork(int currentPage) {
            // The request uses currentPage + 1, so currentPage 0 is sent as page 1 with size 20; a
            // non-200 code returns null.
            Result<ResMyAuthList> result = WebAPI.getMyAuth(currentPage + 1, getPageSize(), getSetting().getToken());
            if (result.code == 200) {
                return result.data.list;
            }
            return null;
        }
    };

    private class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm) {
            // Only the fragment of the visible tab is moved to the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initData; any position past 1 falls back to the
            // authorization list.
            switch (position) {
                case 0:
                    return doorsFragment;
                case 1:
                    return authFragment;
                default:
                    return authFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab 0 is titled "My doors" and every other tab "My authorizations".
            if (position == 0) {
                return "我的门禁";
            }
            return "我的授权";
        }
    }
}
