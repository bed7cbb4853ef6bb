/*
 * Supplies fixed codes for client statistics reports, grouped into nested interfaces whose fields
 * Java makes implicitly public, static and final. Callers read them by qualified name, such as
 * StaticsticsConstant.CategoryKey.Find.RANK, so no instance or shared state is involved. Event
 * kinds, upgrade states, share platforms and exception kinds are plain int or long values, while
 * many record subtypes are two-character strings such as "01". Position codes under CategoryKey
 * are built by appending two decimal digits per level to a channel number, so one prefix links a
 * channel, its sections and their entries.
 */
package com.brinevik.cmdm.module.staticstics;

/**
 * 描述：漫画配置
 *
 */
public class StaticsticsConstant {
    /**
     * 用户行为记录(客户端)
     */
    public interface CheckDataType {
        /**
         * F001  内容点击:##A135##用户点击漫画，动画等信息
         */
        int CHECK_DATA_CONTENT_CLICK_1 = 1;
        /**
         * F002  用户登录：用户登录
         */
        int CHECK_DATA_LOGIN_2 = 2;
        /**
         * F003  频道点击：##A137##用户点击阅动中的频道以及圆角框消息
         */
        int CHECK_DATA_CHANNEL_CLICK_3 = 3;
        /**
         * F004  专栏点击：##A136##用户点击频道里面的栏目
         */
        int CHECK_DATA_COLUMN_CLICK_4 = 4;
        /**
         * F005  在线播放：##A138##用户点击播放漫画，动画的信息
         */
        int CHECK_DATA_ONLINE_PLAY_5 = 5;
        /**
         * F006  内容下载：##A139##用户点击下载漫画，动画，语音的信息
         */
        int CHECK_DATA_CONTENT_DOWNLOAD_6 = 6;
        /**
         * F007  搜索记录：##A142##用户搜索所用的信息
         */
        int CHECK_DATA_SEARCH_7 = 7;
        /**
         * F008  收藏记录：##A122##用户收藏的信息
         */
        int CHECK_DATA_COLLECT_8 = 8;
        /**
         * F009  注册：##A121##用户注册渠道和注册方式的信息
         */
        int CHECK_DATA_REGISTER_9 = 9;
        /**
         * F010  推送：##A140##用户收到推送，用户点击推送的信息
         */
        int CHECK_DATA_PUSH_10 = 10;
        /**
         * F011  内容分享：##A141##用户分享的信息
         */
        int CHECK_DATA_SHARE_11 = 11;
        /**
         * F012  在线统计：##A101##用户登录时间到退出时间
         */
        int CHECK_DATA_ONLINE_STATISTICS_12 = 12;
        /**
         * F013  启动：用户启动ucb的时间
         */
        int CHECK_DATA_LAUNCH_13 = 13;
        /**
         * F014  评论:用户对某一个内容点赞，踩，评论，举报评论的信息
         */
        int CHECK_DATA_COMMENT_14 = 14;
        /**
         * F015  兴趣偏好:##A143##选择以后进入首页
         */
        int CHECK_DATA_INTEREST_15 = 15;
        /**
         * F016  关注：##A103##点击关注以后成功的信息
         */
        int CHECK_DATA_FOLLOW_16 = 16;
        /**
         * F017  阅动：##A102##用户点击阅动所用的信息
         */
        int CHECK_DATA_AC_FUN_17 = 17;
        /**
         * F018  点赞：##A104##用户点击点赞以后成功的信息
         */
        int CHECK_DATA_GOOD_18 = 18;
        /**
         * F019  创建话题：##A105##用户创建话题的信息
         */
        int CHECK_DATA_CREATE_TOPIC_19 = 19;
        /**
         * F020  圈子访问：##A106您可能感兴趣的人，##A107热门推荐，##A108圈子筛选追踪，##A109我的圈子
         * type分别为01,02,03,04
         */
        int CHECK_DATA_CIRCLE_VISIT_20 = 20;
        /**
         * F021  话题访问：##A110话题筛选追踪##
         */
        int CHECK_DATA_TOPIC_VISIT_21 = 21;
        /**
         * F022  3.5包启动：##A120用户第一次访问主接口index.do信息
         */
        int CHECK_DATA_3_5_PACKAGE_22 = 22;
        /**
         * F023  用户收货：用户的收货（如领取某个兑换码）
         */
        int CHECK_DATA_USER_TICKET_23 = 23;
        /**
         * F024  客户端异常退出::记录客户端异常退出时设备信息
         */
        int CHECK_DATA_ABNORMAL_QUIT_24= 24;
        /**
         * F025  应用升级:记录客户端升级时的升级行为
         */
        int CHECK_DATA_UPGRADE_25= 25;
        /**
         * F026  签到行为:记录用户的签到行为
         */
        int CHECK_DATA_CHECK_IN_26= 26;

    }

