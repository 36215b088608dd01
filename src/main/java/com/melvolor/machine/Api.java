/*
 * Holds the HTTP endpoint addresses and a few shared settings that the rest of the app reads when
 * it makes service calls. Most endpoints are built by appending a path to BASE_URL, and some are
 * written out as full literal strings. Every member is a public static final compile-time
 * constant, so the value is copied into each calling class when it is compiled. Changing a value
 * therefore means rebuilding every class that uses it. There are no methods, no mutable state and
 * no required call order.
 */
package com.melvolor.machine;

public class Api {


    /**
     * The value is fixed when the app is built, so code that branches on this flag takes the same
     * branch for that whole build.
     */
    public static final boolean ISDEBUG = false;
    public static final String BASE_URL = "http://www.machinery.example/service/";
    /**
     * This is the site root without the "service/" segment. None of the endpoints in this file are
     * built from it.
     */
    public static final String SHARE_URL = "http://www.machinery.example/";

    /**
     * All the account endpoints in this group follow the BASE_URL + path pattern, so they move
     * together if BASE_URL changes.
     */
    public static final String CODE = BASE_URL + "/code";//获取验证码
    public static final String LOGIN = BASE_URL + "/login"; //登录
    public static final String REGISTER = BASE_URL + "/register"; //注册
    public static final String LOGOUT = BASE_URL + "/logout"; //退出登录
    public static final String FOUND = BASE_URL + "/findPassword"; //找回密码

    public static final String BASEINFOR_FINDTYPE = BASE_URL + "/baseInfor/findType"; //行业分类
    public static final String ENCLOSURE_FINDTYPE = BASE_URL + "/enclosure/findType"; //发布附件


    /**
     * Resolves to the same string as LIST_DEVICE further down, so either constant reaches the same
     * endpoint.
     */
    public static final String DEVICE_ALL = BASE_URL + "/device/all";

    public static final String NEWS_CATEGORY = BASE_URL + "/informationClassify/all"; //获取新闻类别
    public static final String LIST_NEWS = BASE_URL + "/news/all"; //获取新闻列表

    public static final String HOME_INDEX = BASE_URL + "/search/home";
    public static final String HOME_BANNER = BASE_URL + "/search/banner";
    public static final String HOME_SEARCH = BASE_URL + "/search/homeSearch";
    public static final String HOME_SEARCH_HOT = BASE_URL + "/search/searchAll"; //大家都在搜

    public static final String USER_INFO = BASE_URL + "/account/my"; //用户信息
    public static final String USER_UPDATE = BASE_URL + "/account/updateSelf"; //修改用户信息
    public static final String USER_UPLOAD = BASE_URL + "/account/saveImg"; //上传图片
    public static final String USER_OLD_PHONE = BASE_URL + "/account/iphone"; //原手机验证
    public static final String USER_NEW_PHONE = BASE_URL + "/account/newIphone"; //新手机验证
    /**
     * This path uses the "logistics" prefix. The similarly described REPORTER_CONFIRMS_QUOTATION
     * below sends the same "dealQuote" action to the "repair" prefix instead, so the two are not
     * interchangeable.
     */
    public static final String THE_AUTHOR_CONFIRMS_THE_OFFER = BASE_URL + "/logistics/dealQuote";//物流信息作者确认报价
    public static final String RENTAL_EQUIPMENT_ADD_SN_NUMBER = BASE_URL + "/leaseDevice/addSN";//租赁设备添加SN码
    public static final String ADDING_SN_NUMBER_TO_USED_EQUIPMENT = BASE_URL + "/device/addSN";//二手设备添加SN码
    public static final String CLOUD_BOS_ORDER_ADD_SN_NUMBER = BASE_URL + "/boxOrder/addSN";//云服务订单添加SN码
    public static final String CONFIRMATION_OF_COMPLETION = BASE_URL + "/logistics/backEnter";//物流信息竣工申请链接

