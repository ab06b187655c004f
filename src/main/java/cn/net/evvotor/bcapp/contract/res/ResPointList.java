/*
 * One page of point records, with the total count reported beside it.
 */
package cn.net.evvotor.bcapp.contract.res;

import java.util.ArrayList;

public class ResPointList {
    public Integer total;
    public ArrayList<ResPoint> list;
}
