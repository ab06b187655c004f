/*
 * Shows a dialog that lists door groups, each of which can expand to show its doors with an open
 * button that sends a remote-open request. onCacheToView stores the door groups from cached door
 * data in dataSource. ItemAdapter takes its row count from dataSource, and ItemHolder.updateView
 * builds each row from it. All holders share the currentExpend field, which records the one
 * expanded group; any click that changes it rebinds the whole list. Opening a door runs
 * WebAPI.openDoor inside doWaitWork and reports the outcome through next.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResDoorItem;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.DoorsData;
import cn.net.evvotor.bcapp.ui.activities.DoorsActivity;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFBaseActivity;
import cn.net.evvotor.iframework.ui.IFDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RemoteOpenFragment extends IFDialogFragment {
    /**
     * This message code goes to doWaitWork and is also the code of the last next call inside that
     * work, which carries whether the response code was 200.
     */
    private static final int RemoteOpenCompleted = 626;
    @BindView(R.id.listView)
    RecyclerView listView;
    ItemAdapter adapter;
    /**
     * Holds the groups from the latest DoorsData. It stays null until onCacheToView stores a list,
     * and until then getItemCount reports 0.
     */
    ArrayList<ResDoors> dataSource;

    @BindView(R.id.txvEmpty)
    TextView txvEmpty;

    @OnClick(R.id.back)
    public void onBack(View view) {
        dismiss();
    }

    @OnClick(R.id.setting)
    public void onSetting(View view) {
        startActivity(new Intent(getContext(), DoorsActivity.class));
    }

    @Override
    public void initData(HashMap<String, CacheData> cacheDataHashMap) {
        super.initData(cacheDataHashMap);
        // The adapter is created here, so onCacheToView skips its refresh while adapter is still
        // null. The check below then sets the empty label from whatever list was already stored.
        adapter = new ItemAdapter();
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);

        // The empty label shows for both a null and an empty list, and INVISIBLE keeps its layout
        // space when hidden.
        if (dataSource != null && dataSource.size() > 0)
            txvEmpty.setVisibility(View.INVISIBLE);
        else
            txvEmpty.setVisibility(View.VISIBLE);
    }

    // Id of the door group whose child list is currently expanded
    String currentExpend;

    /**
     * One group row: a title, an arrow that shows expanded state by its rotation, and a container
     * that gets one inflated child view per door while expanded.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        ResDoors itemData;
        TextView txvParentName;
        ImageView imgArrow;
        LinearLayout childLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            txvParentName = itemView.findViewById(R.id.txvName);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            childLayout = itemView.findViewById(R.id.childLayout);

            // A click toggles expansion. A different group replaces currentExpend and the same
            // group clears it, so at most one group is open. Example: with A open, clicking B sets
            // currentExpend to B's Id, and the rebind collapses A and expands B; clicking B again
            // sets it to null and all rows collapse. Groups with a null Id ignore clicks.
            itemView.setOnClickListener(v -> {
                if (itemData != null && itemData.Id != null) {
                    if (!itemData.Id.equals(currentExpend))
                        currentExpend = itemData.Id;
                    else
                        currentExpend = null;
                    // The whole list must refresh because the row that was expanded before has to
                    // rebind to collapse.
                    adapter.notifyDataSetChanged();
                }
            });
        }

        public void updateView(int position) {
            // itemData is kept so the click listener knows which group this reused holder shows
            // right now.
            itemData = dataSource != null ? dataSource.get(position) : null;
            if (itemData != null) {
                if (currentExpend != null && currentExpend.equals(itemData.Id)) {
                    // Holders are reused across rows and rebinds, so old child views are cleared
                    // before the doors are inflated again; without this each rebind would append
                    // duplicates.
                    childLayout.removeAllViews();
                    for (ResDoorItem item : itemData.child) {
                        if (item != null) {
                            View childView = View.inflate(getContext(), R.layout.item_door_item, null);
                            ((TextView) childView.findViewById(R.id.txvName)).setText(item.name);
                            Button button = childView.findViewById(R.id.btnOpen);
                            // Every door's button is made visible; only its look, enabled state
                            // and listeners depend on remote-open permission.
                            button.setVisibility(View.VISIBLE);
                            if (item.getRemoteEnable()) {
                                button.setBackgroundResource(R.drawable.corner3_bg_pink_border_pink);
                                button.setEnabled(true);
                                button.setOnClickListener(v -> {
                                    // If doWaitWork returns false, the request is not sent and
                                    // only the short toast appears. Inside the work, next(ShowToast, ...)
                                    // carries either the success text or the server's message.
                                    if (!doWaitWork(RemoteOpenCompleted, () -> {
                                        // Runs inside the work given to doWaitWork and uses the
                                        // token from the fragment settings.
                                        Result result = WebAPI.openDoor(item.Id, getSetting().getToken());
                                        if (result.code == 200) {
                                            next(IFBaseActivity.ShowToast, "开门成功");
                                        } else {
                                            next(IFBaseActivity.ShowToast, result.message);
                                        }
                                        // Reports completion under RemoteOpenCompleted, with true
                                        // only for code 200.
                                        next(RemoteOpenCompleted, result.code == 200);
                                    })) {
                                        Toast.makeText(getContext(), "请稍后...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // A tap anywhere on the door row sends the same request as the
                                // button and shows the same busy toast.
                                childView.setOnClickListener(v -> {
                                    if (!doWaitWork(RemoteOpenCompleted, () -> {
                                        Result result = WebAPI.openDoor(item.Id, getSetting().getToken());
                                        if (result.code == 200) {
                                            next(IFBaseActivity.ShowToast, "开门成功");
                                        } else {
                                            next(IFBaseActivity.ShowToast, result.message);
                                        }
                                        next(RemoteOpenCompleted, result.code == 200);
                                    })) {
                                        Toast.makeText(getContext(), "请稍后...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // A door without remote permission gets a gray disabled button and
                                // no listeners, so neither the button nor the row opens anything.
                                button.setBackgroundResource(R.drawable.corner3_bg_gray_border_gray);
                                button.setEnabled(false);
                            }
                            childLayout.addView(childView);
                        }
                    }
                    childLayout.setVisibility(View.VISIBLE);
                    // A rotation of 180 marks an expanded group and 0 a collapsed one.
                    imgArrow.setRotation(180);
                } else {
                    // Collapsing only hides the container; its old child views stay until the next
                    // expansion clears them.
                    childLayout.setVisibility(View.GONE);
                    imgArrow.setRotation(0);
                }
                txvParentName.setText(itemData.name);

            }
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_door, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int i) {
            itemHolder.updateView(i);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataSource == null ? 0 : dataSource.size();
        }
    }

    @Override
    public void onCacheToView(String key, CacheData data) {
        // Only the DoorsData key is handled; other cache keys are ignored.
        if (DoorsData.Key.equals(key)) {
            DoorsData doorsData = data.get(DoorsData.class);
            if (doorsData != null) {
                // Only the shortcut doors from DoorsData are listed.
                dataSource = doorsData.getShortcutDoors();
                // While the adapter does not exist yet, the list is only stored and initData
                // applies it later.
                if (dataSource != null && adapter != null) {
                    adapter.notifyDataSetChanged();

                    if (dataSource.size() > 0)
                        txvEmpty.setVisibility(View.INVISIBLE);
                    else
                        txvEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_remote_open;
    }
}