    public static final String MAINTENANCE_TYPE_DATA = BASE_URL + "/repairtype/json";//检修类型数据
    /**
     * This differs from MAINTENANCE_TYPE_DATA only in the last path segment ("androidJson" instead
     * of "json"). Per its own comment, it is the paged variant.
     */
    public static final String ANDROID_MAINTENANCE_TYPE_DATA = BASE_URL + "/repairtype/androidJson";//新增的检修类型,分页用的
    public static final String LIST_MY_LEASE = BASE_URL + "/leaseInfor/mySellDevice"; //我卖出的
    public static final String APPLY_SELLER = BASE_URL + "/business/busin"; //申请卖货商
    public static final String ADD_DETAILS_OF_MAINTENANCE = BASE_URL + "/repair/addRecord";//添加检修详情
    public static final String PAYMENT_FOR_MAINTENACE = BASE_URL + "/repair/pay";//检修支付
    public static final String API_MASSAGE_LOOK = BASE_URL + "/msg/look";
    public static final String INFO_BRAND = BASE_URL + "/baseInfor/brand"; //品牌列表

    public static final String LIST_GOODS_CLOUD = BASE_URL + "/box/all"; //云平台产品列表
    public static final String CLOUD_ADD = BASE_URL + "/box/member"; //云服务开通
    public static final String INFO_GOODS_MORE = BASE_URL + "/deviceInfor/getInfor"; //分期信息
    public static final String CLOUD_PAY = BASE_URL + "/box/pay"; //云服务支付
    public static final String LIST_ORDER = BASE_URL + "/boxOrder/myBoxOrder"; //我的订单
     /**
      * The leading extra space on this line does not affect the value.
      */
     public static final String INFO_DEVICE_CLOUD = BASE_URL + "/yunDevice/device"; //车辆标注
    /**
     * This has the same Chinese description as INFO_DEVICE_CLOUD_GETFUEL below, but the paths
     * differ ("yunBase" here, "yunaDaily" there). Pick the constant by its path, not by its
     * comment.
     */
    public static final String INFO_DEVICE_CLOUD_BASE_GETFUEL = BASE_URL + "/yunBase/getFuel"; //机械信息
    public static final String INFO_DEVICE_CLOUD_LOCUS = BASE_URL + "/yunDevice/locus"; //轨迹信息
    public static final String LIST_DEVICE_CLOUD = BASE_URL + "/yunDevice/deviceList"; //工地管理
    public static final String INFO_DEVICE_CLOUD_GETFUEL = BASE_URL + "/yunaDaily/getFuel"; //机械信息
    public static final String INFO_DEVICE_CLOUD_GETWORKHOUR = BASE_URL + "/yunaDaily/getWorkHour"; //工作小时
    public static final String INFO_DEVICE_CLOUD_GETGPSTODAY = BASE_URL + "/yunGps/getGpsToday"; //个人轨迹
    public static final String INFO_DEVICE_CLOUD_GETGPSHISTORY = BASE_URL + "/yunGps/getGpsHistory"; //历史足迹
    public static final String INFO_DEVICE_CLOUD_SN = BASE_URL + "/yunDevice/getBySn"; //SN码查询
    public static final String INFO_DEVICE_CLOUD_FENCE = BASE_URL + "/yunDevice/fence"; //电子围栏
    /**
     * The inline comment reads "settings". The constant's value is the "yunMachines/getMachines"
     * path, not a settings resource.
     */
    public static final String INFO_DEVICE_GET_MACHINES = BASE_URL + "/yunMachines/getMachines";//设置
    public static final String YUNDEVICE_GET_ALL = BASE_URL + "/yunMachines/getAll";//查询当前司机所有机械
    /**
     * This is written as a full literal rather than as BASE_URL + path. It produces the same
     * double-slash form, "service//yunWork/getWork", but it will not follow a change to BASE_URL.
     * The same holds for every literal-string endpoint in this file.
     */
    public static final String YUNDEVICE_GET_WORK = "http://www.machinery.example/service//yunWork/getWork"; //机械新投诉页面招聘类目下拉;
    public static final String YUNDEVICE_GET_BASE = "http://www.machinery.example/service//yunBase/getBase"; //机械新投诉页面基地类目下拉

