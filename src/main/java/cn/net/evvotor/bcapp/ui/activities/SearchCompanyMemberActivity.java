/*
 * Searches one company's members by name as the user types and lets them open one for editing.
 * initData reads the company tree and the user's company from the intent extras. Each text change
 * rebuilds searchResult from scratch, and ItemAdapter displays it. Tapping a row's edit button
 * looks up that member's department, opens EditCompanyMemberActivity with the member, company and
 * department, and finishes this screen.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.res.ResCompany;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResCompanyMember;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import java.util.ArrayList;

public class SearchCompanyMemberActivity extends IFBaseActivity {

    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imgDel)
    ImageView imgDel;
    @BindView(R.id.listView)
    RecyclerView listView;

    ItemAdapter adapter;

    /**
     * company supplies the departments and members that are searched; myCompany is only passed on
     * to the edit screen.
     */
    ResCompany company;
    ResMyCompany myCompany;
    /**
     * Filled by the text watcher and read by the adapter and its holders.
     */
    ArrayList<ResCompanyMember> searchResult;

    @Override
    public int getContentViewId() {
        return R.layout.activity_search_company_member;
    }

    @OnClick(R.id.txvCancel)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.imgDel)
    public void onDelText(View view) {
        // Clearing the text fires the watcher, which empties the results and hides this button.
        edtSearch.setText("");
    }

    @Override
    public boolean LightStatusBar() {
        return true;
    }

    @Override
    public void initData() {
        company = (ResCompany) getIntent().getSerializableExtra("data");
        myCompany = (ResMyCompany) getIntent().getSerializableExtra("company");
        searchResult = new ArrayList<>();
        adapter = new ItemAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so input made only of spaces counts
                // as empty.
                String text = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    imgDel.setVisibility(View.INVISIBLE);
                    searchResult.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    imgDel.setVisibility(View.VISIBLE);
                    // Rebuilt on every change; for example, typing "li" after "l" scans all
                    // members again instead of filtering the previous hits.
                    searchResult.clear();
                    // match by real name or its pinyin, in departments first, then direct members
                    if (company != null && company.departments != null) {
                        for (ResCompanyDepartment department : company.departments) {
                            if (department != null && department.members != null) {
                                for (ResCompanyMember member : department.members) {
                                    // A plain case-sensitive substring test against realName or
                                    // getRealNamePY; a member who appears both in a department and
                                    // in company.members is added once for each list.
                                    if (member.realName.contains(text) || member.getRealNamePY().contains(text)) {
                                        searchResult.add(member);
                                    }
                                }
                            }
                        }
                    }
                    if (company != null && company.members != null) {
                        for (ResCompanyMember member : company.members) {
                            if (member.realName.contains(text) || member.getRealNamePY().contains(text)) {
                                searchResult.add(member);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(SearchCompanyMemberActivity.this).inflate(R.layout.item_company_member, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.updateView(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when searchResult is null.
            return searchResult == null ? 0 : searchResult.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        TextView btnEdit;
        TextView txvName;
        View viewTab;
        /**
         * Set by updateView on each bind, so the edit button acts on whichever member the recycled
         * row currently shows.
         */
        ResCompanyMember member;

        public ItemHolder(View itemView) {
            super(itemView);
            viewTab = itemView.findViewById(R.id.viewTab);
            // The tab view is hidden on every search row.
            viewTab.setVisibility(View.GONE);
            txvName = itemView.findViewById(R.id.txvName);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(v -> {
                // The department comes from company by the member's userId and is passed as an
                // extra along with the member and myCompany.
                ResCompanyDepartment department = company.getMemberDepartment(member.userId);
                startActivity(new Intent(SearchCompanyMemberActivity.this, EditCompanyMemberActivity.class)
                        .putExtra("data", member)
                        .putExtra("company", myCompany)
                        .putExtra("department", department)
                );
                // Finishing here means leaving the edit screen does not return to this search.
                finish();
            });
        }

        public void updateView(int pos) {
            member = searchResult.get(pos);
            txvName.setText(member.realName);
        }
    }
}
