/*
 * Collects a repair report: a description, a site picked from a server-supplied list, a building,
 * an event type, a contact name and phone, and up to three photos. initData fetches the site and
 * event lists through doWork, and each picked photo starts its own upload. Results come back to
 * onUpdateView under the int key passed to next; that method fills the lists, moves an image's
 * progress bar, stores its remote path, or ends a submit. onSubmit validates the form and gathers
 * the paths of finished uploads from imageMap. It then sends one request, keeping the button
 * disabled and a progress dialog shown until the AddRepair result arrives.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.req.ReqRepair;
import cn.net.evvotor.bcapp.contract.res.ResInitFeedback;
import cn.net.evvotor.bcapp.contract.res.ResInitFeedbackItem;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.bcapp.ui.fragments.PictureSelectFragment;
import cn.net.evvotor.iframework.ui.CacheData;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.widgets.FlowGroupView;
import cn.net.evvotor.iframework.widgets.UploadImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class RepairActivity extends IFAsyncActivity {

    /**
     * Keys that tie each next(...) call to its branch in onUpdateView; each value is used by
     * exactly one branch.
     */
    private static final int LoadParam = 116;
    private static final int AddRepair = 295;
    private static final int UploadImageProgress = 461;
    private static final int UploadImageSuccess = 594;

    @BindView(R.id.txvPageTitle)
    TextView txvPageTitle;
    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtTel)
    EditText edtTel;
    @BindView(R.id.txvAddress)
    TextView txvAddress;
    @BindView(R.id.txvEvent)
    TextView txvEvent;
    @BindView(R.id.edtBuild)
    EditText edtBuild;
    @BindView(R.id.panelImage)
    FlowGroupView panelImage;
    @BindView(R.id.addImage)
    View addImage;

    /**
     * Sites and event types from the LoadParam result; until that result arrives they are null,
     * and the pickers only show a toast.
     */
    ArrayList<ResInitFeedbackItem> builds;
    ArrayList<ResInitFeedbackItem> events;
    /**
     * The current picks; onSubmit refuses to send while either one is null.
     */
    ResInitFeedbackItem selectedBuild;
    ResInitFeedbackItem selectedEvent;
    /**
     * Keyed by local file path, so the same file can't be added twice; each value is that photo's
     * tile in panelImage, and the progress and success results find their tile through this map.
     */
    HashMap<String, View> imageMap;
    /**
     * Created anew by each submit and dismissed in the AddRepair branch of onUpdateView.
     */
    ProgressDialog pd;

    @Override
    public int getContentViewId() {
        return R.layout.activity_repair;
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    protected String[] connectCache() {
        // Subscribes to the logged-in user so onCacheToView can prefill the contact fields.
        return new String[]{LoginUser.Key};
    }

    @Override
    public void initData() {
        txvPageTitle.setText(getIntent().getStringExtra("title"));
        imageMap = new HashMap<>();

        // Menu item ids are the list indexes, so getItemId maps straight back: picking the third
        // entry gives id 2 and selects builds.get(2).
        txvAddress.setOnClickListener(v -> {
            if (builds != null && builds.size() > 0) {
                PopupMenu popupMenu = new PopupMenu(RepairActivity.this, v, Gravity.BOTTOM);
                for (int i = 0; i < builds.size(); i++) {
                    popupMenu.getMenu().add(0, i, i, builds.get(i).name);
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    selectedBuild = builds.get(item.getItemId());
                    txvAddress.setText(selectedBuild.name);
                    return true;
                });
                popupMenu.show();
            } else {
                Toast.makeText(RepairActivity.this, "暂无报修地点", Toast.LENGTH_SHORT).show();
            }
        });

        // Same index-as-id scheme as the site picker, over events.
        txvEvent.setOnClickListener(v -> {
            if (events != null && events.size() > 0) {
                PopupMenu popupMenu = new PopupMenu(RepairActivity.this, v, Gravity.BOTTOM);
                for (int i = 0; i < events.size(); i++) {
                    popupMenu.getMenu().add(0, i, i, events.get(i).name);
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    selectedEvent = events.get(item.getItemId());
                    txvEvent.setText(selectedEvent.name);
                    return true;
                });
                popupMenu.show();
            } else {
                Toast.makeText(RepairActivity.this, "暂无事件类型", Toast.LENGTH_SHORT).show();
            }
        });

        // Fetched once per initData; a non-200 code sends nothing, so builds and events stay null
        // and the pickers keep showing their empty-list toast.
        doWork(() -> {
            Result result = WebAPI.getRepairParam(getSetting().getToken());
            if (result.code == 200) {
                next(LoadParam, result.data);
            }
        });
    }

    @Override
    public void onCacheToView(String key, CacheData cacheData) {
        super.onCacheToView(key, cacheData);
        if (LoginUser.Key.equals(key)) {
            // A null user leaves the fields as they are.
            LoginUser user = cacheData.get(LoginUser.class);
            if (user != null) {
                edtName.setText(user.getRealName(""));
                edtTel.setText(user.getUserName(""));
            }
        }
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        super.onUpdateView(viewData);
        if (viewData.getKey() == LoadParam) {
            // A null payload leaves the previous lists in place.
            ResInitFeedback feedback = viewData.getObj(null);
            if (feedback != null) {
                builds = feedback.projectlist;
                events = feedback.eventlist;
            }
        } else if (viewData.getKey() == AddRepair) {
            // The dialog closes and the button comes back either way, so a failed submit can be retried.
            pd.dismiss();
            findViewById(R.id.btnSubmit).setEnabled(true);
            // True only when the server answered 200, so a failed submit keeps the form open for
            // editing.
            if (viewData.getBool(false)) {
                onBackPressed();
            }
        } else if (viewData.getKey() == UploadImageProgress) {
            // Payload is {localPath, percent}; a path no longer in imageMap, because its tile was
            // deleted mid-upload, is ignored.
            Object[] objs = viewData.getObj(null);
            if (objs != null && objs.length == 2 && imageMap.containsKey(objs[0])) {
                View itemView = imageMap.get(objs[0]);
                UploadImageView uploadImageView = itemView.findViewById(R.id.img);
                if (uploadImageView != null) {
                    uploadImageView.setUploadProcess((Integer) objs[1]);
                }
            }
        } else if (viewData.getKey() == UploadImageSuccess) {
            // Payload is {localPath, remotePath}; the tag set here is what onSubmit later
            // collects.
            String[] ex = viewData.getObj(null);
            if (ex != null && ex.length == 2 && imageMap.containsKey(ex[0])) {
                View item = imageMap.get(ex[0]);
                item.setTag(ex[1]);
            }
        }
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit(View view) {
        // Checks run in form order and stop at the first failure, showing its toast and sending
        // nothing.
        if (TextUtils.isEmpty(edtContent.getText().toString())) {
            Toast.makeText(this, "反馈的内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (selectedBuild == null) {
            Toast.makeText(this, "请选择报修地点", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edtBuild.getText().toString())) {
            Toast.makeText(this, "楼栋不能为空", Toast.LENGTH_SHORT).show();
        } else if (selectedEvent == null) {
            Toast.makeText(this, "事件类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edtName.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edtTel.getText().toString())) {
            Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
        } else {
            ReqRepair repair = new ReqRepair();
            repair.content = edtContent.getText().toString();
            repair.projectId = selectedBuild.id;
            repair.eventName = selectedEvent.name;
            repair.eventCode = selectedEvent.id;
            repair.buildingName = edtBuild.getText().toString();
            // This screen has no room field, so the room is always sent empty.
            repair.room = "";
            repair.contact = edtName.getText().toString();
            repair.phoneNr = edtTel.getText().toString();

            // only images whose upload finished carry their remote path as tag
            repair.images = new ArrayList<>();
            // Photos still uploading, or whose upload failed, have a null tag and are left out;
            // HashMap iteration order means the paths need not follow the on-screen order.
            for (View item : imageMap.values()) {
                if (item.getTag() != null) {
                    repair.images.add((String) item.getTag());
                }
            }

            // Disabled before the request so a second tap cannot send a duplicate; the AddRepair
            // branch re-enables it.
            view.setEnabled(false);
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("正在提交...");
            pd.show();
            doWaitWork(AddRepair, () -> {
                Result result = WebAPI.addRepair(repair, getSetting().getToken());
                // The toast shows the server message on failure and a success text otherwise; the
                // boolean sent after it decides whether the screen closes.
                if (result.code != 200) {
                    next(ShowToast, result.message);
                } else {
                    next(ShowToast, "报修成功");
                }
                next(AddRepair, result.code == 200);
            });
        }
    }

    @OnClick(R.id.addImage)
    public void onSelectImage(View view) {
        // Runs once per picked image with its local path and orientation, both of which are passed
        // on to the upload.
        PictureSelectFragment selectFragment = PictureSelectFragment.newInstance(hashCode() + 1, (localPath, orientation) -> {
            if (imageMap.containsKey(localPath)) {
                Toast.makeText(RepairActivity.this, "已存在相同的图片", Toast.LENGTH_SHORT).show();
                return;
            }

            View itemView = View.inflate(RepairActivity.this, R.layout.item_grid_image, null);
            imageMap.put(localPath, itemView);
            // A null tag marks the upload as unfinished.
            itemView.setTag(null);
            UploadImageView uploadImageView = itemView.findViewById(R.id.img);
            // Deleting a tile drops its map entry and always shows the add tile again, since the
            // count is then below the limit.
            itemView.findViewById(R.id.imgDel).setOnClickListener(v -> {
                imageMap.remove(localPath);
                panelImage.removeView(itemView);
                addImage.setVisibility(View.VISIBLE);
            });
            Glide.with(RepairActivity.this).load(localPath).into(uploadImageView);
            // insert before the add-image tile, which stays last
            panelImage.addView(itemView, panelImage.getChildCount() - 1);

            // at most three photos besides the add tile
            if (panelImage.getChildCount() > 3) {
                // For example, adding the third photo makes four children, so the add tile hides;
                // deleting any photo brings it back.
                addImage.setVisibility(View.GONE);
            }

            // The local path is the key for every result of this upload, linking progress and
            // success back to the tile.
            doWork(() -> {
                Result<String> result = WebAPI.uploadImageToOSS(
                        RepairActivity.this, "property/", localPath, getSetting().getToken(), orientation,
                        (request, currentSize, totalSize) -> {
                            // Guards against division by zero; for example, 512 of 2048 bytes
                            // gives (512 * 100.0) / 2048 = 25.
                            if (totalSize > 0) {
                                int process = (int) ((currentSize * 100d) / totalSize);
                                next(UploadImageProgress, new Object[]{localPath, process});
                            }
                        });
                // On failure no success result is sent, so the tile keeps a null tag and is
                // skipped at submit.
                if (result.code == 200) {
                    next(UploadImageSuccess, new String[]{localPath, result.data});
                }
            });
        });
        selectFragment.onlyOneOpen(getSupportFragmentManager());
    }
}