    public static final String DETAILS_OF_MAINTENANCE_RECORDS = BASE_URL + "/repair/getRecord"; //检修记录
    public static final String USER_APPLY_INFO = BASE_URL + "/account/myMember"; //我的入职身份
    public static final String APPLY_LOGISTICS = BASE_URL + "/logisticDealer/apply"; //申请物流服务商
    public static final String APPLY_REPAIR = BASE_URL + "/maintainer/apply"; //申请检修服务商

    public static final String REPAIR_LIST = BASE_URL + "/repair/myRepair"; //检修仓
    public static final String REPAIR_ADD = BASE_URL + "/repair/repair"; //添加检修
    public static final String REPAIRINFO = BASE_URL + "/repair/get"; //检修详情

    /**
     * The page size shared by list requests. Because it is an int compile-time constant, callers
     * compiled against 20 keep using 20 until they are rebuilt.
     */
    public static final int ROWS = 20; //一页数量

    /**
     * A fixed string value with no URL in it. Its meaning depends on how callers compare it, which
     * this class does not define.
     */
    public static final String VALID_LOGIN = "99999"; //访问不需要登录

    /**
     * The detail endpoints here pair with the list endpoints below on the same resource prefix.
     * INFO_DEVICE and LIST_DEVICE share "device/", and INFO_LEASE and LIST_LEASE share
     * "leaseDevice/".
     */
    public static final String INFO_DEVICE = BASE_URL + "/device/get"; //设备详情
    public static final String INFO_LEASE = BASE_URL + "/leaseDevice/get"; //租赁详情


    public static final String LIST_DEVICE = BASE_URL + "/device/all";
    public static final String LIST_LEASE = BASE_URL + "/leaseDevice/all";
    /**
     * The four publish endpoints use two resources: "sellingInfor" for sell and buy, and
     * "leaseInfor" for lease and rent.
     */
    public static final String PUBLISH_SELL = BASE_URL + "/sellingInfor/sell";
    public static final String PUBLISH_BUY = BASE_URL + "/sellingInfor/buy";
    public static final String PUBLISH_LEASE = BASE_URL + "/leaseInfor/lease";
    public static final String PUBLISH_RENTING = BASE_URL + "/leaseInfor/rent";
    public static final String PUBLISH_LOGISTICS = BASE_URL + "/logistics/order";//发布物流信息
    public static final String PUBLISH_LEASE_ORDER = BASE_URL + "/leaseInfor/bespeak";//下租赁设备订单

    public static final String INFO_ATTACHMENT = BASE_URL + "/enclosure/encl"; //附件详情

    public static final String LIST_SALE = BASE_URL + "/sellingInfor/mySold"; //出售信息列表
    public static final String LIST_BUYING = BASE_URL + "/sellingInfor/myBuy"; //求购信息列表
    public static final String LIST_MY_RENT = BASE_URL + "/leaseInfor/myLease"; //我的租赁信息列表
    public static final String LIST_MY_RENTING = BASE_URL + "/leaseInfor/myRent"; //我的出租信息列表
    public static final String LIST_LOGISTICS = BASE_URL + "/logistics/myLogis"; //我的物流信息列表

    public static final String LIST_BUY = BASE_URL + "/secondhandOrder/mybuy"; //购买列表

    /**
     * These three constants share the "leaseInfor" prefix, even though their comments describe
     * second-hand sale items as well as lease items.
     */
    public static final String DEVICE_BUY_INFO = BASE_URL + "/leaseInfor/buyOne"; //出售设备详情
    public static final String LEASE_RENT_INFO = BASE_URL + "/leaseInfor/release"; //租赁设备详情（我的发布）
    public static final String DEVICE_BUY_DELETE = BASE_URL + "/leaseInfor/deleteBuy"; //删除二手设备出售

    public static final String LEASE_RENT_DELETE = BASE_URL + "/leaseInfor/deleteRelease"; //删除租赁信息

    public static final String DEVICE_ORDER = BASE_URL + "/device/myOrder"; //二手购买订单
    public static final String LEASE_ORDER = BASE_URL + "/leaseDevice/myOrder"; //租赁购买订单

    public static final String DEVICE_CONTRACT = BASE_URL + "/secondhandOrder/getContract"; //购买合同
    public static final String LEASE_CONTRACT = BASE_URL + "/leaseOrder/getContract"; //租赁合同

