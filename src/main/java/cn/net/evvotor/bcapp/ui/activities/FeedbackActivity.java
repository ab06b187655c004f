/*
 * Lets a signed-in user send a text comment to the server. onSubmit checks the input, opens a busy
 * dialog and runs the upload inside doWaitWork. The background block reports back through next
 * with the SubmitCompleted key. onUpdateView then closes the dialog, and leaves the screen only
 * when the server answered code 200.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.ui.fragments.BusyDialogFragment;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;

public class FeedbackActivity extends IFAsyncActivity {
	@BindView(R.id.edtComment) TextView edtComment;
	/**
	 * Message key that links the background submit to onUpdateView; it only has to differ from the
	 * other keys this activity handles.
	 */
	private final static int SubmitCompleted =748;
	
	@OnClick(R.id.back)
	public void onBack(View view){
		onBackPressed();
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void onUpdateView(ViewData vData) {
		super.onUpdateView(vData);
		//handling message
		switch (vData.getKey()) {
			case SubmitCompleted:
				// The dialog is looked up by this activity's hashCode, the same key used to open
				// it in onSubmit, so the matching instance is dismissed.
				BusyDialogFragment.newInstance(hashCode()).onlyDismiss();
				// False keeps the screen open with the typed text, so the user can try again.
				if(vData.getBool(false))
					onBackPressed();
				break;
		}
	}
	
	@OnClick(R.id.btnSubmit)
	public void onSubmit(View view) {
		final String comment=edtComment.getText().toString();
		// An empty comment is rejected before any dialog or network work starts.
		if(TextUtils.isEmpty(comment)){
			Toast.makeText(this, "请输入意见内容", Toast.LENGTH_SHORT).show();
			return;
		}
		BusyDialogFragment.newInstance(hashCode()).onlyOneOpen(getSupportFragmentManager());
		doWaitWork(SubmitCompleted, ()->{
			Result result= WebAPI.feedback(comment, getSetting().getToken());
			// message 1 shows a toast
			if(result.code==200)
				next(ShowToast,"提交成功");
			else
				next(ShowToast,"提交失败");
			// Posted after the toast message and carries true only for code 200, so the dialog
			// closes once the outcome is known.
			next(SubmitCompleted, result.code==200);
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_feedback;
	}

}