    /**
     * 逐步升级配置接口
     */
    public interface BootConfig {
        /**
         * 机型
         */
        String COMPANYID = "02";
        /**
         * 平台
         */
        String PLATFORM = "04";
        /**
         * 入口
         */
        String PORTAL = "09";
    }

    /**
     * 提示升级配置接口
     */
    public interface UpgradeState {
        /**
         * 可选升级
         */
        int UPGRADE_SELECTABLE = 1;
        //稍后提示
        int NEXT_TIME = 2;
        //忽略此版本
        int IGNORE = 3;
        /**
         * 强制升级
         */
        int UPGRADE_FORCE = 4;
        /**
         * 取消
         */
        int CANCEL = 5;
    }

    /**
     * 异常类型
     */
    public interface EcodeType {
        //其它
        long OTHER = 0;
        //空指针
        long NULL_POINTER = 1;
        //类型未找到
        long CLASS_NOT_FOUND = 2;
        //非法参数
        long ILLEGAL_ARGUMENT = 3;
        //内存溢出
        long OUT_OF_MEMORY = 4;
        //栈溢出
        long STACK_OVERFLOW = 5;
        //数组越界
        long INDEX_OUT_OF_BOUNDS = 6;
    }

    /**
     * Groups click-position codes by channel: RecmdMain starts at 1, Find at 2, Circle at 3, My at
     * 4 and Bookshelf at 5. Each deeper level appends two digits to its parent, for example
     * Find.FIND_CHANNEL 2, RANK 206, POPULAR_RANK 20601, POPULAR_RANK_COMIC 2060101 and
     * POPULAR_RANK_COMIC_WEEK 206010101. The longest codes have nine digits, which fit in an int
     * whose maximum is 2147483647, but two more digits would overflow it. In RecmdMain, entries
     * named MORE end in 01 and entries named SWITCH end in 02, as in 10102, 1010201 and 1010202.
     */
    public interface CategoryKey {
        /**
         * 动漫推荐点击统计
         */
        public interface RecmdMain {
            /**
             * 漫画Banner位置编号
             */
            int RECOMMEND_COMIC_BANNER = 10101;
            /**
             * 漫画专享作品位置编号
             */
            int RECOMMEND_COMIC_EXCLUSIVE_OPUS = 10102;
            /**
             * 漫画专享作品位置编号
             */
            int RECOMMEND_COMIC_EXCLUSIVE_OPUS_SWITCH = 1010202;
            /**
             * 漫画专享推荐位置编号
             */
            int RECOMMEND_COMIC_EXCLUSIVE_RECOMMEND = 10103;
            /**
             * 漫画专享推荐位置编号
             */
            int RECOMMEND_COMIC_EXCLUSIVE_RECOMMEND_SWITCH = 1010302;
            /**
             * 漫画S级作品位置编号
             */
            int RECOMMEND_COMIC_S_CLASS_OPUS = 10104;
            /**
             * 漫画S级作品位置编号
             */
            int RECOMMEND_COMIC_S_CLASS_OPUS_SWITCH = 1010402;
            /**
             * 漫画专区推荐位置编号
             */
            int RECOMMEND_COMIC_ZONE = 10105;
            /**
             * 漫画最近更新位置编号
             */
            int RECOMMEND_COMIC_LAST_UPDATED = 10106;
            /**
             * 漫画最近更新位置编号
             */
            int RECOMMEND_COMIC_LAST_UPDATED_SWITCH = 1010602;
            /**
             * 漫画更新公告位置编号
             */
            int RECOMMEND_COMIC_UPDATE_NOTICE = 10107;
            /**
             * 漫画编辑推荐位置编号
             */
            int RECOMMEND_COMIC_EDITOR_RECOMMEND = 10108;
            /**
             * 漫画咪咕2016梦想入口
             */
            int RECOMMEND_COMIC_MIGU_2016_DREAM = 10109;
            /**
             * 漫画今日TOP5
             */
            int RECOMMEND_COMIC_TOP_5 = 10110;
            /**
             * 动画Banner位置编号
             */
            int RECOMMEND_ANIMATION_BANNER = 10201;
            /**
             * 动画排期位置编号
             */
            int RECOMMEND_ANIMATION_SCHEDULE = 10202;
            /**
             * 动画独家推荐位置编号
             */
            int RECOMMEND_ANIMATION_ONLY_ONE = 10203;
            /**
             * 专享推荐
             */
            int RECOMMEND_ANIMATION_EXCLUSIVE_RECOMMEND = 10204;
            /**
             * 专享推荐Switch
             */
            int RECOMMEND_ANIMATION_EXCLUSIVE_RECOMMEND_SWITCH = 1020402;
            /**
             * 动画专区
             */
            int RECOMMEND_ANIMATION_ZONE = 10205;
            /**
             * 编辑推荐
             */
            int RECOMMEND_ANIMATION_EDITOR_RECOMMEND = 10206;
            /**
             * 编辑推荐Switch
             */
            int RECOMMEND_ANIMATION_EDITOR_RECOMMEND_SWITCH = 1020602;
            /**
             * 今日TOP5
             */
            int RECOMMEND_ANIMATION_TOP_5 = 10207;
            /**
             * 自定义推荐
             */
            int RECOMMEND_ANIMATION_CUSTOM = 10208;
            /**
             * 自定义推荐Switch
             */
            int RECOMMEND_ANIMATION_CUSTOM_SWITCH = 1020802;
            /**
             * 英雄专区Banner
             */
            int RECOMMEND_HERO_BANNER = 10301;
            /**
             * Cosplay
             */
            int RECOMMEND_HERO_COSPLAY = 10302;
            /**
             * 配音员
             */
            int RECOMMEND_HERO_VOICE_ACTOR = 10303;
            /**
             * 原创
             */
            int RECOMMEND_HERO_ORIGINAL = 10304;
            /**
             * 比赛
             */
            int RECOMMEND_HERO_COMPETITION =10305;
            /**
             * 细分赛事
             */
            int RECOMMEND_HERO_SUBDIVISION_MATCH = 10306;
            /**
             * 玩家专区
             */
            int RECOMMEND_HERO_PLAYER_ZONE = 10307;
            /**
             * 精选板块
             */
            int RECOMMEND_HERO_SELECTED = 10308;
            /**
             * 自定义板块
             */
            int RECOMMEND_HERO_CUSTOM_SECTIONS = 10309;
            /**
             * 动漫推荐渠道
             */
            int RECOMMEND_CHANNEL = 1;
            /**
             * 漫画推荐
             */
            int RECOMMEND_COMIC = 101;
            /**
             * 动画推荐
             */
            int RECOMMEND_ANIMATION = 102;
            /**
             * 英雄
             */
            int RECOMMEND_HERO = 103;
            /**
             * 搜索
             */
            int RECOMMEND_SEARCH = 104;
            /**
             * 动画专区推荐位置编号
             */
            int RECOMMEND_ANIMATION_ZONE_KIMBAP_ALBUMS = 1020501;
            /**
             * Shares the javadoc above with its neighbours: 1020501, 1020502 and 1020503 are the
             * entries appended to RECOMMEND_ANIMATION_ZONE 10205 with suffixes 01 to 03. Here a
             * trailing 02 is a zone entry, not a SWITCH code as in 1020402 or 1020602, so the
             * suffix alone does not tell an entry's kind; the section digits and the constant's
             * name do.
             */
            int RECOMMEND_ANIMATION_ZONE_CHINESE_OPUS = 1020502;
            /**
             * Third entry under RECOMMEND_ANIMATION_ZONE, 10205 followed by 03. A further entry
             * such as 1020504 would stay inside this section's prefix 10205 and apart from other
             * sections' codes such as 1020402.
             */
            int RECOMMEND_ANIMATION_ZONE_TO_KIDS = 1020503;
            /**
             * 漫画专区推荐位置编号
             */
            int RECOMMEND_COMIC_ZONE_GENUINE_JP_COMIC = 1010501;
            /**
             * Second entry under RECOMMEND_COMIC_ZONE 10105, after
             * RECOMMEND_COMIC_ZONE_GENUINE_JP_COMIC 1010501. It sits beside the MORE and SWITCH
             * codes of the neighbouring comic sections, such as 1010401 and 1010602, and differs
             * from them only in the section digits 05.
             */
            int RECOMMEND_COMIC_ZONE_MIGU_ORIGINAL=1010502;

