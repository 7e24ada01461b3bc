package com.obdero.ebk.utils;

/**
 * Each field is a static final String set from a constant expression, so Java treats it as a
 * compile-time constant and copies its text into every class that uses it. After editing BASE_URL
 * or any path, the callers must be recompiled too, or they keep the old address. Several names
 * share one path, so changing one of them leaves the others as they were. VIP and VIP_BENEFITS
 * share a path, as do GET_EXAM_RECORD and EXAM_GET_RECORD, GET_EXAM_QUESTION and QUESTION_EXAM,
 * COURSE_OPEM and LIVE_LIST, and MYMATERIAS_LIST and ORDER_LIST_M.
 */
public class HttpUrls {
    /**
     * 基地址
     */
    public static final String BASE_URL = "http://api.example:8100/";
    //直播课程页面
    public static final String LIVE_URL="https://live.example/product/course?courseID=177031";
    //获取版本更新信息
    public static final String GET_VERSION = BASE_URL + "rest/version/get";
    //登录
    public static final String LOGIN_SUBMIT = BASE_URL + "rest/user/login";
    //忘记密码
    public static final String LOGIN_FORGOT = BASE_URL + "rest/user/forgot_password";
    //注册发送验证码
    public static final String REGISTER_SENDCODE = BASE_URL + "rest/user/send_code";
    //注册
    public static final String REGISTER_SUBMIT = BASE_URL + "rest/user/register";
    //第三方登录
    public static final String OTHER_LOGIN = BASE_URL + "rest/user/open";
    //第三方登录绑定
    public static final String OTHER_LOGIN_BIND = BASE_URL + "rest/user/open_bind";
    //获取积分余额
    public static final String GET_MY_MONEY = BASE_URL + "rest/wallet/balance";
    //积分列表
    public static final String GET_MY_MONEY_DETAIL = BASE_URL + "rest/wallet/list";
    //充值
    public static final String RECHARGE_MONEY = BASE_URL + "rest/pay/recharge";
    //打赏红包
    public static final String RED_PACKET = BASE_URL + "rest/pay/reward";
    //修改用户信息
    public static final String FIX_USERINFO = BASE_URL + "rest/user/update";
    //上传图片
    public static final String UPLOAD_PHOTO = BASE_URL + "rest/user/upload";
    //意见反馈
    public static final String FEED_BACK = BASE_URL + "rest/feedback/add";
    //收藏列表
    public static final String COLLECTION_LIST = BASE_URL + "rest/collect/list";
    //修改密码
    public static final String MODIFY_PASSWORD = BASE_URL + "rest/user/change_password";
    //vip权益
    public static final String VIP = BASE_URL + "rest/user/benefits";
    //vip权益
    public static final String VIP_BENEFITS = BASE_URL + "rest/user/benefits";
    //购买vip
    public static final String BUG_VIP = BASE_URL + "rest/pay/buy_member";
    //购买课程
    public static final String BUY_COURSE = BASE_URL + "rest/pay/buyCourse";
    //购买直播
    public static final String BUY_LIVE = BASE_URL + "rest/pay/buy_live";
    //购买资源
    public static final String BUY_MATERIAS = BASE_URL + "rest/pay/buy_materias";
    //购买商品
    public static final String BUY_PRODUCT = BASE_URL + "rest/pay/buy_product";
    //首页数据
    public static final String MAIN_DATA = BASE_URL + "rest/home/getnew";
    //搜索
    public static final String SEARCH = BASE_URL + "rest/home/search";
    //资源
    public static final String MATERIAL_LIST = BASE_URL + "rest/materias/list";
    //我的资源
    public static final String MYMATERIAS_LIST = BASE_URL + "rest/materias/my_list";
    //添加我的资源
    public static final String ADD_MY_MATREIALS = BASE_URL + "rest/materias/add";
    //发布资源
    public static final String MATERIAS_RELEASE = BASE_URL + "rest/materias/release";
    //获取资源详情
    public static final String MATERIAS_DETAILS = BASE_URL + "rest/materias/get";
    //获取三级分类数据
    public static final String MATERIAS_CLASSIFICATION = BASE_URL + "rest/materias/classification";
    //获取资源类型
    public static final String MATERIAS_STYLE = BASE_URL + "rest/materias/style";
    //获取资源分类
    public static final String MATERIAS_CATEGORY = BASE_URL + "rest/materias/category";
    //获取资源年级
    public static final String MATERIAS_GRADE = BASE_URL + "rest/materias/grade";
    //获取资源适用阶段
    public static final String MATERIAS_APPLICABLE_STAGE = BASE_URL + "rest/materias/applicable_stage";
    //上传资源
    public static final String MATERIAS_UPLOAD = BASE_URL + "rest/materias/upload";
    //获取资源ID
    public static final String MATERIAS_ID = BASE_URL + "rest/lessonApi/getMateriasId";
    //获取课堂数据
    public static final String LESSON_LIST = BASE_URL + "rest/lessonApi/myLesson";
    //获取往期直播
    public static final String MY_PAST_LESSON = BASE_URL + "rest/lessonApi/myPastLesson";
    //设置收藏
    public static final String ADD_COLLECT = BASE_URL + "rest/collect/add";
    //取消收藏
    public static final String DELETE_COLLECT = BASE_URL + "rest/collect/delete";
    //获取地址列表
    public static final String GET_ADDRESS = BASE_URL + "rest/address/list";
    //添加地址
    public static final String ADD_ADDRESS = BASE_URL + "rest/address/add";
    //删除地址
    public static final String DELETE_ADDRESS = BASE_URL + "rest/address/delete";
    //设置默认地址
    public static final String SET_DEFAULT = BASE_URL + "rest/address/set_default";
    //跟新地址
    public static final String UPDATE_ADDRESS = BASE_URL + "rest/address/update";
    //获取系统消息
    public static final String GET_SYS_MSG = BASE_URL + "rest/message/list";
    //删除系统消息
    public static final String DEL_SYS_MSG = BASE_URL + "rest/message/delete";
    //获取社区列表
    public static final String GET_COMMUNITY_LIST = BASE_URL + "rest/community/list";
    //发布社区动态
    public static final String COMMUNITY_ADD = BASE_URL + "rest/community/add";
    //社区上传图片
    public static final String UPLOAD_IMAGES = BASE_URL + "rest/community/upload";
    //删除社区动态
    public static final String DELETE_COMMUNITY = BASE_URL + "rest/community/delete";
    //圈子消息
    public static final String COMMUNICATY_NOTICE = BASE_URL + "rest/community/circle_of_friend";
    //关注动态
    public static final String CONCERN_LIST = BASE_URL + "rest/community/concern_list";
    //获取社区评论
    public static final String COMMENT_LIST = BASE_URL + "rest/comment/list";
    //获取动态评论
    public static final String COMMENT_LIST_2 = BASE_URL + "rest/comment/listOfType";
    //社区点赞
    public static final String ZAN = BASE_URL + "rest/comment/like_or_cancellike";
    //社区添加评论
    public static final String COMMENT = BASE_URL + "rest/comment/add";
    //社区关注
    public static final String CONCERN = BASE_URL + "rest/community/concern";
    //粉丝列表
    public static final String FANS_LIST = BASE_URL + "rest/community/fans_list";
    //点赞列表
    public static final String LIKE_USER_LIST = BASE_URL + "rest/comment/like_user_list";
    //学习历史
    public static final String COURSE_HISTORY = BASE_URL + "rest/courseApi/history";
    //提现
    public static final String TIXIAN = BASE_URL + "rest/drawcash/apply";
    //添加银行卡
    public static final String ADD_CARD = BASE_URL + "rest/drawcash/add_card";
    //银行卡列表
    public static final String CARD_LIST = BASE_URL + "rest/drawcash/card_list";
    //社区取消关注
    public static final String CANCEL_CONCERN = BASE_URL + "rest/community/cancel_concern";
    //社区推荐
    public static final String COMMUNICATY_RECOMMEND = BASE_URL + "rest/community/recomment";
    //社区个人信息
    public static final String PERSONAL = BASE_URL + "rest/community/personal";
    //删除浏览记录
    public static final String DELETE_HISTORY = BASE_URL + "rest/browse/delete";
    //删除公开课
    public static final String DELETE_CLASS = BASE_URL + "rest/lesson/del";
    //获取浏览历史
    public static final String HISTORY = BASE_URL + "rest/browse/list";
    //获取公共课程列表
    public static final String COURSE_LIST = BASE_URL + "rest/courseApi/list";
    //分享富文本
    public static final String SHARE_CONTENT = BASE_URL + "rest/interactionApi/shareContent";
    //课程点击统计
    public static final String CLICK_NUM = BASE_URL + "rest/courseApi/clickNum";
    //点击轮播图
    public static final String ADD_BANNER_CLICK = BASE_URL + "rest/bannerApi/clickNum";
    //记录资源下载
    public static final String ADD_DOWNLOAD = BASE_URL + "rest/materias/download";
    //轮播图
    public static final String BANNER_DATA = BASE_URL + "rest/bannerApi/get";
    //我正在学习的课程
    public static final String GET_STUDYING = BASE_URL + "rest/myCourseApi/studying";
    //添加课堂
    public static final String ADD_LESSON = BASE_URL + "rest/lessonApi/addLesson";
    //获取开课课程列表
    public static final String COURSE_OPEM = BASE_URL + "rest/live/list";
    //添加开课课程(申请)
    public static final String ADD_LIVE = BASE_URL + "rest/live/add";
    //申请直播
    public static final String APPLY_LIVE = BASE_URL + "rest/live/apply";
    //关闭开课
    public static final String CLOSE_LIVE = BASE_URL + "rest/live/close";
    //举报
    public static final String REPORT = BASE_URL + "rest/live/report";
    //获取专题
    public static final String SPECIAL_LIST = BASE_URL + "rest/examApi/exercise/specialList";
    //获取 用户应该开始的年级
    public static final String USER_NEXT_GRADE = BASE_URL + "rest/examApi/exercise/userNextGrade";
    //获取课程详情
    public static final String COURSE_DETAILS = BASE_URL + "rest/courseApi/details";
    //获取课程目录
    public static final String COURSE_DIRECTORY = BASE_URL + "rest/courseApi/directory";
    //获取关联课程
    public static final String COURSE_RELATE_COURSE = BASE_URL + "rest/courseApi/relateCourse";
    //获取年级和学期信息
    public static final String GET_COURSE_GRADES = BASE_URL + "rest/courseApi/typeAndGrade";
    //获取题库栏一级（下一个年级）
    public static final String GET_USER_NEXT_GRADE = BASE_URL + "rest/examApi/exercise/userNextGrade";
    //题目信息
    public static final String QUESTION_EXERCISE = BASE_URL + "rest/examApi/exercise/question";
    //提交专题试题
    public static final String EXERCISE_RECORD = BASE_URL + "rest/examApi/exercise/record";
    //专题训练是否全部完成
    public static final String IS_DONE = BASE_URL + "rest/examApi/exercise/isDone";

