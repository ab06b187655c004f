/*
 * Deserialized page of ResMyAuth records together with a boxed total count.
 */
package cn.net.evvotor.bcapp.contract.res;

import java.util.ArrayList;

public class ResMyAuthList {
    public Integer total;
    public ArrayList<ResMyAuth> list;
}