            /**
             * 漫画S级作品更多
             */
            int RECOMMEND_COMIC_S_CLASS_OPUS_MORE = 1010401;
            /**
             * 专享作品更多
             */
            int RECOMMEND_COMIC_EXCLUSIVE_OPUS_MORE = 1010201;
            /**
             * 最近更新更多
             */
            int RECOMMEND_COMIC_LAST_UPDATED_MORE = 1010601;
        }

        /**
         * 发现
         */
        public interface Find {
            /**
             * 发现渠道
             */
            int FIND_CHANNEL = 2;
            /**
             * 搜索
             */
            int SEARCH = 201;
            /**
             * 漫画
             */
            int FIND_COMIC = 202;
            /**
             * 动画
             */
            int FIND_ANIMATION = 203;
            /**
             * 应用专区
             */
            int APP_HALL = 204;
            /**
             * 英雄
             */
            int DIMENSION_HERO = 205;
            /**
             * 排行
             */
            int RANK = 206;
            /**
             * 人气排行
             */
            int POPULAR_RANK = 20601;
            /**
             * 上升排行
             */
            int RISE_RANK = 20602;
            /**
             * 票数排行
             */
            int TICKET_RANK = 20603;
            /**
             * 动画城人气漫画周排行
             */
            int POPULAR_RANK_COMIC_WEEK = 206010101;
            /**
             * 动画城人气动画周排行
             */
            int POPULAR_RANK_ANIMATION_WEEK = 206010201;
            /**
             * 动画城人气漫画月排行
             */
            int POPULAR_RANK_COMIC_MONTH = 206010102;
            /**
             * 动画城人气动画月排行
             */
            int POPULAR_RANK_ANIMATION_MONTH = 206010202;
            /**
             * 动画城人气漫画总排行
             */
            int POPULAR_RANK_COMIC_TOTAL = 206010103;
            /**
             * 动画城人气动画总排行
             */
            int POPULAR_RANK_ANIMATION_TOTAL = 206010203;

