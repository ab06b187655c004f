/*
 * Deserialized id and name pair used in both ResInitFeedback lists.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResInitFeedbackItem{
    public String id;
    public String name;
}
