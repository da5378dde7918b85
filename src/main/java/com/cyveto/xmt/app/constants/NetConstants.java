/*
 * Holds the app's server endpoint addresses as static strings, each made by appending a path to
 * one of a few base addresses when the class is first initialized. Account endpoints hang off
 * BFBASE_URL or its api/ child, while most app endpoints hang off BASE_URL, which takes its value
 * from BASE. Java runs these initializers top to bottom, so every base sits above the fields built
 * from it, and each concatenated string is fixed at that moment. Nothing here sends a request;
 * callers read the fields directly.
 */
package com.cyveto.xmt.app.constants;

public class NetConstants {


    /**
     * A static final boolean with a constant initializer is a constant variable, so the compiler
     * copies its value into every place that reads it; changing it means recompiling those
     * callers, not just this class.
     */
    public static final boolean isOnline = true;

    /**
     * Public and non-final, so any code can reassign it at runtime; no other field in this class
     * is built from it.
     */
    public static String KEY_WORD = "YOUR_KEY_WORD";

    /**
     * Non-final, yet reassigning it after class initialization leaves BFBASE_API_URL, LOGOUT and
     * the other strings built from it unchanged, since they copied its value once.
     */
    public static String BFBASE_URL = "https://sso.portal.example/new/";
    /**
     * BFBASE_URL ends with a slash, so api/ and every later account path are appended without
     * adding one.
     */
    public static String BFBASE_API_URL = BFBASE_URL + "api/";


    /**
     * Has no trailing slash, so every path appended through BASE_URL starts with its own slash.
     */
    public static String BASE = "https://api.appsite.example";  //外网环境

    /**
     * BASE_URL below is assigned from BASE, not from this field, so none of the endpoints built in
     * this class use this address.
     */
    public static String DEBUG_BASE = "http://test.appsite.example";
    // Bfsso
    public static String USER_INFO_ID = BFBASE_API_URL + "get_user_info";                       // 获取bfuid信息