            /**
             * 动画城人气漫画
             */
            int POPULAR_RANK_COMIC = 2060101;
            /**
             * 动画城人气动画
             */
            int POPULAR_RANK_ANIMATION = 2060102;
            /**
             * 动画城上升量漫画周排行
             */
            int RISE_RANK_COMIC_WEEK = 206020101;
            /**
             * 动画城上升量动画周排行
             */
            int RISE_RANK_ANIMATION_WEEK = 206020201;
            /**
             * 动画城上升量漫画月排行
             */
            int RISE_RANK_COMIC_MONTH = 206020102;
            /**
             * 动画城上升量动画月排行
             */
            int RISE_RANK_ANIMATION_MONTH = 206020202;
            /**
             * 动画城上升量漫画
             */
            int RISE_RANK_COMIC = 2060201;
            /**
             * 动画城上升量动画
             */
            int RISE_RANK_ANIMATION = 2060202;
            /**
             * 动画城票数排行漫画
             */
            int TICKET_RANK_COMIC = 2060301;
            /**
             * 动画城票数排行动画
             */
            int TICKET_RANK_ANIMATION = 2060302;
            /**
             * 动画城票数排行总排
             */
            int TICKET_RANK_ALL = 2060303;
        }

        /**
         * 圈子
         */
        public interface Circle {
            /**
             * 圈子渠道
             */
            int CIRCLE_CHANNEL = 3;
            /**
             * 推荐
             */
            int RECOMMEND = 301;
            /**
             * 好友推荐
             */
            int RECOMMEND_BY_FRIENDS = 30101;
            /**
             * 人气推荐名人
             */
            int RECOMMEND_ONLINE_CELEBRITIES = 30102;
            /**
             * 热门圈子
             */
            int RECOMMEND_HOT_CIRCLE = 30103;
            /**
             * 搜索圈子
             */
            int RECOMMEND_SEARCH_CIRCLE = 30104;
            /**
             * 人气帖子
             */
            int HOT = 302;
            /**
             * 人气帖子轮播
             */
            int HOT_BANNER = 30201;
            /**
             * 圈子精彩推荐
             */
            int HOT_WONDERFUL_RECOMMEND = 30202;
            /**
             * 搜索
             */
            int SEARCH = 303;
            /**
             * 关注
             */
            int ATTENTION = 304;
            /**
             * 查看更多 关注的圈子
             */
            int ATTENTION_MY_CIRCLE_MORE = 30402;
            /**
             * 点击查看关注的圈子详情
             */
            int ATTENTION_CIRCLE_SITUATION = 30403;
            /**
             * 关注人气推荐名人
             */
            int ATTENTION_ONLINE_CELEBRITIES_RECOMMEND = 30404;
            /**
             * 关注人气推荐名人 查看更多
             */
            int ATTENTION_ONLINE_CELEBRITIES_RECOMMEND_MORE = 30405;
            /**
             * 推荐圈子：圈子类型
             */
            int RECOMMEND_CIRCLE_TYPE = 3010401;
            /**
             * 关注的圈子
             */
            int ATTENTION_MY_CIRCLE = 30401;
        }