    public static final String LEASE_REPUBLISH = BASE_URL + "/leaseInfor/againRelease"; //租赁设备重发

    /**
     * The four update endpoints share the "seth" prefix and differ only in the final segment.
     */
    public static final String UPDATE_BUY = BASE_URL + "/seth/updateBuy"; //修改二手设备出售信息
    public static final String UPDATE_LEASE = BASE_URL + "/seth/updateLease"; //修改租赁设备信息
    public static final String UPDATE_RENTING = BASE_URL + "/seth/updateRent"; //修改租赁信息
    public static final String UPDATE_SELL = BASE_URL + "/seth/updateSell"; //修改出售信息

    public static final String LIST_RECRUIT = BASE_URL + "/recruitment/all"; //招聘信息列表
    public static final String LIST_JOB = BASE_URL + "/resume/all"; //求职信息列表

    public static final String INFO_LOGISTICS_PRICE = BASE_URL + "/freight/all"; //物流运费列表

    public static final String PUBLISH_RECRUIT = BASE_URL + "/recruitment/recruitment"; //发布招聘
    public static final String PUBLISH_JOB = BASE_URL + "/resume/resume"; //发布求职
    /**
     * Stopping recruitment and stopping a job search use the same "susp" action on two different
     * resources, "recruitment" and "resume".
     */
    public static final String STOP_RECRUIT = BASE_URL + "/recruitment/susp"; //停止招聘
    public static final String STOP_JOB = BASE_URL + "/resume/susp"; //停止求职
    public static final String LIST_MY_RECRUIT = BASE_URL + "/recruitment/myRecruitment"; //我的招聘列表
    public static final String LIST_MY_JOB = BASE_URL + "/resume/myResume"; //我的求职列表

    public static final String LIST_STAFF = BASE_URL + "/employee/myEmployee"; //员工管理列表
    public static final String FIND_STAFF = BASE_URL + "/employee/findEmp"; //查询其他企业员工
    public static final String INVITE_STAFF = BASE_URL + "/employee/invitation"; //邀请员工
    public static final String DELETE_STAFF = BASE_URL + "/employee/deleteEmp"; //删除员工
    public static final String SET_STAFF = BASE_URL + "/employee/sign"; //签字

    /**
     * The message list comes from "msg", while DEAL_MESSAGE sends its response to
     * "employee/isagree". Handling one message therefore involves two different resource prefixes.
     */
    public static final String LIST_MESSAGE = BASE_URL + "/msg/obtain";
    public static final String DEAL_MESSAGE = BASE_URL + "/employee/isagree";

    /**
     * The numeric suffix picks the resource. Suffix 1 goes to "leaseDevice" and suffix 2 goes to
     * "device", and the SCENE_MANAGE pair below follows the same split.
     */
    public static final String SCENE_INFO1 = "http://www.machinery.example/service//leaseDevice/findManage";//现场租赁管理
    public static final String SCENE_INFO2 = "http://www.machinery.example/service//device/findManage";//现场二手管理
    public static final String SCENE_MANAGE1 = "http://www.machinery.example/service//leaseDevice/addManage";
    public static final String SCENE_MANAGE2 = "http://www.machinery.example/service//device/addManage";


    /**
     * This is a literal with the "repair" prefix. The "logistics" version of the same action is
     * THE_AUTHOR_CONFIRMS_THE_OFFER near the top.
     */
    public static final String REPORTER_CONFIRMS_QUOTATION = "http://www.machinery.example/service//repair/dealQuote";//报价提交确认链接按钮（作者确认报价）
    public static final String UESR_CONFIRMATION_COMPLETES_WORK = "http://www.machinery.example/service//repair/backEnter";//报价提交确认链接按钮（用户确认完成）
    public static final String LOGISTICSINFO = "http://www.machinery.example/service//logistics/get";//物流订单详情
    public static final String LOGISTICS_MY_ORDER = "http://www.machinery.example/service//logistics/myReceipt";//物流订单追踪
    public static final String LOGISTICS_PAYMENT = "http://www.machinery.example/service//logistics/pay";//物流支付

