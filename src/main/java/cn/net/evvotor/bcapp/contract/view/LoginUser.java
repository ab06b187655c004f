/*
 * Reads and writes the signed-in user's fields in the JsonData store by fixed keys, and loads the
 * user's avatar into an ImageView. Each getter takes a default that comes back when its key is
 * absent, and the setters write to the same keys. The key names differ from the method names:
 * getRealName reads userName while getUserName reads phoneNumber. setImageView depends on the
 * header_address value written by setPortrait or already present in the store.
 */
package cn.net.evvotor.bcapp.contract.view;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.net.evvotor.bcapp.R;
import cn.net.evvotor.iframework.ui.JsonData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class LoginUser extends JsonData {
    public static final String Key = LoginUser.class.getSimpleName();

    @Override
    public String getKey() {
        return Key;
    }

    /**
     * Reads the userName key, the one setRealName writes.
     */
    public String getRealName(String defaultString) {
        return getStringValue("userName", defaultString);
    }

    /**
     * Reads phoneNumber, the key setUserName writes.
     */
    public String getUserName(String defaultString) {
        return getStringValue("phoneNumber", defaultString);
    }

    public String getPortrait(String defaultString) {
        return getStringValue("header_address", defaultString);
    }

    /**
     * Writes through setStringValue to the key getPortrait reads, while the other setters here use
     * addValue.
     */
    public void setPortrait(String portrait) {
        setStringValue("header_address", portrait);
    }

    public String getAccessToken(String defaultString) {
        return getStringValue("token", defaultString);
    }

    public String getUserId(String defaultString) {
        return getStringValue("userUuid", defaultString);
    }

    /**
     * Falls back to defaultBool when the key is absent.
     */
    public boolean isBindWX(boolean defaultBool) {
        return getBoolValue("isBindWechat", defaultBool);
    }

    public void setIsBindWX(boolean isBind) {
        addValue("isBindWechat", isBind);
    }

    public void setUserName(String userName) {
        addValue("phoneNumber", userName);
    }

    public void setRealName(String realName) {
        addValue("userName", realName);
    }

    /**
     * With a non-empty portrait address, Glide loads it with the default avatar as placeholder,
     * crops it to a circle and caches the transformed image on disk. When the address is null or
     * empty, the default avatar is set directly.
     */
    public void setImageView(ImageView view) {
        // 头像
        String portrait = getPortrait(null);
        if (!TextUtils.isEmpty(portrait)) {
            Glide.with(view)
                    .load(portrait)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_avatar)
                            .transform(new CircleCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(view);
        } else {
            view.setImageResource(R.drawable.default_avatar);
        }
    }
}
