/*
 * A list of messages, each holding a title, release time, link address and content bound by
 * matching field names.
 */
package cn.net.evvotor.bcapp.contract.res;

import java.util.ArrayList;

public class ResSarsMsg {
    public class Data {
        public String title;
        public String releaseTime;
        public String linkAddress;
        public String content;
    }

    public ArrayList<Data> list;
}