        /**
         * 书架
         */
        public interface Bookshelf {
            /**
             * 书架渠道
             */
            int BOOKSHELF_CHANNEL = 5;
            /**
             * 漫画书架
             */
            int COMIC = 501;
            /**
             * 动画书架
             */
            int ANIMATION = 502;
            /**
             * 收藏 书架点击漫画收藏按钮
             */
            int COMIC_COLLECT = 50101;
            /**
             * 历史 书架点击漫画历史按钮
             */
            int COMIC_HISTORY = 50102;
            /**
             * 下载 书架点击漫画下载按钮
             */
            int COMIC_DOWNLOAD = 50103;
            /**
             * 收藏 书架点击动画收藏按钮
             */
            int ANIMATION_COLLECT = 50201;
            /**
             * 历史 书架点击动画历史按钮
             */
            int ANIMATION_HISTORY = 50202;
            /**
             * 下载 书架点击动画下载按钮
             */
            int ANIMATION_DOWNLOAD = 50203;
        }

        /**
         * 我的
         */
        public interface My {
            /**
             * 我的
             */
            int MY_CHANNEL = 4;
            /**
             * 登录按钮
             */
            int LOGIN = 401;
            /**
             * 头像
             */
            int PERSONALITY_PICTURE = 402;
            /**
             * VIP中心
             */
            int VIP_CENTER = 403;
            /**
             * 我的钱包
             */
            int MY_WALLET = 404;
            /**
             * 好友互动
             */
            int MAKE_FRIEND = 405;
            /**
             * 情景模式
             */
            int SITUATION = 406;
            /**
             * 我的奖品
             */
            int MY_AWARDS = 408;
            /**
             * 好友粉丝
             */
            int FRIENDS_FANS = 410;
            /**
             * 客服中心
             */
            int CUSTOMER_SERVICE = 411;
            /**
             * 设置
             */
            int SETTING = 412;
            /**
             * 等级
             */
            int LEVEL = 413;
            /**
             * 任务签到
             */
            int TASK_SIGN_IN = 414;
            /**
             * 引导用户开通VIP
             */
            int GUIDE_USER_VIP_INFORMATION = 415;
            /**
             * 开通VIP
             */
            int OPEN_VIP = 416;
            /**
             * 我的勋章
             */
            int MY_MEDAL = 417;

            /**
             * 好友
             */
            int FRIENDS = 41001;
            /**
             * 关注
             */
            int ATTENTION = 41002;
            /**
             * 粉丝
             */
            int FANS = 41003;

            /**
             * 圈子
             */
            int CIRCLE = 40901;
            /**
             * 圈子话题
             */
            int TOPIC = 40902;
            /**
             * 圈子评论
             */
            int COMMENT = 40903;
            /**
             * 圈子话题
             */
            int CIRCLE_TOPIC = 409;

            /**
             * 我的收藏中圈子
             */
            int SHOW_MY_JOIN_CIRCLE = 4120501;
            /**
             * 我的收藏中话题
             */
            int SHOW_MY_TOPIC = 4120502;
            /**
             * 我的收藏中收藏
             */
            int SHOW_MY_COLLECT = 4120503;

