/*
 * Declares two string constants for skin switching, a default and a current value.
 */
package cn.net.evvotor.iframework.skin;

public class Constants {
     //换肤相关值
    public static final String DefaultSkin = "Skin_Default";//默认皮肤值
    public static final String CurrentSkin="Skin_Current";//当前皮肤应用
}
