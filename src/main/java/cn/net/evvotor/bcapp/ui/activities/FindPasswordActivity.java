/*
 * Resets a forgotten password with an SMS code in two steps on one screen, then signs the user in.
 * In step one the user enters a phone number and asks for a code through onGetVCode; onNext checks
 * both fields and shows step two. In step two, onSubmit checks the new password and runs the reset
 * and the login in the background. Background blocks report through next with the int keys below,
 * and onUpdateView applies each result to the screen. timerCount is shared by the SendCode
 * handler, which starts the countdown, and the repeating job from initData, which counts it down.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.ResSendSMS;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.bcapp.contract.view.LoginUser;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

public class FindPasswordActivity extends IFAsyncActivity {
	@BindView(R.id.txvUserName) EditText txvUserName;
	@BindView(R.id.txvGetVCode) TextView txvGetVCode;	
	@BindView(R.id.txvPassword) EditText txvPassword;
	@BindView(R.id.txvConfirmPassword) EditText txvConfirmPassword;
	@BindView(R.id.txvVerificationCode) EditText txvVerificationCode;
	@BindView(R.id.txvPageTitle) TextView txvPageTitle;	
	@BindView(R.id.step1) View step1;
	@BindView(R.id.step2) View step2;
	@BindView(R.id.imgShow) ImageView imgShow;
	@BindView(R.id.imgDel) ImageView imgDel;
	@BindView(R.id.imgConfirmShow)ImageView imgConfirmShow;
	/**
	 * Message keys passed to next and matched in onUpdateView; each must differ from the others
	 * and from ShowToast.
	 */
	private final static int OpenDialog =209, CloseDialog =664, ResetSuccess =665
							, SendTimerCount =805, SendCode =460;
    /**
     * Seconds left before another code may be requested; -1 or 0 means no countdown is running.
     */
    int timerCount= -1;
    /**
     * Created when OpenDialog arrives and cancelled on CloseDialog; null until the first dialog is
     * shown.
     */
    ProgressDialog pd;
	
	@Override
	public void initData() {
		// The clear icon (imgDel) is visible only while the phone field has text; the two watchers
		// below do the same for each show-password icon.
		txvUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(txvUserName.getText().toString().length()>0)
					imgDel.setVisibility(View.VISIBLE);
				else
					imgDel.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		txvPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(txvPassword.getText().toString().length()>0)
					imgShow.setVisibility(View.VISIBLE);
				else
					imgShow.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		txvConfirmPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(txvConfirmPassword.getText().toString().length()>0)
					imgConfirmShow.setVisibility(View.VISIBLE);
				else
					imgConfirmShow.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		// Turning off long-click and text selection removes the copy and paste menu on both
		// password fields.
		txvPassword.setLongClickable(false);
		txvPassword.setTextIsSelectable(false);
		txvConfirmPassword.setLongClickable(false);
		txvConfirmPassword.setTextIsSelectable(false);
		// Runs repeatedly but posts only while timerCount is above zero, so after the count
		// reaches 0 it stays quiet until SendCode sets 60 again. Example: 60 becomes 59 and "59s"
		// is shown, and so on, until 1 becomes 0 and the button is enabled again.
		doRateWork(()->{
			if(timerCount>0)
				next(SendTimerCount, --timerCount);
		}, 1);
	}
	
	@OnClick(R.id.imgDel)
	public void onDelText(View view) { txvUserName.setText(""); }
	
	@OnClick(R.id.imgShow)
	public void onShowPd(View view){
		// Changing the transformation method can move the caret, so its position is saved here and
		// restored at the end.
		int index = txvPassword.getSelectionEnd();
		// Plain text is showing, so the field switches back to dots and the icon offers to show
		// the password again.
		if(txvPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			txvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			imgShow.setImageResource(R.drawable.show_password);
		} else {
			txvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			imgShow.setImageResource(R.drawable.hide_password);
		}
		txvPassword.setSelection(index);
	}
	
	@OnClick(R.id.imgConfirmShow)
	public void onShowConfirmPd(View view) {
		// Same toggle as onShowPd, for the confirm field and its icon.
		int index = txvConfirmPassword.getSelectionEnd();
		if(txvConfirmPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
			txvConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			imgConfirmShow.setImageResource(R.drawable.show_password);
		} else {
			txvConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			imgConfirmShow.setImageResource(R.drawable.hide_password);
		}		
		txvConfirmPassword.setSelection(index);
	}
	
	@OnClick(R.id.back)
	public void onBack(View view){ onBackPressed(); }
	
	@OnClick(R.id.btnSignUp)
	public void onSignUp(View view){ startActivity(new Intent(this, RegisterActivity.class)); }
	
	@Override
	public void onUpdateView(ViewData vData) {
		switch (vData.getKey()) {
			case OpenDialog:
				// Uses the text carried by the message, or the default sign-in text when none is
				// given.
				String title=vData.getString("正在登录...");
				pd= new ProgressDialog(this);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage(title);
				pd.show();
				break;
			case CloseDialog:
				if(pd!=null)
					pd.cancel();
				break;
			case ResetSuccess:
				// A null user leaves the screen as it is.
				LoginUser user=vData.get(null);
				if(user==null)
					break;
				getSetting().login(user.getAccessToken(""), user.getUserId(""));
				// Navigation happens only if the setting reports a login after the token and user
				// id were saved. CLEAR_TOP drops activities above an existing MainActivity, and
				// finish removes this screen.
				if(getSetting().isLogin()){
					dispatchCache(user, true);
					startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				}
				break;
			case SendCode: //获取验证码结束
				// On success the button stays disabled and the countdown starts at 60; on failure
				// it is enabled at once so the user can retry.
				if(vData.getBool(false)){
					txvGetVCode.setText("60s");
					timerCount=60;
				}
				else{
					txvGetVCode.setEnabled(true);
					txvGetVCode.setText("重新发送");
				}
				break;
			case SendTimerCount: //倒计时
				int count=vData.getInt(0);
				// A count of 0 ends the countdown and lets the user ask for a new code.
				if(count<=0){
					txvGetVCode.setEnabled(true);
					txvGetVCode.setText("重新发送");
				}else
					txvGetVCode.setText(String.format("%ds", count));
				break;
		}
	}

	@OnClick(R.id.txvGetVCode)
	public void onGetVCode(View view) {
		final String phone=txvUserName.getText().toString();
		// Only a number accepted by isMobileNO triggers a request. The button then stays disabled
		// until the SendCode or countdown handler enables it.
		if(CommonUtils.isMobileNO(phone)){
			txvGetVCode.setText("发送中...");
			txvGetVCode.setEnabled(false);
			doWaitWork(SendCode, ()->{
				//发送短信
				ResSendSMS result=  WebAPI.sendSMS(phone, "1");
				// message 1 shows a toast
				if(result.code!= 200)
					next(ShowToast, result.message);
				next(SendCode, result.code==200);
			});
		}
		else
			Toast.makeText(this, "手机号格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
	}
	
	@OnClick(R.id.btnNext)
	public void onNext(View view) {
		final String phone=txvUserName.getText().toString()
					, vCode= txvVerificationCode.getText().toString();
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!CommonUtils.isMobileNO(phone)){
			Toast.makeText(this, "手机号格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(vCode)){
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		step1.setVisibility(View.INVISIBLE);
		step2.setVisibility(View.VISIBLE);
		txvPageTitle.setText("输入新密码");
	}
	
	@OnClick(R.id.btnSubmit)
	public void onSubmit(View view) {
		final String phone=txvUserName.getText().toString()
					, vCode= txvVerificationCode.getText().toString()
					, password=txvPassword.getText().toString()
					, password2=txvConfirmPassword.getText().toString();
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(vCode)){
			Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(password)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!CommonUtils.isPassword(password)){
			Toast.makeText(this, "密码只允许6至8位字母数字组合", Toast.LENGTH_SHORT).show();
			return;
		}
		// Compared after the format check, so the mismatch message appears only when the first
		// password is valid.
		if(!password.equals(password2)){
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// CloseDialog is the wait key and is also posted at the end of the block, so the progress
		// dialog is closed on every path, success or failure.
		doWaitWork(CloseDialog, ()->{
			// Posted from inside the block, so the dialog appears before the reset request starts.
			next(OpenDialog, "正在重置密码...");
			Result result= WebAPI.resetPassword(phone, password, vCode);
			if(result.code==200){
				// A successful reset is followed by a sign-in with the new password. Its data and
				// the phone number go into a LoginUser that is handed to ResetSuccess.
				Result loginResult= WebAPI.Login(phone, password);//登录中
				if(loginResult.code== 200){
					LoginUser user= new LoginUser();
					user.addObject(loginResult.data);
					user.addValue("phoneNumber", phone);
					next(ResetSuccess, user);
				}else
					next(ShowToast, loginResult.message);
			}
			else
				next(ShowToast, result.message);
			next(CloseDialog, 0);
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back from step two returns to step one and restores the page title instead of leaving
		// the screen.
		if(step2.getVisibility()==View.VISIBLE){
			step1.setVisibility(View.VISIBLE);
			step2.setVisibility(View.INVISIBLE);
			txvPageTitle.setText("找回密码");
		}else
			super.onBackPressed();
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_find_password;
	}
}
