/*
 * Deserialized options for a feedback form: a project list and an event list of id and name pairs.
 */
package cn.net.evvotor.bcapp.contract.res;

import java.util.ArrayList;

public class ResInitFeedback{
    public ArrayList<ResInitFeedbackItem> projectlist;
    public ArrayList<ResInitFeedbackItem> eventlist;
}
