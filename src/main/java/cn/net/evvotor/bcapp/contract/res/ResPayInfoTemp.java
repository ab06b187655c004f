/*
 * Wrapper whose datas field carries the ResPayInfo payload next to string status and errorCode.
 */
package cn.net.evvotor.bcapp.contract.res;

public class ResPayInfoTemp {
    public String status;
    public String errorCode;
    public ResPayInfo datas;
}
