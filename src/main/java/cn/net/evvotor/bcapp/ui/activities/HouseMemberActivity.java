/*
 * Lists the members of one house, passed in through the intent extra "data", and lets the current
 * user delete members or grant and revoke manager rights. loadDataWork fetches the whole list and
 * sets isHost and hostIsManager from the current user's own entry. ItemHolder.updateView reads
 * those flags together with currentId to decide which row is expanded and which action buttons it
 * shows. Tapping a row toggles its expansion through currentId and prePosition. Each action shows
 * a busy dialog, calls the web API inside doWaitWork and reports under SendCompleted; onUpdateView
 * then closes the dialog and, on success, reloads the list.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResHouseMember;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.bcapp.ui.fragments.RemindFragment;
import cn.net.evvotor.bcapp.ui.samples.SampleListActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.util.ArrayList;

public class HouseMemberActivity extends SampleListActivity<ResHouseMember> {

    /**
     * Set from the current user's own member entry on every successful load. Both stay false when
     * no entry matches, which hides all arrows and action buttons.
     */
    private boolean hostIsManager = false;
    private boolean isHost = false;
    /**
     * Id of the one expanded row, or null when no row is expanded. Each row compares it with
     * isEqualId.
     */
    private String currentId;

    /**
     * Adapter position of the expanded row, kept so that row can be redrawn collapsed when another
     * row expands. -1 means no row is expanded.
     */
    private int prePosition = -1;

    @Override
    public void initData() {
        // Set before super.initData(), because loading calls house.getId() in loadDataWork.
        house = (ResMyHouse) getIntent().getSerializableExtra("data");
        super.initData();
        // One density-independent pixel converted to pixels and truncated: density 3.0 gives 3,
        // and density 1.5 gives 1.
        int size = (int)(1.0f * getResources().getDisplayMetrics().density);
        setDividerHeight(size);
    }

    ResMyHouse house;

    @Override
    protected IFListView.IFItemHolder getHolder(View convertView, int viewType) {
        return new ItemHolder(convertView);
    }

    @Override
    protected ArrayList<ResHouseMember> loadDataWork(int pageIndex) {
        // pageIndex is not used; the whole member list comes back in one request.
        Result<ArrayList<ResHouseMember>> result = WebAPI.getHouseMember(house.getId(), getSetting().getToken());
        if (result.code == 200) {
            // Reset before the scan so flags from an earlier load do not survive if the current
            // user is no longer in the list.
            hostIsManager = false;
            isHost = false;
            for (ResHouseMember resHouseMember : result.data) {
                if (resHouseMember != null && resHouseMember.isEqualUser(getSetting().getUserId())) {
                    isHost = resHouseMember.isHost();
                    hostIsManager = resHouseMember.getIsManager();
                }
            }
            return result.data;
        }
        // Any code other than 200 yields null rather than an empty list.
        return null;
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        TextView txvName, txvTitle;
        TextView txvDel, txvSetAdmin, txvCancelAdmin;
        ImageView imgArrow;

        ResHouseMember member;

        int position;

        public ItemHolder(View convertView) {
            super(convertView);
            txvName = convertView.findViewById(R.id.txvName);
            txvTitle = convertView.findViewById(R.id.txvTitle);
            txvDel = convertView.findViewById(R.id.txvDel);
            txvSetAdmin = convertView.findViewById(R.id.txvSetAdmin);
            imgArrow = convertView.findViewById(R.id.imgArrow);
            txvCancelAdmin = convertView.findViewById(R.id.txvCancelAdmin);
            // Tapping a collapsed row records its id, redraws it and the previously expanded row,
            // and remembers its position; tapping the expanded row again clears the selection.
            // Example: tapping row 2 and then row 5 leaves currentId on row 5, redraws rows 5 and
            // 2, and sets prePosition to 5. Tapping row 5 again sets currentId to null, redraws
            // row 5 and sets prePosition to -1.
            convertView.findViewById(R.id.viewBg).setOnClickListener(v -> {
                if (member != null && !member.isEqualId(currentId)) {
                    currentId = member.id;
                    triggerItemUpdateView(position);
                    if (prePosition >= 0) {
                        triggerItemUpdateView(prePosition);
                    }
                    prePosition = position;
                } else if (member != null && member.isEqualId(currentId)) {
                    currentId = null;
                    triggerItemUpdateView(position);
                    prePosition = -1;
                }
            });
            // Asks for confirmation first. The id is copied so the background call uses the member
            // shown when the dialog opened, even if the holder is rebound meanwhile.
            txvDel.setOnClickListener(v -> {
                if (member != null && !TextUtils.isEmpty(member.id)) {
                    final String id = member.id;
                    // hashCode() + 1 keeps this dialog's id apart from the busy dialog, which uses
                    // hashCode().
                    RemindFragment.newInstance(HouseMemberActivity.this.hashCode() + 1,
                            R.string.remind_cancel, R.string.remind_ok, R.string.remind_del_company_member, new RemindFragment.IRemindResult() {

                                @Override
                                public void onOK() {
                                    BusyDialogFragment.newInstance(HouseMemberActivity.this.hashCode()).onlyOneOpen(getSupportFragmentManager());
                                    // Reports under SendCompleted. onUpdateView then closes the
                                    // busy dialog and reloads only if the call succeeded.
                                    doWaitWork(SendCompleted, () -> {
                                        Result<Void> result = WebAPI.delHouseMember(id, getSetting().getToken());
                                        if (result.code != 200) {
                                            next(ShowToast, TextUtils.isEmpty(result.message) ? "删除失败" : result.message);
                                        } else {
                                            next(ShowToast, "删除成功");
                                        }
                                        next(SendCompleted, result.code == 200);
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).onlyOneOpen(getSupportFragmentManager());

                }
            });
            // Same flow as delete but with no confirmation step. The boolean passed to
            // houseManager chooses grant (true) or revoke (false).
            txvSetAdmin.setOnClickListener(v -> {
                final String id = member.id;
                BusyDialogFragment.newInstance(HouseMemberActivity.this.hashCode()).onlyOneOpen(getSupportFragmentManager());
                doWaitWork(SendCompleted, () -> {
                    Result<Void> result = WebAPI.houseManager(id, true, getSetting().getToken());
                    if (result.code != 200) {
                        next(ShowToast, TextUtils.isEmpty(result.message) ? "设置失败" : result.message);
                    } else {
                        next(ShowToast, "设置成功");
                    }
                    next(SendCompleted, result.code == 200);
                });
            });
            txvCancelAdmin.setOnClickListener(v -> {
                final String id = member.id;
                BusyDialogFragment.newInstance(HouseMemberActivity.this.hashCode()).onlyOneOpen(getSupportFragmentManager());
                doWaitWork(SendCompleted, () -> {
                    Result<Void> result = WebAPI.houseManager(id, false, getSetting().getToken());
                    if (result.code != 200) {
                        next(ShowToast, TextUtils.isEmpty(result.message) ? "取消失败" : result.message);
                    } else {
                        next(ShowToast, "取消成功");
                    }
                    next(SendCompleted, result.code == 200);
                });
            });
        }

        @Override
        public void updateView(int position) {
            this.position = position;
            // The holder's fields are refreshed on every bind, so the click listeners act on the
            // row currently displayed.
            member = getItemData(position);
            if (member == null) {
                return;
            }
            //不是管理员不显示下拉 //是主管理员显示所有人下拉 //不是主管理员显示非副管理员下的下拉
            imgArrow.setVisibility((hostIsManager && !member.getIsManager() && !member.isHost()) ||
                    (isHost && !member.getIsManager()) ||
                    (isHost && member.getIsManager()&& member.memberType != null &&  member.memberType != 0) ? View.VISIBLE : View.GONE);

            // Action buttons appear only on the expanded row and never on the current user's own
            // row. Delete needs the viewer to be a manager and the member not to be the host.
            // Setting a manager needs the viewer to be the host. Revoking also needs a memberType
            // that is neither null nor 0.
            if (member.isEqualId(currentId) && !member.isEqualUser(getSetting().getUserId())) {
                txvDel.setVisibility(hostIsManager && !member.isHost() ? View.VISIBLE : View.GONE);
                txvSetAdmin.setVisibility(isHost && !member.getIsManager() ? View.VISIBLE : View.GONE);
                txvCancelAdmin.setVisibility(isHost && member.getIsManager() && member.memberType != null && member.memberType != 0 ? View.VISIBLE : View.GONE);
                // A 180-degree arrow marks the row as expanded; 0 degrees restores the collapsed
                // look.
                imgArrow.setRotation(180);
            } else {
                txvDel.setVisibility(View.GONE);
                txvSetAdmin.setVisibility(View.GONE);
                txvCancelAdmin.setVisibility(View.GONE);
                imgArrow.setRotation(0);
            }

            txvName.setText(member.realName);
            txvTitle.setText(member.getTitle());
        }
    }

    /**
     * One result key shared by delete, set-manager and cancel-manager. The value posted is whether
     * the server returned 200.
     */
    private static final int SendCompleted = 994;

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        if (viewData.getKey() == SendCompleted) {
            // Uses the same hashCode() id as the open calls in the holder, so this closes that
            // busy dialog.
            BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
            if (viewData.getBool(false)) {
                // Reloading runs loadDataWork again, which also recomputes isHost and
                // hostIsManager after a role change.
                triggerLoadDataWork();
            }
        }
    }

    @Override
    protected int getHolderLayoutId(int viewType) {
        return R.layout.item_house_member;
    }

    @Override
    protected int getPageSize() {
        return 0;
    }


}
