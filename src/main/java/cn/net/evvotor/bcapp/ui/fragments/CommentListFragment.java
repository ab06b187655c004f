/*
 * Bottom-sheet dialog listing comments for the item given by id in pages of 20. initData embeds a
 * SampleListFragment in the listLayout container and hands it holderCreator, which supplies the
 * row layout, creates ItemHolder rows and loads each page from WebAPI.getComments. Rows read their
 * data back through listFragment.getItemData, so listFragment must be set in initData before any
 * row binds.
 */
package cn.net.evvotor.bcapp.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResComment;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.samples.SampleListFragment;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFDialogFragment;
import cn.net.evvotor.iframework.widgets.list.IFListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentListFragment extends IFDialogFragment {
    String id;
    SampleListFragment<ResComment> listFragment;
    /**
     * Created with the fragment, but id is read only when a page loads, so the value set in
     * newInstance is the one used.
     */
    SampleListFragment.IHolderCreator<ResComment> holderCreator = new SampleListFragment.IHolderCreator<ResComment>() {
        @Override
        public int getPageSize() {
            return 20;
        }

        @Override
        public int getViewType(int count) {
            // Every row uses one view type, so getHolderLayoutId and getHolder ignore their
            // argument.
            return 0;
        }

        @Override
        public int getHolderLayoutId(int viewType) {
            return R.layout.item_comment;
        }

        @Override
        public IFListView.IFItemHolder getHolder(View rootView, int viewType) {
            return new ItemHolder(rootView);
        }

        @Override
        public ArrayList<ResComment> loadDataWork(int pageIndex) throws IOException, RESTfulException {
            // The list counts pages from 0 and the API from 1, hence pageIndex + 1.
            Result result = WebAPI.getComments(id, pageIndex + 1, getPageSize());
            if (result.code == 200) {
                // A non-200 code returns null rather than an empty list; how that is handled is
                // left to SampleListFragment.
                return (ArrayList<ResComment>) result.data;
            }
            return null;
        }
    };

    public static CommentListFragment newInstance(String id) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    public void initData(HashMap<String, CacheData> cache) {
        super.initData(cache);
        // The child fragment manager is passed so the embedded list is placed under this dialog,
        // in the R.id.listLayout container.
        listFragment = SampleListFragment.newInstance(holderCreator, getChildFragmentManager(), R.id.listLayout, "listView");
    }

    @Override
    public ShowStyles getShowStyle() {
        return ShowStyles.Bottom;
    }

    private class ItemHolder extends IFListView.IFItemHolder {
        ImageView userIcon;
        TextView txvName;
        TextView txvContent;
        TextView txvTime;

        public ItemHolder(View view) {
            super(view);
            userIcon = view.findViewById(R.id.userIcon);
            txvName = view.findViewById(R.id.txvName);
            txvContent = view.findViewById(R.id.txvContent);
            txvTime = view.findViewById(R.id.txvTime);
        }

        @Override
        public void updateView(int i) {
            ResComment item = listFragment.getItemData(i);
            if (item != null) {
                // Every row shows the default avatar; only name, text and time come from the
                // comment data.
                userIcon.setImageResource(R.drawable.default_avatar);
                txvName.setText(item.UserName);
                txvContent.setText(item.Comments);
                txvTime.setText(item.CreateTime);
            }
        }


    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_comment_list;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        dismiss();
    }
}
