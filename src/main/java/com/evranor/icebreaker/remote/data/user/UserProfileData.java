/*
 * A full user profile model that extends SimpleUserProfileData with relation, VIP and privilege
 * values, location, interests, tags and many display fields, plus helpers that turn raw fields
 * into display text. The gender helpers read the inherited sex field and compare it with Male.
 * isVip parses vipLevel, and vipLeftDay builds on isVip and the server time from TimeUtil. Several
 * checks test string fields against the "#" marker. It is declared Parcelable, with
 * describeContents returning 0.
 */
package com.evranor.icebreaker.remote.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.evranor.icebreaker.remote.data.assist.EnergyData;
import com.evranor.icebreaker.remote.data.assist.InterestData;
import com.evranor.icebreaker.remote.data.cp.CpData;
import com.evranor.icebreaker.remote.data.level.ExpLevelData;
import com.evranor.icebreaker.util.RelationUtil;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;

import java.util.List;

public class UserProfileData extends SimpleUserProfileData implements Parcelable {

    /**
     * Each constant carries an explicit value that does not follow declaration order (Friend is 2
     * but is declared after Followed), so getValue and ordinal differ; use getValue whenever the
     * number matters.
     */
    public enum Relation {
        Create(0),
        Stranger(1),
        Follow(3), // 关注
        Followed(4), // 被关注
        Friend(2), // 朋友
        Self(5),
        ;

        // 成员变量
        private int value = 0;

        // 构造器
        Relation(int value) {
            this.value = value;
        }

        // get 方法
        public int getValue() {
            return value;
        }
    }

    /**
     * Every value except the two aggregates is a single bit. VIP_PRIVILEGE 511 is the OR of all
     * nine single bits below it, and GIRL_VIP_PRIVILEGE 213 equals 128+64+16+4+1.
     */
    public enum VipPrivilege {
        VIP_PRIVILEGE(511), // vip特权 
        GIRL_VIP_PRIVILEGE(213), //女生vip特权 
        FREE_SEARCH_CNT(256),
        ENERGY_AT(128), //at功能 
        ADD_V(64), // 官方认证标识 
        CLEAR_TIPS(32), // 清除活跃标签 
        ONLINE_ALERT(16), // 上线提醒 
        GREEN_CHANNEL(8), // 优先推荐（给女生的标识）
        DELEY_AUTO_DELETE_TIME(4), // 足迹延迟查看 
        BURN_AFTER_READING(2), // 自动销毁 
        INCREASE_ENERGY_LIMIT(1), // 聊天频率可提升, 给男生用的 
        ;

        // 成员变量.
        private int value = 0;

        // 构造器.
        VipPrivilege(int value) {
            this.value = value;
        }

        // get 方法.
        public int getValue() {
            return value;
        }
    }

    /**
     * GIRL_PRIVILEGE 31 is the OR of the five single-bit values below it: 16, 8, 4, 2 and 1.
     */
    public enum GirlPrivilege {
        GIRL_PRIVILEGE(31), // 女生特权
        SELECT_INTERMEDIATE_TASK(16), // 可以领取中级任务
        NO_ENERGY_LIMIT(8), // 聊天无限制, 女生的vip特权
        NO_BURN_AFTER_READING_LIMIT(4), // 不限制发阅后即焚图片, 女生的vip特权
        GREEN_CHANNEL(2), // 优先推荐
        CLEAR_TIPS(1), // 清除活跃标签
        ;

        // 成员变量.
        private int value = 0;

        // 构造器.
        GirlPrivilege(int value) {
            this.value = value;
        }

        // get 方法.
        public int getValue() {
            return value;
        }
    }

    public static final String OUT_QUEUE = "OUT_QUEUE";
    public static final String IN_QUEUE = "IN_QUEUE";


    public CpData topCp;
    public EnergyData energy; // 能量
    public double myPicCnt;
    public int privilege;
    public int girlPrivilege;
    public int vipPrivilege;

    // 是否在对方黑名单中
    public boolean isInBackList = false;

    public String relation;
    public Long vipEndDate; // vip结束日期 
    public String vipLevel; // vip等级
    public String listTopTitle;

    public int age;
    public String authStatus;
    public int balance;
    public Long birthday;
    public String city;
    public String cityCode;
    public String constellation;
    public int continueLoginDays;
    public String curCity;
    public String customService;
    public String defriend;
    public List<String> descriptions;
    public String distance;
    public ExpLevelData expLevel;
    public int freeGiftCnt;
    public String hasCs;
    public String hasFollow;
    public int iconResource;
    public String imPassword;
    public List<ImpressionData> impressions;
    public String interestUpdateTime;
    public List<InterestData> interests;
    public String inviteCode;
    public Integer invitedCount;
    public String isInviting;
    public String isNew;
    public String isOnline;
    public String isRd;
    public String lastOnlineTime;
    public long lastOnlineTimeExt;
    public double lat;
    public double lng;
    public LockData lock;
    public int matchInfo;
    public String matchStatus;
    public int myGiftCnt;
    public Integer myLevel;
    public Integer myPosition;
    public String oftenPlay;
    public int opValue;
    public long openId;
    public int perComplete;
    public Integer preCoin;
    public String province;
    public String provinceCode;
    public String roomId;
    public String sign;
    public String signIn;
    public String signature;
    public SimpleUserProfileData simpleMessage;
    public List<String> tagList;
    public List<TagData> tags;
    public String usedInvitedCode;
    /**
     * The field initializers make a newly constructed instance start selected, with a score of
     * 5.0.
     */
    public boolean isSelectedInvite = true;
    public double score = 5.0;

