/*
 * A user's car record; the fields keep capitalised names so they match the JSON keys, and every
 * value, the flags included, is a string.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResUserCars {


    public String CreateTime;
    public String CreateUserId;
    public String Id;
    public String IsDefault;
    public String IsEnable;
    public String PlateNo;
    public String UpdateTime;
    public String UpdateUserId;

}
