/*
 * Keeps app settings and login state in the private SharedPreferences file "Setting_Share". Each
 * value is read into a field once, at construction, and every setter writes through with a
 * synchronous commit. One shared instance is made by init, which IFApp calls at startup;
 * getInstance returns null before that. Getters read only the cached fields, so later changes made
 * to the file by other code are not seen.
 */
package cn.net.evvotor.iframework.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SettingSharePreference {
    private static final String ShareName = "Setting_Share";

    private static SettingSharePreference instance;

    /**
     * Later calls are ignored, so the first context passed is the one used.
     */
    public static void init(Context context){
        if(instance == null){
            instance = new SettingSharePreference(context);
        }
    }

    public static SettingSharePreference getInstance() {
        return instance;
    }

    /**
     * The constructor is public, so extra instances can exist beside the shared one, each with its
     * own cached copy.
     */
    public SettingSharePreference(Context context){
        preferences = context.getSharedPreferences(ShareName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        userId = preferences.getString("userId", "");
        accessToken = preferences.getString("accessToken", "");
        firstLogin = preferences.getBoolean("firstLogin", true);
        skinName = preferences.getString("skinName", "");
        showedGuideVersion = preferences.getInt("showedGuideVersion", 0);
        userAgreement = preferences.getInt("userAgreement", 0);
        lastRunVersion = preferences.getInt("lastRunVersion", 0);
        // If no agreement value is stored but a last run version is, the agreement is set to 200
        // and committed at once.
        if(userAgreement == 0){
            if(lastRunVersion != 0){
                setUserAgreement(200);
            }
        }
    }
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String userId;
    private String accessToken;
    private boolean firstLogin;
    private String skinName;
    private int showedGuideVersion;
    private int userAgreement;
    private int lastRunVersion;

    /**
     * Returns "" for a null or empty token, whereas getAccessToken returns the raw field.
     */
    public String getToken(){
        if(TextUtils.isEmpty(accessToken))
            return "";
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean getFirstLogin(){
        return firstLogin;
    }

    public int getShowedGuide(){
        return showedGuideVersion;
    }

    public String getSkinName(){
        return skinName;
    }

    public int getUserAgreement() {
        return userAgreement;
    }

    /**
     * Every setter updates the cached field first, then commits, which blocks the caller until the
     * write finishes.
     */
    public void setUserAgreement(int userAgreement) {
        this.userAgreement = userAgreement;
        this.editor.putInt("userAgreement", userAgreement);
        this.editor.commit();
    }

    public int getLastRunVersion() {
        return lastRunVersion;
    }

    public void setLastRunVersion(int lastRunVersion) {
        this.lastRunVersion = lastRunVersion;
        this.editor.putInt("lastRunVersion", lastRunVersion);
        this.editor.commit();
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
        this.editor.putString("skinName", skinName);
        this.editor.commit();
    }

    public void setShowedGuide(int showedGuideVersion) {
        this.showedGuideVersion = showedGuideVersion;
        this.editor.putInt("showedGuideVersion", showedGuideVersion);
        this.editor.commit();
    }

    /**
     * Only the token is cleared and userId is kept, so isLogin becomes false while getUserId still
     * returns the old id.
     */
    public void clearToken(){
        accessToken = "";
        this.editor.putString("accessToken", accessToken);
        this.editor.commit();
    }
    /**
     * Sets firstLogin to false the first time it is called; later calls write nothing.
     */
    public void runLogin() {
        if(firstLogin){
            firstLogin = false;
            this.editor.putBoolean("firstLogin", firstLogin);
            this.editor.commit();
        }
    }
    /**
     * Both values are saved together in one commit.
     */
    public void login(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.editor.putString("userId", userId);
        this.editor.putString("accessToken", accessToken);
        this.editor.commit();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }
}
