/*
 * Shows a company's departments and members in one list, where tapping a department expands its
 * members inline just below it. The member list is fetched with WebAPI.getCompanyMember inside
 * doWork, and the outcome is posted with next() and handled in onUpdateView, which stores the
 * company and reports success or failure to the adapter. The fields company and expIndex are
 * shared by getCount, getViewType, the item decoration and both holders, whose position arithmetic
 * must all agree on one layout. That layout runs: departments up to the expanded one, its members,
 * the remaining departments, then the company's own members. A load starts in initData and again
 * on every onResume, and the search and edit screens are opened for a result with request code 1.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResCompany;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResCompanyMember;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

public class CompanyMemberActivity extends IFAsyncActivity {
    /**
     * Message keys for onUpdateView. They must stay distinct from ShowToast, which onLoadData uses for
     * the server message.
     */
    private static final int LoadDataFailed = 0x2b9;
    private static final int LoadDataSuccess = 0x2ba;

    @BindView(R.id.listView)
    IFListView listView;
    ItemAdapter adapter;
    ResCompany company;
    /**
     * Index of the department whose members are shown inline, or -1 when none is expanded;
     * DepartmentHolder clicks set and clear it.
     */
    int expIndex = -1;
    ResMyCompany myCompany;

    @Override
    public int getContentViewId() {
        return R.layout.activity_company_member;
    }

    @Override
    public void initData() {
        // The company passed in by the caller; its id selects which members to fetch, and it is
        // forwarded to the search and edit screens.
        myCompany = (ResMyCompany) getIntent().getSerializableExtra("data");
        adapter = new ItemAdapter(this);
        listView.setAdapter(adapter);
        listView.setItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Gaps: 5dp above each department except the first row, 5dp above the first
                // company member (position departmentCount plus the expanded count), and 1dp
                // everywhere else.
                int viewType = adapter.getViewType(recyclerView.getChildLayoutPosition(view));
                if (viewType == 0) {
                    if (recyclerView.getChildLayoutPosition(view) != 0) {
                        rect.top = (int) (5f * getResources().getDisplayMetrics().density);
                    }
                } else if (viewType == 1 && recyclerView.getChildLayoutPosition(view) == company.getDepartmentCount() + company.getDepMemberCount(expIndex)) {
                    rect.top = (int) (5f * getResources().getDisplayMetrics().density);
                } else {
                    rect.top = (int) (1f * getResources().getDisplayMetrics().density);
                }
            }
        });
        adapter.startLoad();
    }

    @OnClick({ R.id.back })
    public void onBack(View sender) {
        onBackPressed();
    }

    @OnClick({ R.id.imgSearch })
    public void onSearch(View sender) {
        startActivityForResult(
                new Intent(this, SearchCompanyMemberActivity.class)
                        .putExtra("data", company)
                        .putExtra("company", myCompany)
                , 1);
    }

    @Override
    public void onUpdateView(ViewData data) {
        if (data.getKey() == LoadDataSuccess) {
            // A null payload keeps the previously loaded company instead of replacing it.
            ResCompany company = data.getObj(null);
            if (company != null) this.company = company;
            adapter.loadSuccess(0, false);
        } else if (data.getKey() == LoadDataFailed) {
            // onLoadData posts 0 as the value for this key.
            adapter.loadFailed(data.getInt(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back to the front, such as after the search or edit
        // screen closes; the adapter is null until initData has run.
        if (adapter != null) {
            adapter.startLoad();
        }
    }

    private class ItemAdapter extends IFListView.IFListViewAdapter {
        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // No rows are shown until a company has been loaded.
            return (company == null)
                    ? 0
                    : (company.getDepartmentCount() + company.getMemberCount()
                            + company.getDepMemberCount(expIndex));
        }

        // 0: department, 1: company member, 2: member of the expanded department
        @Override
        public int getViewType(int position) {
            // Example: 3 departments, expIndex 1 with 2 members, 4 company members. Positions 0
            // and 1 are departments, 2 and 3 pass the first test (2 and 3 are at most 1+2) and are
            // type 2, 4 fails both tests (not at most 3, not at least 3+2) and is department 2,
            // and 5 through 8 are type 1.
            if (expIndex >= 0) {
                if (position > expIndex && (position <= (expIndex + company.getDepMemberCount(expIndex))
                        || position >= (company.getDepartmentCount() + company.getDepMemberCount(expIndex)))) {
                    if (position > expIndex && (position <= (expIndex + company.getDepMemberCount(expIndex)))) {
                        return 2;
                    }
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // When nothing is expanded, all departments come first and the company members
                // follow.
                return (position < company.getDepartmentCount()) ? 0 : 1;
            }
        }

        @Override
        public IFListView.IFItemHolder getItemHolder(ViewGroup parent, int viewType) {
            // Only type 2 rows are built with the tab marker shown, which sets them apart as
            // members of the expanded department.
            return (viewType == 0) ? new DepartmentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_department, parent, false))
                    : new MemberHolder(LayoutInflater.from(mContext).inflate(R.layout.item_company_member, parent, false)
                    , (viewType == 2));
        }

        @Override
        public void onLoadData(int page) {

            // The page argument plays no part; the whole company is fetched in one request on a
            // background job, and code 200 counts as success.
            doWork(() -> {
                Result result = WebAPI.getCompanyMember(myCompany.getId(), getSetting().getToken());
                if (result.code == 200) {
                    next(LoadDataSuccess, result.data);
                } else {
                    // The server message is posted under ShowToast before the failure is reported.
                    next(ShowToast, result.message);
                    next(LoadDataFailed, 0);
                }
            });
        }
    }

    private class DepartmentHolder extends IFListView.IFItemHolder {
        ResCompanyDepartment department;
        int index = -1;
        TextView txvName;
        TextView txvCount;
        ImageView imgArrow;

        public DepartmentHolder(View itemView) {
            super(itemView);
            txvName = itemView.findViewById(R.id.txvName);
            txvCount = itemView.findViewById(R.id.txvCount);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            // Tapping the expanded department collapses it; tapping any other makes it the only
            // expanded one. A full refresh is needed because every position after it shifts.
            itemView.findViewById(R.id.itemView).setOnClickListener(v -> {
                if (department != null) {
                    if (expIndex >= 0 && expIndex == index) {
                        expIndex = -1;
                        adapter.notifyDataSetChanged();
                    } else {
                        expIndex = index;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void updateView(int index) {
            // Positions up to expIndex map straight to department indexes; positions after the
            // expanded members skip that block, so in the example position 4 maps to department
            // 4-2=2.
            if (expIndex >= 0) {
                if (index <= expIndex) {
                    department = company.getDep(index);
                } else if (index > (expIndex + company.getDepMemberCount(expIndex))) {
                    department = company.getDep(index - company.getDepMemberCount(expIndex));
                }
            } else {
                department = company.getDep(index);
            }
            if (department != null) {
                // The index comes from the department's Id rather than the list position, so the
                // click handler compares real department indexes with expIndex.
                this.index = company.getDepIndex(department.Id);
                txvName.setText(department.name);
                txvCount.setText(String.format("%d人", department.getMemberCount()));
                // The arrow is flipped only on the expanded department.
                if (this.index == expIndex && expIndex >= 0) {
                    imgArrow.setRotation(180);
                } else {
                    imgArrow.setRotation(0);
                }
            }
        }
    }

    private class MemberHolder extends IFListView.IFItemHolder {
        View viewTab;
        TextView txvName;
        TextView btnEdit;
        ResCompanyMember member;
        boolean tab = false;

        public MemberHolder(View itemView, boolean tab) {
            super(itemView);
            this.tab = tab;
            viewTab = itemView.findViewById(R.id.viewTab);
            // Visibility is fixed here once, which holds up because holders are created per view
            // type and type 2 always gets the tab.
            if (!tab) {
                viewTab.setVisibility(View.GONE);
            } else {
                viewTab.setVisibility(View.VISIBLE);
            }
            txvName = itemView.findViewById(R.id.txvName);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(v -> {
                if (member != null && company != null) {
                    // The member's department is found by userId and sent to the edit screen along
                    // with the member and the company.
                    ResCompanyDepartment department = company.getMemberDepartment(member.userId);
                    startActivityForResult(
                            new Intent(CompanyMemberActivity.this, EditCompanyMemberActivity.class)
                                    .putExtra("data", member).putExtra("company", myCompany).putExtra("department", department)
                            , 1);
                }
            });
        }

        @Override
        public void updateView(int index) {
            if (expIndex >= 0) {
                // Inside the expanded block the offset past the department row gives the member
                // index (position 3 gives 3-1-1=1); past it, the departments and expanded members
                // are subtracted (position 5 gives 5-3-2=0).
                if (index <= (expIndex + company.getDepMemberCount(expIndex))) {
                    member = company.getDep(expIndex).getMember(index - expIndex - 1);
                } else {
                    member = company.members.get(index - company.getDepartmentCount() - company.getDepMemberCount(expIndex));
                }
            } else {
                member = company.members.get(index - company.getDepartmentCount());
            }
            if (member != null) {
                txvName.setText(member.realName);
            }
        }
    }
}
