/*
 * Builds every service URL from three private base addresses. Fixed endpoints are public constants
 * made by appending a path to a base. Endpoints that need arguments are static methods that append
 * a query string. String arguments pass through Uri.encode, so reserved characters such as '&',
 * '=' or spaces cannot split or end a parameter, while int arguments are appended as plain decimal
 * text. Nothing here sends a request; every member only yields a string.
 */
package cn.net.evvotor.bcapp.config;

import android.net.Uri;

/**
 * Addresses of the app's services. Account and user calls go to the user host, content to the
 * content host, as the literal URLs in WebAPI do. Methods keep the argument order of their call
 * sites; parameters are named by the values the callers really pass.
 */
public class ServiceAddress {
    /**
     * Base for the account, points, WeChat, version, company, door, face, repair, attendance and
     * message endpoints; each path appended to it starts with '/'.
     */
    private static final String UserHost = "https://user-api.example/app";
    /**
     * Base for cars, comments, feedback, hotlines, records, activities, buildings, home animation
     * and the static HTML pages.
     */
    private static final String ContentHost = "https://content-api.example/CommonData";
    /**
     * Secure WebSocket base used only by getLoginListen; it carries its own port, so the path is
     * appended right after the port.
     */
    private static final String LoginListenHost = "wss://user-api.example:8443/app";

    // account and user
    public static final String sendSms = UserHost + "/user/sendSms";
    public static final String changePhoneNumber = UserHost + "/user/changeMobile";
    public static final String changeRealName = UserHost + "/user/changeName";
    public static final String changePassword = UserHost + "/user/changePassword";
    public static final String addVitality = UserHost + "/user/vitality";
    public static final String userPoint = UserHost + "/integral/sum";
    public static final String giftPoints = UserHost + "/integral/gift";
    public static final String wxLogin = UserHost + "/wx/login";
    public static final String wxBind = UserHost + "/wx/bind";
    public static final String wxBind1 = UserHost + "/wx/bindCurrent";
    public static final String wxRegister = UserHost + "/wx/signIn";
    public static final String checkApp = UserHost + "/version/check";

    // companies
    public static final String addCompanyMember = UserHost + "/company/member";
    public static final String updateCompanyMember = UserHost + "/company/member/update";
    public static final String companyApply = UserHost + "/company/apply";
    public static final String allCompanyName = UserHost + "/company/names";
    public static final String confirm = UserHost + "/company/approval";

    // doors, face, repair, image store credentials
    public static final String doorsUrl = UserHost + "/door/list";
    public static final String authAddress = UserHost + "/door/auth/policies";
    public static final String addAuth = UserHost + "/door/auth";
    public static final String faceInputUrl = UserHost + "/face/upload";
    public static final String faceUrl = UserHost + "/face";
    public static final String repairParam = UserHost + "/repair/param";
    public static final String repair = UserHost + "/repair";
    public static final String getSTSService = UserHost + "/oss/sts";

    // content
    public static final String userCars = ContentHost + "/v2/car/list";
    // also deleted by appending "/" + id, so it ends without "/" and carries no query
    public static final String addCar = ContentHost + "/v2/car";
    public static final String comment = ContentHost + "/v2/comment/add";
    public static final String feedback = ContentHost + "/v2/feedback/add";
    public static final String addHotline = ContentHost + "/v2/hotline/add";
    public static final String saveInfo = ContentHost + "/v2/record/add";
    public static final String homeGif = ContentHost + "/v3/service/homegif";

    // web pages
    public static final String userAgreement = ContentHost + "/page/agreement.html";
    public static final String privacy = ContentHost + "/page/privacy.html";
    public static final String hotelBR = ContentHost + "/page/hotel/BR.html";
    public static final String hotelBL = ContentHost + "/page/hotel/BL.html";
    public static final String hotelBP = ContentHost + "/page/hotel/BP.html";
    public static final String hotelMQ = ContentHost + "/page/hotel/MQ.html";
    public static final String hotelKYJ = ContentHost + "/page/hotel/KYJ.html";

    /**
     * Encodes the plate before appending it, so a plate "A B" yields
     * ".../v2/car/payinfo?plateNo=A%20B".
     */
    public static String getPayInfo(String plateNo) {
        return ContentHost + "/v2/car/payinfo?plateNo=" + Uri.encode(plateNo);
    }

