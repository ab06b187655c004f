package cn.net.evvotor.iframework.skin;

/**
 * Holds one recorded attribute: its name plus its resource's type and entry name.
 */
public class SkinViewAttr {
    public String attrName;
    public String valueType;
    public String valueIdName;
}
