/*
 * Parking payment details bound from JSON by field name; a missing numeric key leaves its int
 * field at 0.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResPayInfo {
    public String pName;
    public String orderId;
    public int stopTimeTotal;

    public String recordId;
    public String inTime;
    public String plateId;
    public int charge;
    public String getTimes;
    public int paidfreeTime;
    public int paidTotal;
    public int profitChargeTotal;
    public int profitTimeTotal;
    public String parkId;
    public int payCharge;

}