    /**
     * These three lower-case constants follow the same literal-string pattern as the other full
     * URLs. Their names match their path segments rather than the upper-case naming used elsewhere
     * in the file.
     */
    public static final String coupon_getInfo = "http://www.machinery.example/service//coupon/getInfo";//获取优惠信息
    public static final String coupon_select = "http://www.machinery.example/service//coupon/select";//选择优惠券
    public static final String account_updateinvitationnum = "http://www.machinery.example/service//account/updateinvitationnum";//验证邀请码

    /**
     * The names say logistics, but both values point at the "repair" resource ("repair/cancel" and
     * "repair/addEmp").
     */
    public static final String LOGISTICS_CANCELLATION_ORDER = "http://www.machinery.example/service//repair/cancel";//订单取消
    public static final String LOGISSICS_ADDING_MASTER = "http://www.machinery.example/service//repair/addEmp";//订单添加师傅

    public static final String MY_MAINTENANCE = "http://www.machinery.example/service//repair/myMaintain";
    public static final String BUSINESS_QUOTATION = "http://www.machinery.example/service//repair/quote";//商家报价
    public static final String LOGISSICS_OFFLINE_PATMENT = "http://www.machinery.example/service//repair/onLine";//线下付款
    public static final String DETAILS_OF_MAINTENANCE_LIST = "http://www.machinery.example/service//repair/recordList";//检修详情列表

    /**
     * This goes back to the BASE_URL + path form after the block of literals above.
     */
    public static final String DETAIL_BARGAIN = BASE_URL + "/device/bargain";//商品详情页点击确定按钮砍价

    /**
     * Creating and finding groups use literal URLs, but deleting a group uses
     * BASE_URL_EMPLOYEE_DELETEGROUP below, which is built from BASE_URL. All three resolve to the
     * same "employee" prefix.
     */
    public static final String GROUP_ADD = "http://www.machinery.example/service//employee/addGroup";  //新建工队
    public static final String GROUP_FIND = "http://www.machinery.example/service//employee/findGroup";  //查询工队


    /**
     * The "BASE_URL_" prefix on these names comes from how they are written. Each one still holds
     * a full endpoint, not a base for further paths.
     */
    public static final String BASE_URL_YUNDEVICE_LISTPIC = BASE_URL + "/yunDevice/listPic";  //云设备图片
    public static final String BASE_URL_YUNDEVICE_FINDSN = BASE_URL + "/yunDevice/findSN";  //扫码车辆标注
    public static final String BASE_URL_YUNDEVICE_GETMEMBERIDBYDEVICEID = BASE_URL + "/yunDevice/getMemberIdByDeviceId";  //根据设备查询用户
    /**
     * This path uses the "yun" resource, not "yunDevice" like its neighbours.
     */
    public static final String BASE_URL_YUNDEVICE_MYYUN = BASE_URL + "/yun/myYun";  //我的云设备
    public static final String BASE_URL_YUNDEVICE_UPLOADVIDEO = BASE_URL + "/yunDevice/uploadVideo";  //上传视频
    public static final String BASE_URL_YUNDEVICE_VIDEOLIST = BASE_URL + "/yunDevice/videoList";  //视频列表

    public static final String BASE_URL_LEASEINFOR_ANDROIDLEASE = BASE_URL + "/leaseInfor/androidLease";  //个人租赁订单

    public static final String BASE_URL_EMPLOYEE_DELETEGROUP = BASE_URL + "/employee/deleteGroup";  //删除工队

    public static final String BASE_URL_BOX_GETSN = BASE_URL + "/box/getSn";  //查询SN码

    public static final String BASE_URL_RESUME_GET = BASE_URL + "/resume/get";  //求职详情

    /**
     * This is the last literal-string endpoint, in the same double-slash form as the others.
     */
    public static final String BASE_URL_AGREEMENT_ALL = "http://www.machinery.example/service//agreement/all";

    /**
     * The extra spaces between the modifiers do not change the declaration. It is built from
     * BASE_URL like its neighbours.
     */
    public  static  final String BASE_URL_RECRUITMENT_GET = BASE_URL + "/recruitment/get";

}