            /**
             * 修改密码
             */
            int MODIFY_PASSWORD = 4120601;

            /**
             * 给我好评
             */
            int GIVE_ME_PRAISE = 4120701;
            /**
             * 推荐给好友
             */
            int RECOMMEND_TO_FRIEND = 4120702;
            /**
             * 检查新版本
             */
            int CHECK_NEW_VERSION = 4120703;

            /**
             * 关于我们
             */
            int ABOUT_US = 41207;
            /**
             * 帐号安全
             */
            int ACCPUNT_SECURITY = 41206;
            /**
             * 隐私设置
             */
            int PRIVACY = 41205;
            /**
             * 清除缓存
             */
            int CLEAR_CACHE = 41204;
            /**
             * 恢复并下载提示
             */
            int RECOVER_DOWNLOAD_TIPS = 41203;
            /**
             * 允许流量下载
             */
            int ALLOW_FLOW_DOWNLOAD = 41202;
            /**
             * 接收通知
             */
            int RECEIVE_NOTIFICATION = 41201;
            /**
             * 下载存储路径
             */
            int DOWNLOAD_STORAGE_PATH = 41209;
            /**
             * 退出登录
             */
            int LOGOUT = 41208;
            /**
             * 帮助反馈
             */
            int HELP = 41210;
            /**
             * Child of SETTING 412 with suffix 11, closing the run 41201 to 41211 used by the
             * settings entries above. Settings entries that have their own children extend again:
             * ACCPUNT_SECURITY 41206 gives MODIFY_PASSWORD 4120601, ABOUT_US 41207 gives 4120701
             * to 4120703, and PRIVACY 41205 gives the SHOW_MY codes 4120501 to 4120503. Other My
             * groups follow the same rule, such as LEVEL 413 with 41301 to 41304, TASK_SIGN_IN 414
             * with 41401 to 41403, FRIENDS_FANS 410 with 41001 to 41003 and CIRCLE_TOPIC 409 with
             * 40901 to 40903.
             */
            int ENDORSEMENTS_SETTING = 41211;
            /**
             * 积分签到
             */
            int SIGN_IN = 41401;
            /**
             * 新手指引
             */
            int TIRO_GUIDE = 41402;
            /**
             * 每日任务
             */
            int DAILY_TASK = 41403;
            /**
             * 等级头衔说明
             */
            int LEVEL_TITLE_DESCRIPTION = 41301;
            /**
             * 等级升级秘籍
             */
            int LEVEL_UP_RAIDERS = 41302;
            /**
             * 分享
             */
            int SHARE = 41303;
            /**
             * 显示等级按钮开关
             */
            int SHOW_LEVEL = 41304;
        }
    }

    /**
     * Comment codes are two-character strings, so the leading zero is part of the value, and
     * comparisons need equals, since == on String compares references. CONTENT "01" up to COMMENT
     * "05" are distinct within this interface. The same strings mean other things in sibling
     * interfaces, so a code is only meaningful together with the interface it came from.
     */
    public interface CommentType {
        /**
         * 内容评论
         */
        String CONTENT = "01";
        /**
         * 专题评论
         */
        String SPECIAL = "02";
        /**
         * 活动评论
         */
        String ACTIVE = "03";

        /**
         * TOPIC is "04" here while UserGoodType.TOPIC is "02", so the two names cannot be swapped
         * without changing the reported value.
         */
        String TOPIC = "04";

        /**
         * COMMENT is "05" here, "04" in CircleTabType and "03" in UserGoodType. Each string-code
         * interface from CommentType down numbers its own entries starting from "01".
         */
        String COMMENT = "05";
    }

    /**
     * Holds two target codes, "01" for GROUP and "02" for SPACE. The FollowOperType interface
     * below holds the operations JOIN_GROUP, EXIT_GROUP, FOLLOW_USER and CANCEL_FOLLOW, with codes
     * of the same two-character form.
     */
    public interface FollowType {
        /**
         * 圈子
         */
        String GROUP = "01";
        /**
         * 空间
         */
        String SPACE = "02";
    }

