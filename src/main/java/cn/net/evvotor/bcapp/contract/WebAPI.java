/*
 * Static client for the app's HTTP back ends, WeChat SDK calls, OSS image uploads and a
 * login-watch WebSocket. Most calls build a body (a typed Req object, a Gson JsonObject or a
 * HashMap) and send it through the RESTful builder, usually with the caller's token and a Gson
 * result type. They run inside request, which turns any thrown exception into a Result with code 0
 * and a fixed message. A parsed Result whose code is not 200 goes to the shared IErrorListener,
 * and its return value replaces the message. The WeChat API object and the OSS client are created
 * lazily on first use and shared by all later calls. setListener and setWxCodeListener must be
 * called before the calls that depend on them, because a null listener is simply skipped.
 */
package cn.net.evvotor.bcapp.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import cn.net.evvotor.bcapp.config.ServiceAddress;
import cn.net.evvotor.bcapp.contract.req.ReqAddCompanyMember;
import cn.net.evvotor.bcapp.contract.req.ReqComment;
import cn.net.evvotor.bcapp.contract.req.ReqCompanyApply;
import cn.net.evvotor.bcapp.contract.req.ReqConfirm;
import cn.net.evvotor.bcapp.contract.req.ReqEditCompanyMember;
import cn.net.evvotor.bcapp.contract.req.ReqLogin;
import cn.net.evvotor.bcapp.contract.req.ReqMainPageInfo;
import cn.net.evvotor.bcapp.contract.req.ReqMainPageInfoV2;
import cn.net.evvotor.bcapp.contract.req.ReqRegister;
import cn.net.evvotor.bcapp.contract.req.ReqRepair;
import cn.net.evvotor.bcapp.contract.res.ResActivity;
import cn.net.evvotor.bcapp.contract.res.ResAddAuth;
import cn.net.evvotor.bcapp.contract.res.ResAppCheck;
import cn.net.evvotor.bcapp.contract.res.ResAttendance;
import cn.net.evvotor.bcapp.contract.res.ResAttendanceDetail;
import cn.net.evvotor.bcapp.contract.res.ResAuth;
import cn.net.evvotor.bcapp.contract.res.ResBanner;
import cn.net.evvotor.bcapp.contract.res.ResBuildingItem;
import cn.net.evvotor.bcapp.contract.res.ResComment;
import cn.net.evvotor.bcapp.contract.res.ResCompany;
import cn.net.evvotor.bcapp.contract.res.ResCompanyDepartment;
import cn.net.evvotor.bcapp.contract.res.ResCompanyName;
import cn.net.evvotor.bcapp.contract.res.ResConfirm;
import cn.net.evvotor.bcapp.contract.res.ResDoors;
import cn.net.evvotor.bcapp.contract.res.ResGLLife;
import cn.net.evvotor.bcapp.contract.res.ResHouseMember;
import cn.net.evvotor.bcapp.contract.res.ResInitFeedback;
import cn.net.evvotor.bcapp.contract.res.ResLogin;
import cn.net.evvotor.bcapp.contract.res.ResLoginListen;
import cn.net.evvotor.bcapp.contract.res.ResMainPageInfo;
import cn.net.evvotor.bcapp.contract.res.ResMyAuthList;
import cn.net.evvotor.bcapp.contract.res.ResMyCompany;
import cn.net.evvotor.bcapp.contract.res.ResMyHouse;
import cn.net.evvotor.bcapp.contract.res.ResPayInfo;
import cn.net.evvotor.bcapp.contract.res.ResPayInfoTemp;
import cn.net.evvotor.bcapp.contract.res.ResPointList;
import cn.net.evvotor.bcapp.contract.res.ResSarsMsg;
import cn.net.evvotor.bcapp.contract.res.ResSendSMS;
import cn.net.evvotor.bcapp.contract.res.ResShortcut;
import cn.net.evvotor.bcapp.contract.res.ResSystemMessageList;
import cn.net.evvotor.bcapp.contract.res.ResUserCars;
import cn.net.evvotor.bcapp.contract.res.ResUserPermission;
import cn.net.evvotor.bcapp.contract.res.ResUserPoint;
import cn.net.evvotor.bcapp.contract.res.Result;
import cn.net.evvotor.iframework.config.SettingSharePreference;
import cn.net.evvotor.iframework.http.IWebSocketData;
import cn.net.evvotor.iframework.http.RESTful;
import cn.net.evvotor.iframework.http.RESTfulException;
import cn.net.evvotor.iframework.utils.CommonUtils;
import cn.net.evvotor.iframework.utils.ImageUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * All members are static, so the fields below act as process-wide singletons shared by every
 * caller.
 */
public class WebAPI {
    /**
     * App id used by the one-argument getWXApi; it must hold its final value before the first
     * getWXApi call, since changing it later does not touch an already created wxApi.
     */
    public static String wxAppID = "YOUR_WX_APP_ID";
    /**
     * Created by the first getWXApi call of either overload and reused afterwards; shareCode,
     * startMiniProgram and wxLogin(Context) all reach WeChat through it.
     */
    private static IWXAPI wxApi;
    /**
     * Gets every non-200 code seen by request and sendSMS, plus the 4057 code from the login
     * socket; while null, messages are returned unchanged.
     */
    private static IErrorListener listener;
    /**
     * Only target of onWXCode; a code that arrives while this is null is dropped.
     */
    private static IWXCodeListener wxCodeListener;
    /**
     * Built on the first uploadImageToOSS call through initOSSClient and kept for all later
     * uploads.
     */
    private static OSSClient oss;

