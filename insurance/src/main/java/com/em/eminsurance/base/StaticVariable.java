/*
 * Holds the app's shared constants: server endpoint URLs, storage keys, environment and
 * download-status codes, base addresses for each environment, web page routes, and the integer
 * codes screens use to hand results and requests to one another. Each URL built from
 * MainApplication.getBaseUrl() is a static final computed once, when this class is first loaded,
 * so it keeps the base URL in effect at that moment. Both enums pair each constant with a fixed
 * string returned by getValue(). The class has no methods of its own, and WX_CALL_BACK is its only
 * field that can be reassigned.
 */
package com.em.eminsurance.base;

import com.em.eminsurance.MainApplication;

/**
 * All members are static, so nothing here needs an instance; every endpoint built from the base
 * URL is fixed at class initialisation.
 */
public class StaticVariable {

    /******************************数据统计上报URL Start******************************************************/

    public static final String STATIS_SOURCE_URL = MainApplication.getBaseUrl() + "/em_loan/data/acquisition/save";

    /******************************支付宝芝麻信用分 Start******************************************************/

    public static final String ZHIMA2ALIPAY_URL = MainApplication.getBaseUrl() + "/em_loan/sesamCredit/getToken";
    /**
     * This shares its prefix with the token endpoint above and differs only in the last path
     * segment.
     */
    public static final String GET_ZHIMAGRADE_URL = MainApplication.getBaseUrl() + "/em_loan/sesamCredit/getScore";

    /****************************** 机审上传相关接口 Start******************************************************/

    public static final String UPLOAD_APPLIST_URL = MainApplication.getBaseUrl() + "/em_loan/cust/source/savaCustomerAppInfo";
    /**
     * This and the app-list endpoint above are fixed at class load, like every getBaseUrl()
     * constant in this class.
     */
    public static final String UPLOAD_GPS_URL = MainApplication.getBaseUrl() + "/em_loan/user/saveCustomerPosition";

    /*****************************设备唯一标识接口*******************************************************/
    public static final String UPLOAD_DEVICEFINGER_URL = MainApplication.getBaseUrl() + "/em_loan/device/saveAndroidFingerprinting";

    /*****************************活动页、图标与公告接口*******************************************************/
    public static final String GET_ACTIVE_PAGE = MainApplication.getBaseUrl() + "/em_loan/preload/getActivePage";
    /**
     * The preload icon endpoint sits under the same prefix as the active-page endpoint above.
     */
    public static final String GET_ACTIVE_ICON = MainApplication.getBaseUrl() + "/em_loan/preload/getIcon";
    /**
     * This and the next two endpoints share the notice prefix and differ only in the final
     * segment.
     */
    public static final String GET_NOTICE_IMAGE = MainApplication.getBaseUrl() + "/em_loan/notice/getScreenImage";
    public static final String UPLOAD_SHOWUP_NUM = MainApplication.getBaseUrl() + "/em_loan/notice/getShowUpNum";
    public static final String UPLOAD_CLICK_NUM = MainApplication.getBaseUrl() + "/em_loan/notice/getClickNum";


    /****************************** Rn热更新 Start******************************************************/

    public static final String RN_BUNDLE_USED_VERSION = "rn_bundle_used_version";
    /**
     * This is a compile-time constant, so every route below that concatenates it is also a
     * compile-time constant and is inlined where it is used.
     */
    public static final String URL_BASE_VERSION = "/v1.1.0";

    //各环境下的标识key
    public static final String CURRENT_ENVIRONMENT_FLAG="current_environment_flag";
    //工作环境类型
    public enum Environment {
        /**
         * Each environment carries a one-character string code that getValue() returns; TEST maps
         * to "0".
         */
        TEST("0"),
        /**
         * UAT maps to "1".
         */
        UAT("1"),
        /**
         * PROD maps to "2".
         */
        PROD("2");

        /**
         * This is fixed per constant by the private constructor and never reassigned.
         */
        private final String value;

        /**
         * Enum constructors run once per constant when the enum is initialised.
         */
        private Environment(String value)
        {
            this.value = value;
        }
        /**
         * This returns the string code, not name(); for example, TEST gives "0" and not "TEST".
         */
        public String getValue()
        {
            return this.value;
        }
    }
    //白名单
    public static final String WHITE_DOMAIN_FLAG="white_list";
    //RN分包下载文件状态上传
    public enum FILE_DOWNLOAD_STATUS {
        /**
         * The string values are camel-case words that getValue() returns for each download or
         * unzip stage.
         */
        DOWNLOAD_START("downloadStart"),
        DOWNLOADING("downloading"),
        DOWNLOAD_ERROE("downloadError"),
        /**
         * This marks the end of the download stage; the UNZIP_* values that follow cover
         * extraction.
         */
        DOWNLOAD_COMPLETED("downloadCompleted"),
        /**
         * The unzip stage values use the "unzipFiles" prefix rather than "unzip".
         */
        UNZIP_START("unzipFilesStart"),
        UNZIP_ERROR("unzipFilesError"),
        UNZIP_COMPLETED("unzipFilesCompleted");

        /**
         * This is set once per constant and read through getValue().
         */
        private final String value;

        /**
         * This is private, as enum constructors must be, so the seven constants above are the only
         * instances.
         */
        private FILE_DOWNLOAD_STATUS(String value)
        {
            this.value = value;
        }
        /**
         * This returns the string code; for example, DOWNLOAD_COMPLETED gives "downloadCompleted".
         */
        public String getValue()
        {
            return this.value;
        }
    }