    /**
     * The four codes form two opposite pairs: "01" join and "02" exit for a group, then "03"
     * follow and "04" cancel for a user.
     */
    public interface FollowOperType {
        /**
         * 加入小组
         */
        String JOIN_GROUP = "01";
        /**
         * 退出小组
         */
        String EXIT_GROUP = "02";
        /**
         * 关注用户
         */
        String FOLLOW_USER = "03";
        /**
         * 取消关注
         */
        String CANCEL_FOLLOW = "04";
    }

    /**
     * Holds circle visit actions "01" to "04". LOAD_MORE is "03" here but "02" in TopicVisitType,
     * so a visit code must be read with the interface it belongs to.
     */
    public interface CircleVisitType {
        /**
         * 圈子点击
         */
        String CIRCLE_CLICK = "01";
        /**
         * 标签导航点击
         */
        String TAB_VISIT = "02";
        /**
         * 加载更多
         */
        String LOAD_MORE = "03";
        /**
         * 刷新操作
         */
        String REFRESH = "04";
    }

    /**
     * HOT is the String "02" here, while CategoryKey.Circle.HOT is the int 302. They share a name
     * but not a type, so the compiler rejects using one where the other's type is expected.
     */
    public interface CircleTabType {
        /**
         * 最新
         */
        String LATEST = "01";
        /**
         * 最热
         */
        String HOT = "02";
        /**
         * 图文
         */
        String IMAGE = "03";
        /**
         * 评论
         */
        String COMMENT = "04";
    }

    /**
     * Topic visit codes "01" to "03" sit parallel to CircleVisitType but are numbered on their
     * own. TOPIC_CLICK "01" matches CIRCLE_CLICK "01", while the two load-more codes differ.
     */
    public interface TopicVisitType {
        /**
         * 话题点击
         */
        String TOPIC_CLICK = "01";
        /**
         * 加载更多
         */
        String LOAD_MORE = "02";
        /**
         * 图片点击
         */
        String IMAGE_CLICK = "03";
    }

    /**
     * Holds like codes "01" for OPUS, "02" for TOPIC and "03" for COMMENT. These are Strings,
     * unlike the int event kinds in CheckDataType such as CHECK_DATA_GOOD_18, so the event kind
     * and this subtype are different Java types.
     */
    public interface UserGoodType {
        /**
         * 作品
         */
        String OPUS = "01";
        /**
         * 话题
         */
        String TOPIC = "02";
        /**
         * 评论
         */
        String COMMENT = "03";
    }

    /**
     * 搜索类型
     */
    public interface SearchType {
        /**
         * 用户输入
         */
        String USER_INPUT = "01";
        /**
         * 热词搜索
         */
        String HOT_SEARCH_WORD = "02";
    }

    /**
     * Holds share targets as ints from NONE 0 to OTHER 7. Because NONE is 0, an int field or array
     * element that Java leaves at its default value already reads as NONE. Any int outside 0 to 7
     * matches none of these constants.
     */
    public interface SharePaltformType {
        /**
         * 默认
         */
        int NONE = 0;
        /**
         * 分享微信好友
         */
        int WECHAT_FRIEND = 1;
        /**
         * 分享微信朋友圈
         */
        int WECHAT_GROUPS = 2;
        /**
         * 分享QQ好友
         */
        int QQ_FRIEND = 3;
        /**
         * 分享QQ抬头
         */
        int QQ_HEAD = 4;
        /**
         * 分享QQ空间
         */
        int QQ_SPACE = 5;
        /**
         * 分享新浪微博
         */
        int SINA_WEIBO = 6;
        /**
         * 其它平台
         */
        int OTHER = 7;
    }

    /**
     * Holds two int kinds of service failure, 1 for a network access error and 2 for an API result
     * error. Zero is not assigned here, so a default int value matches neither kind.
     */
    public interface ServiceMonitorType {
        /**
         * 网络访问异常
         */
        int NETWORK_ERROR = 1;
        /**
         * 接口返回结果异常
         */
        int API_ERROR = 2;
    }

    /**
     * Collect "01" and cancel "02" form an opposite pair, like JOIN_GROUP and EXIT_GROUP in
     * FollowOperType. As Strings, they need equals for comparison.
     */
    public interface ContentCollectType {
        /**
         * 收藏
         */
        String COLLECT = "01";
        /**
         * 取消收藏
         */
        String CANCEL_COLLECT = "02";
    }
}