    //=========================阿里云oss上传地址相关================================
    //上传获取阿里云授权
    public static final String GET_UPLOAD_AUTH = BASE_URL + "rest/OSS_VideoApi/getUploadMsg";
    //添加视频文章信息
    public static final String UPLOAD_ARTICLE_AND_VIDEO = BASE_URL + "rest/examApi/exam/uploadArticleAndVideo";
    //获取我的点评
    public static final String GET_MY_ARTICLE = BASE_URL + "rest/myArticleApi/list";
    //富文本等级分数
    public static final String GET_LEVEL_SCORE = BASE_URL + "rest/examApi/exam/getScore";
    //获取富文本试题
    public static final String GET_EXAM_QUESTION = BASE_URL + "rest/examApi/exam/question";
    //等级试题
    public static final String QUESTION_EXAM = BASE_URL + "rest/examApi/exam/question";
    //等级全部试题
    public static final String EXAM_ALL = BASE_URL + "rest/examApi/exam/allQuestion";
    //等级考试是否允许作答
    public static final String EXAM_IS_ALLOW = BASE_URL + "rest/examApi/exam/isAllow";
    //等级考试记录
    public static final String EXAM_RECORD = BASE_URL + "rest/examApi/exam/record";
    //等级题目作答记录
    public static final String LEVEL_QUESTION_RECORD = BASE_URL + "rest/examApi/exam/questionRecord";
    //提交等级题目
    public static final String SUBMIT_LEVEL_QUESTION = BASE_URL + "rest/examApi/exam/getQuestionRecord";
    //获取等级考试作答记录
    public static final String GET_EXAM_RECORD = BASE_URL + "rest/examApi/exam/getRecord";
    //获取等级考试作答记录
    public static final String EXAM_GET_RECORD = BASE_URL + "rest/examApi/exam/getRecord";
    /**
     * Resolves to rest/examApi/exam/score, which is a different path from GET_LEVEL_SCORE
     * (rest/examApi/exam/getScore). Its self-exam counterpart, INTO_SELF_SCORE, differs only in
     * the segment after examApi ("selfExam" instead of "exam"). Keep the two groups in step when
     * either one changes.
     */
    public static final String INTO_LEVEL_SCORE = BASE_URL + "rest/examApi/exam/score";

