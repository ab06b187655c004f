/*
 * Lets the user change their password using the stored token. Each of the three masked fields has
 * a show/hide icon that appears only while the field has text. The submit handler checks the input
 * locally, then hands the server call to doWaitWork. That work reports back through next(): first
 * a message under ShowToast, then a success flag under ChangePasswordCompleted, which onUpdateView
 * uses to close the screen. The bound fields stay null until ChangePasswordActivity_ViewBinding
 * assigns them.
 */
package cn.net.evvotor.bcapp.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.bcapp.contract.WebAPI;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.ui.IFAsyncActivity;
import cn.net.evvotor.iframework.ui.ViewData;
import cn.net.evvotor.iframework.utils.CommonUtils;

public class ChangePasswordActivity extends IFAsyncActivity {
    /**
     * Key for the completion result sent through next() and handled in onUpdateView. It must stay
     * distinct from ShowToast, which carries the message text.
     */
    private static final int ChangePasswordCompleted = 568;
    @BindView(R.id.txvOldPassword)
    EditText txvOldPassword;
    @BindView(R.id.txvPassword)
    EditText txvPassword;
    @BindView(R.id.txvConfirmPassword)
    EditText txvConfirmPassword;
    @BindView(R.id.imgOldShow)
    ImageView imgOldShow;
    @BindView(R.id.imgShow)
    ImageView imgShow;
    @BindView(R.id.imgConfirmShow)
    ImageView imgConfirmShow;

    @Override
    public void initData() {
        // Each of the three watchers shows its field's toggle icon only while the field holds
        // text. INVISIBLE rather than GONE keeps the icon's layout space. The text is read back
        // from the field itself, which holds the same content as s.
        txvOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = txvOldPassword.getText().toString();
                if(input.length()>0){
                    imgOldShow.setVisibility(View.VISIBLE);
                }else{
                    imgOldShow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txvPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = txvPassword.getText().toString();
                if(input.length()>0){
                    imgShow.setVisibility(View.VISIBLE);
                }else{
                    imgShow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txvConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = txvConfirmPassword.getText().toString();
                if(input.length()>0){
                    imgConfirmShow.setVisibility(View.VISIBLE);
                }else{
                    imgConfirmShow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Turning off long-click and text selection on all three fields removes the long-press
        // selection menu, so the typed passwords cannot be selected and copied from it.
        txvOldPassword.setLongClickable(false);
        txvOldPassword.setTextIsSelectable(false);
        txvPassword.setLongClickable(false);
        txvPassword.setTextIsSelectable(false);
        txvConfirmPassword.setLongClickable(false);
        txvConfirmPassword.setTextIsSelectable(false);
    }

    /**
     * A HideReturnsTransformationMethod means the text is currently shown, so this switches to
     * masking and sets the show_password icon. Any other method, including whatever the layout
     * starts with, reveals the text and sets hide_password. The cursor end is saved first and
     * restored afterwards because swapping the transformation method can move the cursor.
     */
    @OnClick(R.id.imgOldShow)
    public void onShowOldPd(View v) {
        int i = txvOldPassword.getSelectionEnd();
        if (txvOldPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            txvOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgOldShow.setImageResource(R.drawable.show_password);
        } else {
            txvOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imgOldShow.setImageResource(R.drawable.hide_password);
        }
        txvOldPassword.setSelection(i);
    }

    /**
     * Same toggle as onShowOldPd, for the new-password field.
     */
    @OnClick(R.id.imgShow)
    public void onShowPd(View v) {
        int i = txvPassword.getSelectionEnd();
        if (txvPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            txvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgShow.setImageResource(R.drawable.show_password);
        } else {
            txvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imgShow.setImageResource(R.drawable.hide_password);
        }
        txvPassword.setSelection(i);
    }

    /**
     * Same toggle as onShowOldPd, for the confirmation field.
     */
    @OnClick(R.id.imgConfirmShow)
    public void onShowConfirmPd(View v) {
        int i = txvConfirmPassword.getSelectionEnd();
        if (txvConfirmPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            txvConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imgConfirmShow.setImageResource(R.drawable.show_password);
        } else {
            txvConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imgConfirmShow.setImageResource(R.drawable.hide_password);
        }
        txvConfirmPassword.setSelection(i);
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: old
     * password empty, new password empty, new password rejected by CommonUtils.isPassword, then
     * confirmation different. An empty confirmation with a valid new password fails only at the
     * last check, since "" never equals it. Nothing compares the new password with the old one.
     */
    @OnClick(R.id.btnSubmit)
    public void onSubmit(View view) {
        String oldPassword = txvOldPassword.getText().toString();
        String password = txvPassword.getText().toString();
        String confirmPassword = txvConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isPassword(password)) {
            Toast.makeText(this, "密码只允许6至8位字母数字组合", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The three strings are captured when the button is pressed, so later edits do not change
        // the request. Code 200 means success; any other code shows the server's message instead.
        // The completion flag is sent after the message, and a false flag leaves the screen open
        // for another try.
        doWaitWork(ChangePasswordCompleted, () -> {
            Result res = WebAPI.changePassword(oldPassword, password, getSetting().getToken());
            if (res.code != 200) {
                next(ShowToast, res.message);
            } else {
                next(ShowToast, "密码修改成功");
            }
            next(ChangePasswordCompleted, res.code == 200);
        });
    }

    @Override
    public void onUpdateView(ViewData viewData) {
        // super.onUpdateView runs first, so the base class also receives every update, including
        // keys this switch ignores.
        super.onUpdateView(viewData);
        switch (viewData.getKey()) {
            case ChangePasswordCompleted:
                // getBool(false) treats a missing value as failure, so the screen closes only on
                // an explicit true.
                boolean res = viewData.getBool(false);
                if (res) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_password;
    }
}