    /**
     * Built on BFBASE_URL itself rather than on the api/ child that most account endpoints use.
     */
    public static String USER_AUTH_BIND = BFBASE_URL+"thirdparty/authbind";  // 第三方授权登入
    // 修改密码
    public static String PASSWD_RESET = BFBASE_API_URL + "passwd_reset";                       //修改密码
    //昵称
    public static String USER_CHANGE_NAME = BFBASE_API_URL + "changenickname";              //修改昵称
    //头像上传
    public static String USER_SET_AVATAR = "http://user.portal.example/user/?a=setavatar";     //上传头像
    /**
     * Copies BASE at initialization and must stay above every field that appends to it, because
     * Java rejects a forward reference by simple name in a static initializer. Reassigning BASE
     * later does not change it, and reassigning it does not change the final endpoints already
     * built from it.
     */
    public static String BASE_URL = BASE;
    //退出
    public static String LOGOUT = BFBASE_URL + "user/logout";                                            // 退出登录
    /**
     * This field and the next two are non-final, unlike every endpoint below them, so they can be
     * reassigned at runtime.
     */
    public static String USER_NAME_SEX = BASE_URL + "/user/api/userupdate";                                  // 改昵称
    public static String CHANGE_USER_SEX = BASE_URL + "/user/api/updateuserinfosex";                         // 改性别
    public static String APPLY_IDENTITY = BASE_URL + "/user/api/userapplyidentity";                          // 申请专家
    // 查询是否第一次进入探索页面未喜欢电影
    public final static String USER_ISFIRST = BASE_URL + "/resources/like/isfirst";
    // 搜索
    public final static String SEARCH = BASE_URL + "/v1013/index/search";
    //搜索热词
    public final static String HOT_SEARCH = BASE_URL + "/resources/search/hot";
    // 我的喜欢 取消喜欢
    public final static String RECOMMEND = BASE_URL + "/v20180825/index/list";
    // 我的喜欢是否存在已喜欢电影
    public final static String ONE = BASE_URL + "/v20180825/index/recommendone";
    // 视频大厅列表
    public final static String WATCH_LIST = BASE_URL + "/v1013/index/videohalllist";
    // 视频大厅预约列表
    public final static String PREPARE_VIDEO = BASE_URL + "/user/api/cinemaappointmentlist";
    // 视频大厅 添加影片
    public final static String ADD_VIDEO = BASE_URL + "/videohall/index/join";
    // 根据uuid和hlsid获取影片信息
    public final static String CINEMA_INFO = BASE_URL + "/user/api/cinemainfo";
    // 视频大厅 清除列表
    public final static String REMOVE_VIDEO = BASE_URL + "/videohall/index/deletelist";
    // 视频大厅滤镜
    public final static String GET_FILTER = BASE_URL +  "/v1013/index/getfilter";
    // 添加或取消滤镜
    public final static String FILTER = BASE_URL + "/v1013/index/filter";
    //获取详情数据
    public final static String LIVE_INDEX_UID = BASE_URL + "/resources/index/index";
    //检查是否可播放
    public final static String RES_CHECK_AUTHORIZE = BASE_URL + "/v20180710/play/authentication";
    //该接口用于判断用户当前是否在折扣期间
    public final static String DISCOUNT_TIN_TIME = BASE_URL + "/v1013/index/discountintime";
    //判断此用户是否被退款过
    public final static String USER_IS_REFUND = BASE_URL +"/v20180710/api/userisrefund";
    //此接口判断用户是否已购买此片
    public final static String BUY_SOURCE_ID_READY = BASE_URL +"/v20180710/api/buysourceidready";
    //判断播放时的验票规则接口
    public final static String USER_IS_BUY_SOURCE = BASE_URL + "/v1013/index/userispurchasedsource";
    //购票页面点击确认时调用的接口
    public final static String USER_BUY_SOURCE = BASE_URL + "/v1013/index/userbuysource";
    // 获取库存影片详情页接口
    public final static String USER_SOURCE_DETAIL = BASE_URL + "/v1013/index/tvdetail";
    // 用户添加电影评测
    public final static String EVALUTE_POSTER_ADD = BASE_URL + "/user/api/posteradd";
    // 获取电影评测推荐列表
    public final static String EVALUTE_POSTER_COMMEND = BASE_URL + "/user/api/videosimilar";
    // 推荐向上向下滑动
    public final static String SOURCE_VIDEO_ADD = BASE_URL + "/user/api/storevideoadd";
    public final static String SOURCE_VIDEO_DEL = BASE_URL + "/user/api/storevideodel";
    // 返回当前大厅主播姓名（获取主播姓名）
    public final static String EVALUTE_POSTER_MAKE = BASE_URL + "/user/api/postermake";
    // 用户删除或推荐功能结束后调该接口统计（影片播放结束时调用）
    public final static String EVALUTE_POSTER_OVER = BASE_URL + "/user/api/videocover";
    //获取详情页的大厅列表可进行购买的影片列表
    public final static String BUY_SOURCE_ID = BASE_URL +"/v20180710/api/buysourceid";
// 获取用户MT信息
    public final static String REQUEST_MT_USERINFO = BASE_URL +"/user/api/userinfo";
// 用户定好大厅
    public final static String CINEMA_POINT = BASE_URL + "/user/api/cinemaappointment";
// 取消大厅预约
    public final static String CANCLE_VIDEO_HALL = BASE_URL + "/user/api/cinemaappointmentcancel";
    //购票接口
    public final static String BUY_SOURCE = BASE_URL +"/user/api/buysourceid";
    /**
     * Resolves to the same address as BUY_SOURCE_ID above, while BUY_SOURCE uses the /user/api
     * path instead.
     */
    public final static String BUY_SOURCE_NEW = BASE_URL +"/v20180710/api/buysourceid";
    // 支付宝支付
    public final static String ALI_PAY = BASE_URL +"/user/api/payalipay";
    // 微信支付
    public final static String WX_PAY = BASE_URL + "/user/api/payweixinnew";
    // 开通vip
    public final static String BUY_VIP = BASE_URL +"/user/api/buyvipcard";
    //更新app版本
    public final static String UPDATE = BASE_URL +"/user/api/checkappversion";
    /**
     * Appended to BASE_URL without a version segment, unlike the version check endpoint UPDATE
     * above.
     */
    public final static String UPDATE_DOWNLOAD =BASE_URL+"/index/download";
    //是否看完接口
    public final static String HAS_WATCHED = BASE_URL +"/resources/play/alreadysee";
    //不喜欢
    public final static String DISLIKE = BASE_URL +"/user/api/posteradd";
    //定额当前大厅接口
    public final static String MACHINE_POINT = BASE_URL + "/user/api/newmotousendcashcoupon";
    //定额摩豆接口
    public final static String MACHINE_MODOU = BASE_URL +"/v20180710/api/machinegetcoin";
    //通知服务器，用户更新了个人资料
    public final static String UPDATE_USERINFO = BASE_URL + "/user/api/userinfoupdate";
    //看过影片接口
    public final static String EXPOSE = BASE_URL + "/resources/play/exhibit";
    //观影历史分享地址
    public final static String PLAY_HISTORY_SHARE = BASE_URL + "/v20180925/pages/play_history_share.html?uid=";
    //匹配推荐
    public final static String SEARCH_MOVIE_MATCH = BASE_URL + "/v20180825/index/get_keywordorder";
    //上次搜索的记录
    public final static String SEARCH_MOVIE_HISTORY = BASE_URL + "/v20180825/index/searchhistory";
    //删除上次搜素的历史记录
    public final static String DEL_SEARCH_MOVIE_HISTORY = BASE_URL + "/v20180825/index/deletesearch";
    //获取自动放映当前状态
    public final static String GET_AUTOPLAY_STATE = BASE_URL + "/videohall/index/get_autoplay";
    //设置自动放映当前状态
    public final static String SET_AUTOPLAY_STATE = BASE_URL + "/videohall/index/set_autoplay";
    //影庭创建页面影片列表
    public final static String CINEMA_VIDEOHALL_RECLIST = BASE_URL + "/v1015/index/recommandVideoHallList";
    //创建影庭购买影片
    public final static String BUY_VIDEOHALL_SOURCE = BASE_URL + "/v1015/index/buyVideoHallSource";
    //获取不同机型的配置信息
    public final static String GET_QUIPCHANNEL_TYPE = BASE_URL + "/user/api/getEquipChannelType";

}