    /**
     * Takes size before index, and the query keeps that order with the lowercase names the content
     * host uses: ("7", 20, 1) gives ".../comment/list?id=7&pagesize=20&pageindex=1".
     */
    public static String getComments(String id, int pageSize, int pageIndex) {
        return ContentHost + "/v2/comment/list?id=" + Uri.encode(id) + "&pagesize=" + pageSize + "&pageindex=" + pageIndex;
    }

    /**
     * The parameters come as index then size, but the query writes size first, so getPoints(2, 10)
     * yields "...?pageSize=10&pageIndex=2". User-host lists use camel-case names, unlike the
     * content host's lowercase ones.
     */
    public static String getPoints(int pageIndex, int pageSize) {
        return UserHost + "/integral/list?pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }

    public static String getHouseMember(String houseUuid) {
        return UserHost + "/house/member/list?houseUuid=" + Uri.encode(houseUuid);
    }

    public static String getCompanyMember(String companyUuid) {
        return UserHost + "/company/member/list?openCompanyUuid=" + Uri.encode(companyUuid);
    }

    public static String getCompanyDep(String companyUuid) {
        return UserHost + "/company/dept?openCompanyUuid=" + Uri.encode(companyUuid);
    }

    /**
     * Each of the three values is encoded on its own, so a type that contains '&' stays a single
     * parameter.
     */
    public static String getCompanyRole(String companyUuid, String userUuid, String type) {
        return UserHost + "/company/policy?openCompanyUuid=" + Uri.encode(companyUuid) + "&userUuid=" + Uri.encode(userUuid) + "&type=" + Uri.encode(type);
    }

    public static String getActDetail(String id) {
        return ContentHost + "/v3/sl_activity/detail?id=" + Uri.encode(id);
    }

    public static String joinAct(String id) {
        return ContentHost + "/v3/sl_activity/join?id=" + Uri.encode(id);
    }

    public static String leaveAct(String id) {
        return ContentHost + "/v3/sl_activity/leave?id=" + Uri.encode(id);
    }

    public static String remoteOpen(String hardwareNum) {
        return UserHost + "/door/open?hardwareNum=" + Uri.encode(hardwareNum);
    }

    /**
     * Same size-then-index order and camel-case names as getSysMsg below; the ints need no
     * encoding.
     */
    public static String getMyAuthList(int pageSize, int pageIndex) {
        return UserHost + "/door/auth/list?pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }

    public static String getAttendanceList(String month) {
        return UserHost + "/attendance/month?month=" + Uri.encode(month);
    }

    public static String getAttendance(String date) {
        return UserHost + "/attendance/day?date=" + Uri.encode(date);
    }

    public static String getConfirmList(String companyUuid) {
        return UserHost + "/company/approval/list?openCompanyUuid=" + Uri.encode(companyUuid);
    }

    public static String getSysMsg(int pageSize, int pageIndex) {
        return UserHost + "/message/list?pageSize=" + pageSize + "&pageIndex=" + pageIndex;
    }

    /**
     * type is the numeric typeid and is appended unencoded, like the two paging values.
     */
    public static String getGLLife(int type, int pageSize, int pageIndex) {
        return ContentHost + "/v2/gllife/list?typeid=" + type + "&pagesize=" + pageSize + "&pageindex=" + pageIndex;
    }

    public static String myAct(int pageSize, int pageIndex) {
        return ContentHost + "/v3/sl_activity/my?pagesize=" + pageSize + "&pageindex=" + pageIndex;
    }

    /**
     * The token travels in the query string of the WebSocket address, encoded so characters such
     * as '+', '/' or '=' reach the server intact.
     */
    public static String getLoginListen(String token) {
        return LoginListenHost + "/ws/login?token=" + Uri.encode(token);
    }

    /**
     * These parameterless methods return fixed paths just as the constants do; each call builds a
     * new string.
     */
    public static String getLastVersionUrl() {
        return UserHost + "/version/latest";
    }

    public static String getDownloadAPKUrl() {
        return UserHost + "/version/apk";
    }

    public static String getBuildList() {
        return ContentHost + "/v2/building/list";
    }

    public static String upHeadAddress() {
        return UserHost + "/user/header";
    }

    /**
     * Index before size in both the parameters and the query, the reverse of getComments.
     */
    public static String getSarsMsgList(int pageIndex, int pageSize) {
        return ContentHost + "/v2/sars/list?pageindex=" + pageIndex + "&pagesize=" + pageSize;
    }
}