    //获取自编试题分数
    public static final String GET_SELF_SCORE = BASE_URL + "rest/examApi/selfExam/getScore";
    //进去自编试题 分数
    public static final String INTO_SELF_SCORE = BASE_URL + "rest/examApi/selfExam/score";
    //自编全部试题
    public static final String QUESTION_SELF_ALL_QUESTION = BASE_URL + "rest/examApi/selfExam/allQuestion";
    //获取自编试题作答记录
    public static final String GET_SELF_RECORD_2 = BASE_URL + "rest/examApi/selfExam/getRecord";
    //提交自编试题
    public static final String SELF_SUBMIT = BASE_URL + "rest/examApi/selfExam/questionRecord";
    //自编试题
    public static final String QUESTION_SELF_EXAM = BASE_URL + "rest/examApi/selfExam/question";

    //等级满分 荣誉
    public static final String GRADE_HONOR = BASE_URL + "rest/examApi/exercise/gradeHonor";
    //题目id
    public static final String GET_SPECIAL_ID = BASE_URL + "rest/examApi/exercise/getSpecialIdByNumber";
    //获取我的作答内容
    public static final String GET_SPECIAL_ANSWER = BASE_URL + "rest/examApi/exercise/getUserAnswer";
    /**
     * The path keeps its mixed case exactly as written. Path segments in a URL are case-sensitive,
     * so a lower-case copy would point to a different resource. The same applies to every
     * camel-case path below.
     */
    public static final String LIVE_BROADCAST_AGREEMENT = BASE_URL + "rest/interactionApi/LiveBroadcastAgreement";
    /**
     * The agreement text sits under rest/interactionApi, not under rest/user where REGISTER_SUBMIT
     * and the other account endpoints are. Moving the user endpoints to another path does not move
     * this one.
     */
    public static final String REGISTER_AGREEMENT = BASE_URL + "rest/interactionApi/registerAgreement";
    /**
     * The constant is named work, but the path it sends ends in "works". Callers refer to it by
     * the name, while the server sees only the path.
     */
    public static final String work = BASE_URL + "rest/interactionApi/works";
    /**
     * This address is separate from BANNER_DATA (rest/bannerApi/get) and from ADD_BANNER_CLICK.
     * Changing one of them leaves the others as they are.
     */
    public static final String carousel = BASE_URL + "rest/interactionApi/carousel";
    /**
     * It differs from carousel only in its service segment: universityApi here, interactionApi
     * there. Both end in "carousel", so they are easy to mix up when editing.
     */
    public static final String carouselys = BASE_URL + "rest/universityApi/carousel";
    /**
     * Points to rest/homeApi, which is a separate segment from rest/home used by MAIN_DATA and
     * SEARCH. The path text "imge" is sent exactly as written.
     */
    public static final String home_photo = BASE_URL + "rest/homeApi/imge";
    /**
     * The path rest/interactionApi/interaction is unrelated to the name jxconnect. Search for the
     * path, not the name, when matching this to a server route.
     */
    public static final String jxconnect = BASE_URL + "rest/interactionApi/interaction";
    /**
     * The lower-case name maps to the camel-case segment "classInfo", which has to stay camel case
     * on the wire.
     */
    public static final String class_info = BASE_URL + "rest/interactionApi/classInfo";
    /**
     * The path segment "getcompetitive" is all lower case, unlike camel-case neighbours such as
     * getRecommends. Each path's case is kept as written.
     */
    public static final String COMPETITIVE = BASE_URL + "rest/interactionApi/getcompetitive";
    /**
     * Sits under rest/interactionApi, alongside the other icon and content lookups here. It has no
     * link to the user-update or upload paths under rest/user.
     */
    public static final String HEAD_ICON = BASE_URL + "rest/interactionApi/getheadicon";
    /**
     * The path uses the word "materias" like the rest/materias group, but it lives under
     * rest/interactionApi. It is therefore unaffected by changes to MATERIAL_LIST and the other
     * rest/materias addresses.
     */
    public static final String MATERIAL_ICON = BASE_URL + "rest/interactionApi/getmateriasicon";
    /**
     * The segment "getRecommends" is camel case while its icon neighbours are lower case. It is
     * also separate from COMMUNICATY_RECOMMEND (rest/community/recomment).
     */
    public static final String RECOMMENDS = BASE_URL + "rest/interactionApi/getRecommends";
    /**
     * The all-lower-case segment "releaseicon" is sent exactly as written. This is a different
     * path from MATERIAS_RELEASE (rest/materias/release).
     */
    public static final String RELEASE_ICON = BASE_URL + "rest/interactionApi/releaseicon";
    /**
     * Like every constant here, it holds only the address. The HTTP method, headers and query or
     * body parameters are all added by the code that sends the request.
     */
    public static final String RULE_CONTENT = BASE_URL + "rest/interactionApi/rulecontent";
    /**
     * Nothing in this class fixes whether the request is a GET or a POST. Despite the word "save"
     * in the name, the caller decides how the request is made and what contact data goes with it.
     */
    public static final String SAVE_CONTACT = BASE_URL + "rest/interactionApi/savecontact";
    /**
     * 资源上传准备
     */
    public static final String AddCoursePushFile = BASE_URL + "rest/materias/upload_prepare";
    /**获取往期课程列表*/
    public static final String MY_LESSON = BASE_URL + "rest/lessonApi/myPastLesson";
    /** 按日期分页获取教师预约或往期课程列表 */
    public static final String LESSON_LIST_BY_DATE = BASE_URL + "rest/lessonApi/myLessonByDate";
    /**获取课程详情*/
    public static final String LESSON_DETAILS = BASE_URL +"rest/lessonApi/details";
    /** 最新点评 */
    public static final String EXERCISE_LATEST_QUESTION	=	BASE_URL + "rest/examApi/exercise/latestQuestion";
    /** 最新点评 */
    public static final String EXERCISE_GET_LATEST_QUESTION	=	BASE_URL + "rest/examApi/exercise/getLatestQuestion";
    /** 用户专题作答列表 */
    public static final String GET_USER_SPECIAL	=	BASE_URL + "rest/examApi/exercise/userSpecialList";
    /**清除作答记录*/
    public static final String CLEAR_RECORD	=	BASE_URL + "rest/examApi/exercise/clearRecord";
    /**查询是否达到作答次数*/
    public static final String SPERCIAL_IS_ALLOW	=	BASE_URL + "rest/examApi/exercise/specialIsAllow";
    /**自由训练获取记录*/
    public static final String SELF_RECORD	=	BASE_URL + "rest/examApi/selfExam/getRecord";
    /**分类列表（接品牌馆）*/
    public static final String SHOP_MAIN	=	BASE_URL + "rest/merchantHomeApi/product/category ";
    /**商城首页商品*/
    public static final String SHOP_PRODUCTS	=	BASE_URL + "rest/merchantHomeApi/home";
    /**商品列表*/
    public static final String PRODUCT_LIST	=	BASE_URL + "rest/merchantProductApi/list";
    /**商品详情*/
    public static final String PRODUCT_DETAIL	=	BASE_URL + "rest/merchantProductApi/detail";
    /**商品属性*/
    public static final String GET_GOODS_ATTRIBUTE	=	BASE_URL + "rest/merchantProductApi/category/attribute";
    /**商品属性选择*/
    public static final String GOODS_SELECT	=	BASE_URL + "rest/merchantProductApi/category/attribute";
    /**加入购物车*/
    public static final String ADD_SHOP_CAR	=	BASE_URL + "rest/merchantProductApi/addShopCar";
    /**购物车列表*/
    public static final String SHOP_CAR_LIST	=	BASE_URL + "rest/merchantProductApi/ShopCarList";
    /**删除购物车*/
    public static final String DELETE_SHOP_CAR	=	BASE_URL + "rest/merchantProductApi/deleteShopCar";
    /**运费*/
    public static final String YOUFEI	=	BASE_URL + "rest/merchantProductApi/express_price";
    /**提交订单*/
    public static final String SUBMIT_ORDER	=	BASE_URL + "rest/merchantProductApi/submitOrder";
    /**订单列表*/
    public static final String ORDER_LIST	=	BASE_URL + "rest/merchantProductApi/orderList";
    /**订单详情*/
    public static final String ORDER_DETAIL	=	BASE_URL + "rest/merchantProductApi/orderDetail";
    /**删除订单*/
    public static final String DELETE_ORDER	=	BASE_URL + "rest/merchantProductApi/deleteOrder";
    /**更新订单状态*/
    public static final String UPDATE_STATUS	=	BASE_URL + "rest/merchantProductApi/updateStatus";
    //在线直播等待回放
    public static final String LIVE_LIST	=	BASE_URL + "rest/live/list";


    /**评级列表*/
    public static final String GET_MY_GRADE	=	BASE_URL + "rest/myExamResultApi/list";
    /**品牌馆列表*/
    public static final String OVERSEA	=	BASE_URL + "rest/overseasApi/overseas";
    /**我的资源*/
    public static final String ORDER_LIST_M	=	BASE_URL + "rest/materias/my_list";
    /**我的学习*/
    public static final String GET_STUDYED	=	BASE_URL + "rest/myCourseApi/studyed";
    /**示范课列表*/
    public static final String	SHIFANKE=	BASE_URL + "rest/myExampleCourseApi/list";

    /**用户课程列表*/
    public static final String USER_COURSE	=	BASE_URL + "rest/courseApi/userCourse";

    /**获取新消息*/
    public static final String GET_NEW_MSG	=	BASE_URL + "rest/message/new";

    /**签到*/
    public static final String SIGN_ADD	=	BASE_URL + "rest/sign/add";
    /**签到记录*/
    public static final String SIGN_LIST	=	BASE_URL + "rest/sign/list";
}