    public SimpleUserProfileData getSimpleMessage() {
        return simpleMessage;
    }

    public void setSimpleMessage(SimpleUserProfileData simpleMessage) {
        this.simpleMessage = simpleMessage;
    }

    /**
     * Exposes the sex field inherited from SimpleUserProfileData, which genderStr and taStr
     * compare with Male.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * These are the sex codes; the display helpers test only Male.
     */
    public static String Male = "M";
    public static String FeMale = "F";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Returns the male label only when sex equals Male exactly; an empty sex, FeMale or any other
     * value falls through to the female label.
     */
    public String genderStr() {
        if (StringUtil.isEmpty(sex) || (!sex.equals(Male))) {
            return "女";
        }
        return "男";
    }

    /**
     * Follows the same rule as genderStr to choose the third-person pronoun: only Male gives the
     * male form.
     */
    public String taStr() {
        if (StringUtil.isEmpty(sex) || (!sex.equals(Male))) {
            return "她";
        }
        return "他";
    }

    // 是否是Vip
    public boolean isVip() {
        // A null vipLevel means not VIP. Any other value must be a numeric string, because
        // Integer.valueOf throws NumberFormatException otherwise, and only values above 0 count,
        // so "0" gives false.
        if (vipLevel == null) return false;
        int iVipLevel = Integer.valueOf(vipLevel);
        return iVipLevel > 0;
    }

    public String relationStr() {
        // Delegates to RelationUtil.relation with a null first argument and the raw relation
        // string.
        return RelationUtil.relation(null, relation);
    }

    // 省份或城市可能是#
    public String provinceCity() {
        // Joins province and city with one space only when both are non-empty. For example, "P"
        // and "C" give "P C", only "C" gives "C", and neither gives an empty string.
        StringBuilder builder = new StringBuilder();

        if (!StringUtil.isEmpty(province)) {
            builder.append(province);
        }

        if (!StringUtil.isEmpty(city)) {
            if (!StringUtil.isEmpty(builder.toString()))
                builder.append(" ");
            builder.append(city);
        }

        return builder.toString();
    }

    public String ageConstellation() {
        // An age above 0 gives the age, the suffix, a space and then the constellation; for
        // example, 25 gives "25岁 " followed by the constellation. Exactly 0 gives "0岁" with no
        // constellation, and a negative age leaves the empty string.
        String content = "";
        if (age > 0) {
            content = age + "岁 " + constellation;
        } else if (age == 0) {
            content = age + "岁";
        }
        return content;
    }

    // 个人资料完成度
    public int finishPercent() {
        return perComplete;
    }

    // 离vip到期的天数
    public int vipLeftDay() {
        // Returns -1 for a non-VIP so that callers can tell it apart from a day count.
        if (!isVip()) return -1;

        // Remaining milliseconds are divided by 86,400,000 and truncated toward zero. With 2.5
        // days left (216,000,000 ms) the result is 2, and an end date half a day in the past gives
        // 0, not -1.
        long leftMs = vipEndDate.longValue() - TimeUtil.getServerTime();
        int days = (int) (leftMs / (24 * 60 * 60 * 1000));
        return days;
    }

    public String balanceStr() {
        // The thresholds are strict: 1500 gives the first label, exactly 1000 and anything from
        // 101 up gives the second, 1 to 100 gives the third, and 0 or below gives the last.
        if (balance > 1000) {
            return "大富豪";
        } else if (balance > 100) {
            return "小地主";
        } else if (balance > 0) {
            return "小土豪";
        } else {
            return "有钱人";
        }
    }

    public boolean isOnline() {
        // The profile counts as online only when lastOnlineTime equals the literal online text; a
        // timestamp or any other string reads as offline.
        return lastOnlineTime.equals("在线");
    }

    /**
     * This check and the two after it treat "#" in province, constellation or interestUpdateTime
     * as the signal that the matching section should be blurred.
     */
    public boolean provinceCityNeedBlur() {
        return province.equals("#");
    }

    public boolean ageNeedBlur() {
        return constellation.equals("#");
    }

    public boolean interestNeedBlur() {
        return interestUpdateTime.equals("#");
    }

    // 检查用户id是否为客服id
    public boolean isCustomService(String serviceId) {
        // An empty customService never matches; otherwise the result is an exact string comparison
        // with serviceId.
        if (StringUtil.isEmpty(customService)) return false;
        return customService.equals(serviceId);

    }

}
