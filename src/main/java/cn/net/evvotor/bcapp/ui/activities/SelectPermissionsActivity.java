/*
 * Shows a checklist of permissions received in the "data" intent extra and returns the edited
 * list. initData loads that list into dataSource and sets up a vertical RecyclerView. Its adapter
 * and holders all read and change that same list in place. Tapping a row flips that item's
 * permission flag and redraws only that row. Submit sends the whole list back with RESULT_OK, and
 * back just calls onBackPressed.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.res.ResUserPermission;
import cn.net.evvotor.iframework.ui.IFBaseActivity;

import java.util.ArrayList;

public class SelectPermissionsActivity extends IFBaseActivity {
    @BindView(R.id.listView)
    RecyclerView listView;
    ItemAdapter adapter;
    ArrayList<ResUserPermission> dataSource;

    @Override
    public void initData() {
        adapter = new ItemAdapter();
        // A missing extra gives null, which is replaced by an empty list so the adapter and submit
        // never see null. A non-ArrayList extra would make this cast throw ClassCastException.
        dataSource = (ArrayList<ResUserPermission>) getIntent().getSerializableExtra("data");
        if (dataSource == null){
            dataSource = new ArrayList<>();
        }
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 1 pixel of extra bottom offset, leaving a thin gap below each
                // row.
                outRect.bottom = 1;
            }
        });
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @OnClick(R.id.txvSubmit)
    public void onSubmit(View view){
        // dataSource is the same list the rows toggled, so the result carries every change made on
        // this screen.
        setResult(RESULT_OK, new Intent().putExtra("data", dataSource));
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_permissions;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder>{

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(SelectPermissionsActivity.this).inflate(R.layout.item_permissions, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.updateView(position);
        }

        @Override
        public int getItemCount() {
            // initData always assigns dataSource before the adapter is attached; this check only
            // guards calls made earlier.
            return dataSource == null ? 0 : dataSource.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder{
        ImageView imgSelect;
        TextView txvName;
        ResUserPermission data;
        /**
         * -1 marks a holder that has not been bound yet, and clicks on it are ignored until
         * updateView stores a real position.
         */
        int position = -1;
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            txvName = itemView.findViewById(R.id.txvName);
            // The listener is created once per holder, not once per bind. It reads the data and
            // position fields, which updateView refreshes each time the holder is reused for
            // another row.
            itemView.setOnClickListener(v -> {
                if (null != data && position >= 0) {
                    data.setPermission(!data.hasPermission());
                    // Only this row is rebound, so updateView redraws its icon from the flipped
                    // flag. For example, a row at position 2 with permission false becomes true
                    // and shows the selected drawable.
                    adapter.notifyItemChanged(position);
                }
            });
        }

        public void updateView(int position) {
            this.position = position;
            data = dataSource.get(position);
            txvName.setText(data.name);
            if (data.hasPermission()) {
                imgSelect.setImageResource(R.drawable.selected);
            } else {
                imgSelect.setImageResource(R.drawable.unselected);
            }
        }
    }

}