    /**
     * Registers the app with the SDK only when the instance is first created; the Context of that
     * first call is the one the instance is built with.
     */
    public static IWXAPI getWXApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppID, false);
            wxApi.registerApp(wxAppID);
        }
        return wxApi;
    }

    /**
     * appId is used only when no instance exists yet; once either overload has set wxApi, later
     * calls return it whatever appId is passed.
     */
    public static IWXAPI getWXApi(Context context, String appId) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, false);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    /**
     * The listener's return value becomes the message of any non-200 Result, so it can map server
     * codes to user-facing text.
     */
    public static void setListener(IErrorListener listener) {
        WebAPI.listener = listener;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public static void setWxCodeListener(IWXCodeListener wxCodeListener) {
        WebAPI.wxCodeListener = wxCodeListener;
    }

    /**
     * Runs the body and folds its outcome into one Result: a returned Result passes through, with
     * its message rewritten by the listener when code is not 200, while an exception yields a
     * fresh Result with code 0 and a message picked by exception type. Caught failures skip the
     * listener, and code 200 is the only code that means success here.
     */
    private static <T> Result<T> request(final IRequest<T> onRequest) {
        Result<T> result = new Result<>();
        // Code 0 marks a failure on the client side; this object is returned only after an
        // exception is caught.
        result.code = 0;
        try {
            Result<T> response = onRequest.onRequest();
            // Only responses that parsed reach the listener; e.g. a body with code 401 becomes
            // listener.onErrorCode(401, serverMessage), and that text replaces message.
            if (response.code != 200 && listener != null) {
                response.message = listener.onErrorCode(response.code, response.message);
            }
            return response;
        } catch (IOException e) {
            result.message = "服务器网络异常";
        } catch (RESTfulException e) {
            // A RESTfulException with a non-zero code gets a generic failure message; with code 0
            // its own message is passed to the caller.
            if(e.getCode() != 0) {
                result.message = "请求失败";
            } else {
                result.message = e.getMessage();
            }
        } catch (JsonSyntaxException e) {
            result.message = "数据格式错误";
        } catch (Exception e) {
            result.message = "未知错误";
        }
        return result;
    }

    /**
     * Password login: the password is sent as its MD5 digest from CommonUtils, with loginMethod 1.
     */
    public static Result<ResLogin> Login(String username, String password) {
        return request(() -> {
            ReqLogin req = new ReqLogin();
            req.userName = username;
            req.password = CommonUtils.getMD5(password);
            req.loginMethod = 1;
            // The anonymous TypeToken subclass keeps the generic type Result<ResLogin> at runtime
            // so Gson can fill data as a ResLogin.
            Result<ResLogin> result = RESTful.Url("https://user-api.example/app/user/login")
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(req);
            // validation runs inside the lambda, so anything it throws is still mapped to a Result
            // by request.
            result.validation();
            return result;
        });
    }

    /**
     * Same endpoint as Login; loginMethod 2 and an SMS code take the place of the password.
     */
    public static Result<ResLogin> LoginBySms(String username, String sms) {
        return request(() -> {
            ReqLogin req = new ReqLogin();
            req.userName = username;
            req.smsCode = sms;
            req.loginMethod = 2;
            Result<ResLogin> result = RESTful.Url("https://user-api.example/app/user/login")
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(req);
            result.validation();
            return result;
        });
    }

    /**
     * Unauthenticated GET; no token is set, as for getBanner and getAdvert.
     */
    public static Result<ArrayList<ResShortcut>> getIconList() {
        return request(() -> {
            Result<ArrayList<ResShortcut>> result = RESTful.Url("https://content-api.example/CommonData/v3/ali/newiconlist/v3")
                    .setResultType(new TypeToken<Result<ArrayList<ResShortcut>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    public static Result<ArrayList<ResBanner>> getBanner() {
        return request(() -> {
            Result<ArrayList<ResBanner>> result = RESTful.Url("https://content-api.example/CommonData/v2/service/banner")
                    .setResultType(new TypeToken<Result<ArrayList<ResBanner>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    public static Result<ArrayList<ResBanner>> getAdvert() {
        return request(() -> {
            Result<ArrayList<ResBanner>> result = RESTful.Url("https://content-api.example/CommonData/v3/service/advert")
                    .setResultType(new TypeToken<Result<ArrayList<ResBanner>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The caller chooses the endpoint URL; the body fields match the token-carrying overload
     * below, but no token is sent.
     */
    public static Result<ArrayList<ResMainPageInfo>> getHomePageInfo(String url, int pageIndex, int pageSize, int typeID, int showType, String userType) {
        return request(() -> {
            ReqMainPageInfo req = new ReqMainPageInfo();
            req.itemType = typeID;
            req.pageIndex = pageIndex;
            req.pageSize = pageSize;
            req.showType = showType;
            req.userType = userType;
            Result<ArrayList<ResMainPageInfo>> result = RESTful.Url(url)
                    .setResultType(new TypeToken<Result<ArrayList<ResMainPageInfo>>>() {
                    }.getType())
                    .post(req);
            result.validation();
            return result;
        });
    }

    /**
     * Fixed v3 activity-list endpoint, sent with the caller's token; getActs calls it.
     */
    public static Result<ArrayList<ResMainPageInfo>> getHomePageInfo(int pageIndex, int pageSize, int typeID, int showType, String userType, String ad_token) {
        return request(() -> {
            ReqMainPageInfo req = new ReqMainPageInfo();
            req.itemType = typeID;
            req.pageIndex = pageIndex;
            req.pageSize = pageSize;
            req.showType = showType;
            req.userType = userType;
            Result<ArrayList<ResMainPageInfo>> result = RESTful.Url("https://content-api.example/CommonData/v3/sl_activity/list")
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResMainPageInfo>>>() {
                    }.getType())
                    .post(req);
            result.validation();
            return result;
        });
    }

    /**
     * Uses ReqMainPageInfoV2 and the v2 list endpoint without a token; getNotice and getNews are
     * thin wrappers over it.
     */
    public static Result<ArrayList<ResMainPageInfo>> getHomePageInfoV2(int pageIndex, int pageSize, int typeID, int showType, String userType) {
        return request(() -> {
            ReqMainPageInfoV2 req = new ReqMainPageInfoV2();
            req.itemType = typeID;
            req.pageIndex = pageIndex;
            req.pageSize = pageSize;
            req.showType = showType;
            req.userType = userType;
            Result<ArrayList<ResMainPageInfo>> result = RESTful.Url("https://content-api.example/CommonData/v2/sl_activity/list")
                    .setResultType(new TypeToken<Result<ArrayList<ResMainPageInfo>>>() {
                    }.getType())
                    .post(req);
            result.validation();
            return result;
        });
    }

    /**
     * Passes itemType 3 and showType 2 with an empty userType; e.g. getNotice(1, 20) posts
     * pageIndex 1 and pageSize 20 with itemType 3.
     */
    public static Result<ArrayList<ResMainPageInfo>> getNotice(int pageIndex, int pageSize) {
        return getHomePageInfoV2(pageIndex, pageSize, 3, 2, "");
    }

    /**
     * itemType 1 goes through the token-carrying v3 overload, unlike getNotice and getNews.
     */
    public static Result<ArrayList<ResMainPageInfo>> getActs(int pageIndex, int pageSize, String ad_token) {
        return getHomePageInfo(pageIndex, pageSize, 1, 2, "", ad_token);
    }

    /**
     * Same as getNotice except itemType 2.
     */
    public static Result<ArrayList<ResMainPageInfo>> getNews(int pageIndex, int pageSize) {
        return getHomePageInfoV2(pageIndex, pageSize, 2, 2, "");
    }

    /**
     * The request URL comes from ServiceAddress.userCars, and the token identifies whose cars are
     * listed.
     */
    public static Result<ArrayList<ResUserCars>> getUserCars(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResUserCars>> result = RESTful.Url(ServiceAddress.userCars)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResUserCars>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Unwraps a nested response: the outer Result must be 200 and its data.status must equal
     * "success" before data.datas is returned with code 200 and message "ok".
     */
    public static Result<ResPayInfo> getPayInfo(String ad_token, String plateNo) {
        return request(() -> {
            // Starts as a failure with code 0 and the format-error message, so any other outcome
            // returns that; because request then sees code 0, the listener is called with code 0
            // and may rewrite the message.
            Result<ResPayInfo> result = new Result<>();
            result.code = 0;
            result.message = "数据格式错误";
            Result<ResPayInfoTemp> pay = RESTful.Url(ServiceAddress.getPayInfo(plateNo))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResPayInfoTemp>>() {
                    }.getType())
                    .get();
            pay.validation();
            // A 200 whose status is anything but "success" still ends as the failure built above;
            // the outer message is not carried over.
            if (pay.code == 200) {
                // With the literal on the left, a null status counts as failure instead of
                // throwing.
                if ("success".equals(pay.data.status)) {
                    result.code = 200;
                    result.message = "ok";
                    result.data = pay.data.datas;
                }
            }
            return result;
        });
    }

    /**
     * Posts the text as Comments with the activity id as Moment_id; the parsed Result is returned
     * as it came, with only request's listener handling applied.
     */
    public static Result<String> comment(String ad_token, String acti_id, String content) {
        return request(() -> {
            ReqComment req = new ReqComment();
            req.Comments = content;
            req.Moment_id = acti_id;
            Result<String> result = RESTful.Url(ServiceAddress.comment)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<String>>() {
                    }.getType())
                    .post(req);
            return result;
        });
    }

    /**
     * The URL builder takes pageSize before pageIndex, the reverse of this method's parameter
     * order.
     */
    public static Result<ArrayList<ResComment>> getComments(String id, int pageIndex, int pageSize) {
        return request(() -> {
            Result<ArrayList<ResComment>> result = RESTful.Url(ServiceAddress.getComments(id, pageSize, pageIndex))
                    .setResultType(new TypeToken<Result<ArrayList<ResComment>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Repeats request's error mapping inline and returns a ResSendSMS instead of a Result: non-200
     * codes still go to the listener, and a caught exception gives code 0 with the same fixed
     * messages.
     */
    public static ResSendSMS sendSMS(String phone, String type) {
        ResSendSMS result = new ResSendSMS();
        result.code = 0;
        try {
            JsonObject param = new JsonObject();
            param.addProperty("phoneNumber", phone);
            // For a null or empty type the property is left out entirely, so the server sees only
            // phoneNumber.
            if(!TextUtils.isEmpty(type)) {
                param.addProperty("type", type);
            }
            ResSendSMS response = RESTful.Url(ServiceAddress.sendSms)
                    .setResultType(ResSendSMS.class)
                    .post(param);
            if (response.code != 200 && listener != null) {
                response.message = listener.onErrorCode(response.code, response.message);
            }
            return response;
        } catch (IOException e) {
            result.message = "服务器网络异常";
        } catch (RESTfulException e) {
            result.message = e.getCode() == 0 ? e.getMessage() : "请求失败";
        } catch (JsonSyntaxException e) {
            result.message = "数据格式错误";
        } catch (Exception e) {
            result.message = "未知错误";
        }
        return result;
    }

    /**
     * Returns the point total; the overload below pages through point records.
     */
    public static Result<ResUserPoint> getUserPoint(String ad_token) {
        return request(() -> {
            Result<ResUserPoint> result = RESTful.Url(ServiceAddress.userPoint)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResUserPoint>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * ServiceAddress.getPoints takes pageIndex then pageSize, while getComments and getMyAuthList
     * take pageSize first.
     */
    public static Result<ResPointList> getUserPoint(int pageIndex, int pageSize, String ad_token) {
        return request(() -> {
            Result<ResPointList> result = RESTful.Url(ServiceAddress.getPoints(pageIndex, pageSize))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResPointList>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Posts the MD5 of the password with the SMS code; with Result.class as result type, data gets
     * no element type.
     */
    public static Result register(String username, String password, String sms) {
        return request(() -> {
            ReqRegister req = new ReqRegister();
            req.userName = username;
            req.password = CommonUtils.getMD5(password);
            req.smsCode = sms;
            Result result = RESTful.Url("https://user-api.example/app/user/signIn")
                    .setResultType(Result.class)
                    .post(req);
            return result;
        });
    }

    /**
     * Same body as register, hashed password included, but sent to the set-password endpoint.
     */
    public static Result resetPassword(String username, String password, String sms) {
        return request(() -> {
            ReqRegister req = new ReqRegister();
            req.userName = username;
            req.password = CommonUtils.getMD5(password);
            req.smsCode = sms;
            Result result = RESTful.Url("https://user-api.example/app/user/setPassword")
                    .setResultType(Result.class)
                    .post(req);
            return result;
        });
    }

    /**
     * Sends the new mobile number and its SMS code under the current token.
     */
    public static Result changePhoneNumber(String phone, String sms, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("mobile", phone);
            param.addProperty("sms", sms);
            Result result = RESTful.Url(ServiceAddress.changePhoneNumber)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * Lists the houses linked to the account behind ad_token.
     */
    public static Result<ArrayList<ResMyHouse>> getMyHouse(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResMyHouse>> result = RESTful.Url("https://user-api.example/app/myhouse")
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResMyHouse>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    public static Result<ArrayList<ResMyCompany>> getMyCompany(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResMyCompany>> result = RESTful.Url("https://user-api.example/app/mycompany")
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResMyCompany>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The house id is placed in the URL by ServiceAddress.getHouseMember.
     */
    public static Result<ArrayList<ResHouseMember>> getHouseMember(String houseUUID, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResHouseMember>> result = RESTful.Url(ServiceAddress.getHouseMember(houseUUID))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResHouseMember>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    public static Result<ResCompany> getCompanyMember(String id, String ad_token) {
        return request(() -> {
            Result<ResCompany> result = RESTful.Url(ServiceAddress.getCompanyMember(id))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResCompany>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * userType is sent as given, next to houseUuid, name and tel.
     */
    public static Result addHouseMember(String houseUUID, String realName, String phone, int userType, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("houseUuid", houseUUID);
            param.addProperty("name", realName);
            param.addProperty("tel", phone);
            param.addProperty("userType", userType);
            Result result = RESTful.Url("https://user-api.example/app/house/member")
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * The single middle id is wrapped in a one-element JSON array under middleUuid, and set maps
     * to isManager 1 or 0; e.g. houseManager("m1", true, t) posts
     * {"middleUuid":["m1"],"isManager":1}.
     */
    public static Result houseManager(String middleUUID, boolean set, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            JsonArray array = new JsonArray();
            array.add(middleUUID);
            param.add("middleUuid", array);
            param.addProperty("isManager", set ? 1 : 0);
            Result result = RESTful.Url("https://user-api.example/app/house/manager")
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * Uses the same one-element middleUuid array as houseManager, without an isManager flag.
     */
    public static Result delHouseMember(String middleUUID, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            JsonArray array = new JsonArray();
            array.add(middleUUID);
            param.add("middleUuid", array);
            Result result = RESTful.Url("https://user-api.example/app/house/del/member")
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * The text goes under the capitalised key Question.
     */
    public static Result feedback(String content, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("Question", content);
            Result result = RESTful.Url(ServiceAddress.feedback)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * The company id is placed in the URL by ServiceAddress.getCompanyDep.
     */
    public static Result<ArrayList<ResCompanyDepartment>> getCompanyDepartments(String companyUUID, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResCompanyDepartment>> result = RESTful.Url(ServiceAddress.getCompanyDep(companyUUID))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResCompanyDepartment>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Company id, user id and type are all handed to the role URL builder.
     */
    public static Result<ArrayList<ResUserPermission>> getUserPermission(String companyUUID, String userUUID, String type, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResUserPermission>> result = RESTful.Url(ServiceAddress.getCompanyRole(companyUUID, userUUID, type))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResUserPermission>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Same role endpoint as getUserPermission, with an empty user id and type "0".
     */
    public static Result<ArrayList<ResUserPermission>> getCompanyPermission(String companyUUID, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResUserPermission>> result = RESTful.Url(ServiceAddress.getCompanyRole(companyUUID, "", "0"))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResUserPermission>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * userType is fixed at 4 for every member added here, and roles is sent as permissionIds.
     */
    public static Result addCompanyMember(String companyId, String houseId, String departmentUid, String realName, String phoneNumber, ArrayList<String> roles, String ad_token) {
        return request(() -> {
            ReqAddCompanyMember req = new ReqAddCompanyMember();
            req.companyId = companyId;
            req.houseId = houseId;
            req.departmentId = departmentUid;
            req.realName = realName;
            req.phoneNumber = phoneNumber;
            req.userType = 4;
            req.permissionIds = roles;
            Result result = RESTful.Url(ServiceAddress.addCompanyMember)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(req);
            return result;
        });
    }

    /**
     * roles is sent as permissions, not as permissionIds as in addCompanyMember.
     */
    public static Result updateCompanyMember(String id, String companyId, String departmentId, ArrayList<String> roles, String ad_token) {
        return request(() -> {
            ReqEditCompanyMember req = new ReqEditCompanyMember();
            req.companyId = companyId;
            req.id = id;
            req.departmentId = departmentId;
            req.permissions = roles;
            Result result = RESTful.Url(ServiceAddress.updateCompanyMember)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(req);
            return result;
        });
    }

    /**
     * Sets oss to a client whose credential provider fetches temporary keys from the STS address
     * whenever the SDK asks for them; the token passed here is captured and reused for every later
     * fetch.
     */
    private static void initOSSClient(Context context, final String ad_token) {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ServiceAddress.getSTSService).openConnection();
                    // The app token is sent unchanged in the Authorization header of the STS
                    // request.
                    conn.setRequestProperty("Authorization", ad_token);
                    // The whole response body is read as one UTF-8 string before JSON parsing.
                    String response = IOUtils.readStreamAsString(conn.getInputStream(), "utf-8");
                    JSONObject jsonObject = new JSONObject(response);
                    String ak = jsonObject.getString("AccessKeyId");
                    String sk = jsonObject.getString("AccessKeySecret");
                    String token = jsonObject.getString("SecurityToken");
                    String expiration = jsonObject.getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    // the upload fails with this cause
                    throw new ClientException(e);
                } finally {
                    // also closes the stream read above
                    if (conn != null)
                        conn.disconnect();
                }
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // The endpoint region matches the host of the object URL built in uploadImageToOSS.
        oss = new OSSClient(context, "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider);
    }

    /**
     * Synchronous upload: decodes img, rotates it when asked, compresses it to a file, puts that
     * file under a random key and returns the object URL as data. The OSS client is created only
     * on the first call, so ad_token matters only then.
     */
    public static Result<String> uploadImageToOSS(Context context, String type, String img, String ad_token, int rotate, OSSProgressCallback<PutObjectRequest> callback) {
        if (oss == null) {
            initOSSClient(context, ad_token);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(img);
        // rotate is in degrees for Matrix.setRotate; 0 skips the copy, and any other value builds
        // a rotated, filtered bitmap, e.g. 90 turns a 4000x3000 image into 3000x4000.
        if (rotate != 0) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        // 1024 * 300 = 307200 is passed as the size argument, and the returned path is the file
        // that gets uploaded.
        String file = ImageUtils.compressImageToFile(context, bitmap, 1024 * 300);
        // The key is type, then a UUID without dashes, then ".jpg"; e.g. type "face/" gives
        // "face/" plus 32 hex characters plus ".jpg", so each upload gets a fresh name.
        PutObjectRequest put = new PutObjectRequest("example-bucket",
                type + UUID.randomUUID().toString().replace("-", "") + ".jpg",
                file);
        // The callback is attached before putObject so it receives progress for this request.
        put.setProgressCallback(callback);
        Result<String> result = new Result<>();
        result.code = 0;
        // Default failure result with code 0; only a putObject that returns without throwing
        // replaces it.
        result.message = "上传失败";

        try {
            oss.putObject(put);
            // Reached only after putObject returns, so a success Result is built fresh.
            result = new Result<>();
            result.code = 200;
            result.message = "";
            // The URL joins the bucket host and the object key, e.g. ending in "/face/<32
            // hex>.jpg".
            result.data = String.format("https://example-bucket.oss-cn-hangzhou.aliyuncs.com/%s", put.getObjectKey());

        } catch (ClientException e) {
            e.printStackTrace();
            result.message = "上传失败";
        } catch (ServiceException e) {
            e.printStackTrace();
            result.message = "上传失败";
        } catch (Exception e) {
            result.message = "上传失败";
        }
        return result;
    }

    /**
     * Multipart upload of the file at path img under the form field "file", with the fixed name
     * faceImage.png.
     */
    public static Result faceInput(String img, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.faceInputUrl)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .uploadFile("file", "faceImage.png", img);
        });
    }

    /**
     * Reads the face image address from the "imgAddress" entry of a string map; data stays null
     * for any non-200 code, while code and message are copied across.
     */
    public static Result<String> getFace(String ad_token) {
        return request(() -> {
            Result<HashMap<String, String>> result = RESTful.Url(ServiceAddress.faceUrl)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<HashMap<String, String>>>() {
                    }.getType())
                    .get();
            result.validation();
            Result<String> temp = new Result<>();
            temp.code = result.code;
            temp.message = result.message;
            if (result.code == 200) {
                temp.data = result.data.get("imgAddress");
            }
            return temp;
        });
    }

    /**
     * Fetches the choices offered when filing a repair.
     */
    public static Result<ResInitFeedback> getRepairParam(String ad_token) {
        return request(() -> {
            Result<ResInitFeedback> result = RESTful.Url(ServiceAddress.repairParam)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResInitFeedback>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The caller builds the ReqRepair, and it is posted unchanged; companyApply works the same
     * way.
     */
    public static Result addRepair(ReqRepair req, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.repair)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(req);
        });
    }

    /**
     * The activity id is placed in the URL by ServiceAddress.getActDetail.
     */
    public static Result<ResActivity> getActDetail(String id, String ad_token) {
        return request(() -> {
            Result<ResActivity> result = RESTful.Url(ServiceAddress.getActDetail(id))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResActivity>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The id goes in the URL and the body is an empty string; leaveAct has the same shape.
     */
    public static Result joinAct(String id, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.joinAct(id))
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post("");
        });
    }

    public static Result leaveAct(String id, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.leaveAct(id))
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post("");
        });
    }

    public static Result companyApply(ReqCompanyApply req, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.companyApply)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(req);
        });
    }

    /**
     * Lists company names for the account behind ad_token.
     */
    public static Result<ArrayList<ResCompanyName>> getAllCompanyName(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResCompanyName>> result = RESTful.Url(ServiceAddress.allCompanyName)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResCompanyName>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * After validation, each door gets an Id string equal to its position in the returned list,
     * e.g. three doors become "0", "1" and "2".
     */
    public static Result<ArrayList<ResDoors>> getDoors(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResDoors>> result = RESTful.Url(ServiceAddress.doorsUrl)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResDoors>>>() {
                    }.getType())
                    .get();
            result.validation();
            //按顺序为门禁填充Id
            if (result.code == 200) {
                // The counter starts at 0 and is post-incremented, so the first item gets "0".
                int id = 0;
                for (ResDoors item : result.data) {
                    item.Id = String.valueOf(id++);
                }
            }
            return result;
        });
    }

    /**
     * A GET with the given id in the URL; the raw Result is returned as parsed.
     */
    public static Result openDoor(String id, String ad_token) {
        return request(() -> {
            return RESTful.Url(ServiceAddress.remoteOpen(id))
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .get();
        });
    }

    /**
     * Lists entries from the auth address for the account behind ad_token.
     */
    public static Result<ArrayList<ResAuth>> getAuthList(String ad_token) {
        return request(() -> {
            Result<ArrayList<ResAuth>> result = RESTful.Url(ServiceAddress.authAddress)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResAuth>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * startTime and endTime are sent as the given strings; no format is checked here.
     */
    public static Result<ResAddAuth> addAuth(String policyUuid, String startTime, String endTime, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("endTime", endTime);
            param.addProperty("policyUuid", policyUuid);
            param.addProperty("startTime", startTime);

            Result<ResAddAuth> result = RESTful.Url(ServiceAddress.addAuth)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResAddAuth>>() {
                    }.getType())
                    .post(param);
            result.validation();
            return result;
        });
    }

    /**
     * Captures what the view currently draws as a bitmap and shares it to a WeChat chat; returns
     * the value sendReq returns.
     */
    public static boolean shareCode(View view) {
        // Turning the cache off and on drops any old cache, so the bitmap below reflects what the
        // view shows now.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap bitmap = view.getDrawingCache();

        Context context = view.getContext();

        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject obj = new WXImageObject();
        // The full image gets a size argument of 200 * 1024 = 204800 and the thumbnail 32 * 1024 =
        // 32768, both taken from the same bitmap.
        obj.imageData = ImageUtils.compressImageToArray(context, bitmap, 200 * 1024);
        msg.mediaObject = obj;
        msg.thumbData = ImageUtils.compressImageToArray(context, bitmap, 32 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession sends to a chat, not to the timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return getWXApi(context).sendReq(req);
    }

    /**
     * @param userName 要打开的小程序原始id
     * @param cpath    拉起小程序页面的可带参路径
     */
    public static void startMiniProgram(Context context, String userName, String cpath) {
        // No path is set when cpath is null or empty, and the release build type is always
        // requested.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(cpath)) {
            req.path = cpath;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        getWXApi(context).sendReq(req);
    }

    /**
     * Starts WeChat authorization with the snsapi_userinfo scope; the code does not come back
     * here, and onWXCode is the entry that forwards a code to wxCodeListener.
     */
    public static boolean wxLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        return getWXApi(context).sendReq(req);
    }

    /**
     * ServiceAddress.getMyAuthList takes pageSize before pageIndex.
     */
    public static Result<ResMyAuthList> getMyAuth(int pageIndex, int pageSize, String ad_token) {
        return request(() -> {
            Result<ResMyAuthList> result = RESTful.Url(ServiceAddress.getMyAuthList(pageSize, pageIndex))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResMyAuthList>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * month goes to the URL builder as given; getAttendance does the same with a single date.
     */
    public static Result<ArrayList<ResAttendance>> getAttendanceList(String month, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResAttendance>> result = RESTful.Url(ServiceAddress.getAttendanceList(month))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResAttendance>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    public static Result<ArrayList<ResAttendanceDetail>> getAttendance(String date, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResAttendanceDetail>> result = RESTful.Url(ServiceAddress.getAttendance(date))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResAttendanceDetail>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * 获取审核列表
     */
    public static Result<ArrayList<ResConfirm>> getConfirm(String uuid, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResConfirm>> result = RESTful.Url(ServiceAddress.getConfirmList(uuid))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResConfirm>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * 审核公司权限，审批成功后为用户赋予指定权限
     *
     * @param uuid    申请uuid
     * @param userid  申请用户
     * @param pass    是否通过
     * @param depId   the department chosen; null leaves the one applied for
     * @param rolenos 赋予的公司权限
     */
    public static Result confirm(String uuid, String userid, boolean pass, String depId, ArrayList<String> rolenos, String ad_token) {
        return request(() -> {
            ReqConfirm req = new ReqConfirm();
            req.Id = uuid;
            req.userId = userid;
            // The boolean is sent as 1 or 0.
            req.pass = pass ? 1 : 0;
            req.depId = depId;
            req.permissionIds = rolenos;
            Result result = RESTful.Url(ServiceAddress.confirm)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(req);
            return result;
        });
    }

    /**
     * 获取系统消息列表
     */
    public static Result<ResSystemMessageList> getSystemMessage(int pageIndex, int pageSize, String ad_token) {
        // ServiceAddress.getSysMsg takes pageSize before pageIndex.
        return request(() -> {
            Result<ResSystemMessageList> result = RESTful.Url(ServiceAddress.getSysMsg(pageSize, pageIndex))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResSystemMessageList>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The URL builder takes type, then pageSize, then pageIndex.
     */
    public static Result<ArrayList<ResGLLife>> getGLLife(int type, int pageIndex, int pageSize, String ad_token) {
        return request(() -> {
            Result<ArrayList<ResGLLife>> result = RESTful.Url(ServiceAddress.getGLLife(type, pageSize, pageIndex))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResGLLife>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * 获取我的活动
     */
    public static Result<ArrayList<ResMainPageInfo>> getMyActs(int pageIndex, int pageSize, String ad_token) {
        // ServiceAddress.myAct takes pageSize before pageIndex.
        return request(() -> {
            Result<ArrayList<ResMainPageInfo>> result = RESTful.Url(ServiceAddress.myAct(pageSize, pageIndex))
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ArrayList<ResMainPageInfo>>>() {
                    }.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * The JsonObject is built outside the lambda, before request runs; only the HTTP call is
     * inside it.
     */
    public static Result addCar(String car, String ad_token) {
        JsonObject param = new JsonObject();
        param.addProperty("PlateNo", car);
        return request(() -> {
            Result result = RESTful.Url(ServiceAddress.addCar)
                    .setResultType(Result.class)
                    .setToken(ad_token)
                    .post(param);
            return result;
        });
    }

    /**
     * Deletes by appending "/" and the id to the addCar address and sending a DELETE with a null
     * body.
     */
    public static Result delCar(String id, String ad_token) {
        return request(() -> {
            Result result = RESTful.Url(ServiceAddress.addCar + "/" + id)
                    .setResultType(Result.class)
                    .setToken(ad_token)
                    .del(null);
            return result;
        });
    }

    /**
     * Posts a form-encoded body of _api_key, appKey and buildVersion to the version-check
     * endpoint, with no token.
     */
    public static Result<ResAppCheck> checkApp(String vCode) {
        return request(() -> {
            StringBuffer data = new StringBuffer();
            data.append("_api_key=");
            data.append("YOUR_PGYER_API_KEY");
            data.append("&appKey=");
            data.append("YOUR_PGYER_APP_KEY");
            data.append("&buildVersion=");
            data.append(vCode);
            Result<ResAppCheck> result = RESTful.Url(ServiceAddress.checkApp)
                    .setResultType(new TypeToken<Result<ResAppCheck>>() {
                    }.getType())
                    .setContentType("application/x-www-form-urlencoded")
                    .post(data.toString());
            // A parsed code of 0 becomes 200, so request skips the listener and the caller sees
            // success; any other code is kept.
            if (result.code == 0) {
                result.code = 200;
            }
            return result;
        });
    }


    /**
     * 增加热线统计记录
     *
     * @param id       记录id
     * @param typeId   记录类型id
     */
    public static Result addHotline(String id, int typeId, String ad_token) {
        // The body is a HashMap that RESTful serializes, not a JsonObject.
        return request(() -> {
            HashMap<String, Object> param = new HashMap<>();
            param.put("id", id);
            param.put("typeid", typeId);
            Result result = RESTful.Url(ServiceAddress.addHotline)
                    .setResultType(Result.class)
                    .setToken(ad_token)
                    .post(param);
            return result;
        });
    }

    /**
     * 增加统计记录
     *
     * @param address  接口地址
     * @param name     接口名称
     */
    public static Result addRecord(String address, String name, String ad_token) {
        // interfaceType is fixed at 0 for every record.
        return request(() -> {
            HashMap<String, Object> param = new HashMap<>();
            param.put("interfaceAddress", address);
            param.put("interfaceName", name);
            param.put("interfaceType", 0);
            Result result = RESTful.Url(ServiceAddress.saveInfo)
                    .setResultType(Result.class)
                    .setToken(ad_token)
                    .post(param);
            return result;
        });
    }

    /**
     * 修改真实姓名
     */
    public static Result changeRealName(String userName, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("userName", userName);
            Result result = RESTful.Url(ServiceAddress.changeRealName)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * 领取红包积分
     */
    public static Result redPacketPoint(String ad_token) {
        // Fixed amounts are sent: integralNum 10 with integralType 13.
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("integralNum", 10);
            param.addProperty("integralType", 13);
            Result result = RESTful.Url(ServiceAddress.giftPoints)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * 修改密码
     */
    public static Result changePassword(String oldPassword, String newPassword, String ad_token) {
        // Both passwords go as MD5 digests, the same hashing Login and register use, under newPwd
        // and pwd.
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("newPwd", CommonUtils.getMD5(newPassword));
            param.addProperty("pwd", CommonUtils.getMD5(oldPassword));
            Result result = RESTful.Url(ServiceAddress.changePassword)
                    .setToken(ad_token)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * Socket currently kept by addLoginListen; it is replaced on each call and cleared by the 4057
     * handler.
     */
    private static WebSocket currentWebSocket;

    /**
     * Opens a WebSocket for the given token that passes a 4057 code to the listener, after first
     * cancelling any earlier socket so only the latest is kept; any exception during set-up is
     * dropped.
     */
    public static void addLoginListen(String ad_token) {
        try {
            // Cancelling first keeps a socket opened for an older token from reporting codes after
            // a new call.
            if (currentWebSocket != null) {
                currentWebSocket.cancel();
                currentWebSocket = null;
            }
            // Kept from the start, so a call before this socket connects still cancels it.
            currentWebSocket = RESTful.Url(ServiceAddress.getLoginListen(ad_token))
                    .setResultType(ResLoginListen.class)
                    .connect(new IWebSocketData<ResLoginListen>() {
                        @Override
                        public void onConnected(WebSocket webSocket) {
                            // Replaces the stored reference with the connected socket object.
                            currentWebSocket = webSocket;
                        }

                        @Override
                        public void onData(ResLoginListen data) {
                            // Only while the socket's token is still the app's: after a logout or a
                            // newer login, the 4057 is about an old session.
                            if (data.code == 4057 && ad_token.equals(SettingSharePreference.getInstance().getToken())) {
                                // The cancel happens only inside this branch, so with no listener
                                // set the socket stays open after a 4057.
                                if (listener != null) {
                                    listener.onErrorCode(data.code, data.message);
                                    if (currentWebSocket != null) {
                                        currentWebSocket.cancel();
                                        currentWebSocket = null;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDisconnect() {

                        }

                        // Disconnects and errors are ignored, and currentWebSocket keeps its
                        // reference.
                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Forwards an authorization code to the registered listener; with none registered, the code is
     * dropped.
     */
    public static void onWXCode(String code) {
        if (wxCodeListener != null) {
            wxCodeListener.onCode(code);
        }
    }

    /**
     * Exchanges a WeChat code for a login; not to be confused with wxLogin(Context), which only
     * starts authorization.
     */
    public static Result<ResLogin> wxLogin(String code) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("jsCode", code);
            Result<ResLogin> result = RESTful.Url(ServiceAddress.wxLogin)
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(param);
            result.validation();
            return result;
        });
    }

    /**
     * loginMethod is sent as the string "2" here and "1" in wxBindPW; the result type asks for
     * ResLogin data though the declared return is a raw Result.
     */
    public static Result wxBindSMS(String code, String phone, String sms) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("jsCode", code);
            param.addProperty("mobile", phone);
            param.addProperty("loginMethod", "2");
            param.addProperty("sms", sms);
            Result result = RESTful.Url(ServiceAddress.wxBind)
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(param);
            return result;
        });
    }

    /**
     * Same bind endpoint as wxBindSMS, but with the password sent as its MD5 digest under pwd.
     */
    public static Result wxBindPW(String code, String phone, String pw) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("jsCode", code);
            param.addProperty("mobile", phone);
            param.addProperty("loginMethod", "1");
            param.addProperty("pwd", CommonUtils.getMD5(pw));
            Result result = RESTful.Url(ServiceAddress.wxBind)
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(param);
            return result;
        });
    }

    /**
     * Binds the code to the already logged-in account named by ad_token, through a separate
     * endpoint from wxBindSMS and wxBindPW.
     */
    public static Result wxBind(String code, String ad_token) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("jsCode", code);
            Result result = RESTful.Url(ServiceAddress.wxBind1)
                    .setToken(ad_token)
                    .setResultType(new TypeToken<Result<ResLogin>>(){}.getType())
                    .post(param);
            return result;
        });
    }

    /**
     * With a null or empty code this falls back to the three-argument register; otherwise it posts
     * the code, phone, hashed password and SMS code to the WeChat register endpoint.
     */
    public static Result register(String code, String phone, String pw, String sms) {
        if (TextUtils.isEmpty(code)) {
            return register(phone, pw, sms);
        }
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("jsCode", code);
            param.addProperty("mobile", phone);
            param.addProperty("pwd", CommonUtils.getMD5(pw));
            param.addProperty("sms", sms);
            Result result = RESTful.Url(ServiceAddress.wxRegister)
                    .setResultType(Result.class)
                    .post(param);
            return result;
        });
    }

    /**
     * Not wrapped in request: IOException and RESTfulException reach the caller, and the body
     * comes back as a plain string.
     */
    public static String getLastAPKVersion() throws IOException, RESTfulException {
        return RESTful.Url(ServiceAddress.getLastVersionUrl())
                .get(false);
    }

    /**
     * Also throws instead of returning a Result; the fixed file name and the progress listener are
     * handed to downloadFile, whose return value is passed straight through.
     */
    public static String downloadLastAPK(RESTful.IDownloadProgress listener) throws IOException, RESTfulException {
        return RESTful.Url(ServiceAddress.getDownloadAPKUrl())
                .downloadFile("upgrade.apk", listener);
    }

    /**
     * Uses the lower-case keys pageindex, pagesize and typeid; keyword is sent only when
     * non-empty, and no token is set.
     */
    public static Result<ArrayList<ResBuildingItem>> getBuildingList(int pageIndex, int pageSize, int type, String keyword) {
        return request(() -> {
            JsonObject param = new JsonObject();
            param.addProperty("pageindex", pageIndex);
            param.addProperty("pagesize", pageSize);
            param.addProperty("typeid", type);
            if (!TextUtils.isEmpty(keyword)) {
                param.addProperty("keyword", keyword);
            }
            Result<ArrayList<ResBuildingItem>> result = RESTful.Url(ServiceAddress.getBuildList())
                    .setResultType(new TypeToken<Result<ArrayList<ResBuildingItem>>>(){}.getType())
                    .post(param);
            result.validation();
            return result;
        });
    }

    /**
     * Uploads the portrait as portrait.png and returns the headAddress string from the JSON data,
     * or null when that key is absent.
     */
    public static Result<String> uploadPortrait(String token, String filePath) {
        return request(() -> {
            Result<JsonObject> result = RESTful.Url(ServiceAddress.upHeadAddress())
                    .setToken(token)
                    .setResultType(new TypeToken<Result<JsonObject>>(){}.getType())
                    .uploadFile("file", "portrait.png", filePath);
            result.validation();
            Result<String> temp = new Result<>();
            temp.code = result.code;
            temp.message = result.message;
            if (result.code == 200) {
                // JsonObject.get returns null for an absent key, and the check comes before
                // getAsString so that case yields null data instead of an exception.
                if(result.data.get("headAddress") != null){
                    temp.data = result.data.get("headAddress").getAsString();
                } else {
                    temp.data = null;
                }
            }
            // validation runs again on the converted Result, so what it checks applies to the
            // string form as well.
            temp.validation();
            return temp;
        });
    }

    /**
     * Posts a null body with the token; no fields are sent.
     */
    public static Result addVitality(String token) {
        return request(() -> {
            Result result = RESTful.Url(ServiceAddress.addVitality)
                    .setToken(token)
                    .setResultType(Result.class)
                    .post(null);
            return result;
        });
    }

    /**
     * Unauthenticated GET whose URL builder takes pageIndex before pageSize.
     */
    public static Result<ResSarsMsg> getSarsMsgList(int pageIndex, int pageSize) {
        return request(() -> {
            Result<ResSarsMsg> result = RESTful.Url(ServiceAddress.getSarsMsgList(pageIndex, pageSize))
                    .setResultType(new TypeToken<Result<ResSarsMsg>>(){}.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Unauthenticated GET of banner-shaped items.
     */
    public static Result<ArrayList<ResBanner>> getHomeGif() {
        return request(() -> {
            Result<ArrayList<ResBanner>> result = RESTful.Url(ServiceAddress.homeGif)
                    .setResultType(new TypeToken<Result<ArrayList<ResBanner>>>(){}.getType())
                    .get();
            result.validation();
            return result;
        });
    }

    /**
     * Turns server error codes into messages: request and sendSMS store its return value as the
     * new message, while the socket handler ignores it.
     */
    public interface IErrorListener {
        public String onErrorCode(int code, String message);
    }

    /**
     * Receives the codes passed to onWXCode.
     */
    public interface IWXCodeListener {
        public void onCode(String code);
    }

    /**
     * Body of a call run by request; the exceptions it declares are the ones request maps to
     * specific messages, and anything else falls to request's catch-all.
     */
    private interface IRequest<T> {
        public Result<T> onRequest() throws IOException, RESTfulException, JsonSyntaxException;
    }
}