    /****************************** RN Start******************************************************/
    //加载主界面URL
    public static final String MAIN_PAGE_URL = "http://172.31.71.59:9529/baoxian/login";

    /*****************************API起始地址按环境切换Start*******************************************************/
    //暂存环境API
    public static final String API_PRE="https://api-pre.example";
    //测试API
    public static final String API_QA = "https://api-qa.example";
    //91测试环境
    public static final String API_91 = "http://172.31.71.91:81";
    //107API
    public static final String API_107 = "http://172.31.71.107:8080";
    //lookback API
    public static final String API_WANGLEI = "https://lookback.example";
    //灾备 API
    public static final String API_BACKUPS = "https://api-dr.example";
    //正式API
    public static final String API="https://api.example";
    /*****************************安装包下载地址*******************************************************/
    public static final String APK = "https://lookback.example/downloadFile/app-em-bx";
    /**
     * This is the download location paired with the one above, for the pre-release build.
     */
    public static final String APK_PRE = "https://lookbacktest.example/downloadFile/app-em-bx";
    /*****************************H5起始地址按环境切换Start*******************************************************/
    // 暂存环境H5
    public static final String H5_PRE = "https://api-pre.example";
    //测试环境H5
    public static final String H5_QA = "https://api-qa.example";
    //91环境 H5
    public static final String H5_91="http://172.31.71.48:8081";
    //灾备环境 H5
    public static final String H5_BACKUPS = "https://api-dr.example";
    //正式环境H5
    public static final String H5="https://api.example";

    /**
     * This is a storage key name, not a URL.
     */
    public static final String LOCAL_USER_INFO="userInfo";

    /************自有路由配置**************/
    public static final String URL_MAIN = "/h5" + URL_BASE_VERSION + "/credit/userHome";//主界面的路由
    /**
     * This resolves to "/h5/v1.1.0/userCenter/personCenter" once URL_BASE_VERSION is substituted.
     */
    public static final String URL_MY = "/h5" + URL_BASE_VERSION + "/userCenter/personCenter";//我的界面的路由
    /**
     * Like the other routes, this is a path only; the caller must prepend a host.
     */
    public static final String URL_WORK_PIC_EXAMPLE="/h5"+URL_BASE_VERSION+"/userCenter/workPlaceExample";//工作照参考
    /**
     * This single route serves both the privacy agreement and the user agreement.
     */
    public static final String URL_PRIVACY_POLICY= "/h5" + URL_BASE_VERSION +"/credit/protocolPrivacy";//用于隐私协议和user协议

    /************界面间交互值**************/
    public static final int RESULT_SUCCESS = 101;
    /**
     * This and RESULT_SUCCESS (101) are distinct codes that a calling screen can tell apart when
     * it receives a result.
     */
    public static final int RESULT_FAIL=102;
    /**
     * This is negative, so it cannot collide with any of the positive result or request codes in
     * this class.
     */
    public static final int RESULT_CLOSE=-100;
    /**
     * This is a start marker, not a returned result, and its value differs from every other code
     * here.
     */
    public static final int NORMAL_START=999;
    /******************界面间跳转**********************/
    public static final int ALIPAY_ZHIMA_CODE=416;//芝麻认证
    /**
     * This sits apart from the 2xx result codes and the 3xx request codes below.
     */
    public static final int RESULT_CODE_LIVENESS_FINISH = 530;//活体检测返回值
    //需要刷新
    public static final int RESULT_NEED_REFRESH = 200;
    //结束页面
    public static final int RESULT_FINISH_PAGE = 201;
    //跳转主界面
    public static final int RESULT_GOHOME_PAGE = 202;
    //直接切换tab
    public static final int RESULT_SWITCH_PAGE = 203;

    //微信第三方登录/******start***********/
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * This is a broadcast action string, not an app id.
     */
    public static final String WX_BROADCAST = "com.example.wechatresp";
    /**
     * This is the only non-final field in the class, so it is mutable static state shared across
     * the whole process; it starts as an empty string until something assigns it.
     */
    public static String WX_CALL_BACK = "";
    //微信第三方登录/******end***********/



    /******************锁屏密码*********************/
    public static final String SAVE_GESTURE_PWD_URL = MainApplication.getBaseUrl() + "/em_loan/credit/gesturePwd/saveGesturePwd";
    /**
     * This shares the gesture-password prefix with the save endpoint above.
     */
    public static final String VALIDATE_GESTURE_PWD_URL = MainApplication.getBaseUrl() + "/em_loan/credit/gesturePwd/validateGesturePwd";
    // 微信开放平台支付请求
    public static final String GET_WEIPAY_ORDER = MainApplication.getBaseUrl()+"/em_loan/device/saveAndroidFingerprinting";

    /******************硬件图形密码*********************/
    public static final String SAVE_HARDWARE_PWD_URL = MainApplication.getBaseUrl() + "/em_loan/credit/hardwarePwd/saveHardwarePwd";
    /**
     * This pairs with the save endpoint above under the hardware-password prefix.
     */
    public static final String VALIDATE_HARDWARE_PWD_URL = MainApplication.getBaseUrl() + "/em_loan/credit/hardwarePwd/validateHardwarePwd";

    //权限申请与页面请求码

    //联系人权限申请
    public static final int PERMISSION_READ_CONTACTS_REQ=300;
    //联系人选择
    public static final int REQUEST_CHOSE_CONTACT=301;
    //图库照片选择
    public static final int REQUEST_PICK_IMAGE=302;
    //手势密码设置请求码
    public static final int REQUEST_GESTURELOCK=303;
    //通知栏权限申请
    public static final int PERMISSION_NOTIFY_REQ=304;

}
