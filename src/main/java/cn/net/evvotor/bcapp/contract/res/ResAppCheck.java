/*
 * Deserialized app version check. The field names are used directly as the JSON keys.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResAppCheck {
    public String buildVersionNo;
    public Integer buildBuildVersion;
    public String buildVersion;
    public String downloadURL;
    public String buildUpdateDescription;
    public String buildShortcutUrl;
    /**
     * A boxed Boolean, so it is null rather than false when the key is missing.
     */
    public Boolean buildHaveNewVersion;
}
