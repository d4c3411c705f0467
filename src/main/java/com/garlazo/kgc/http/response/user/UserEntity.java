package com.garlazo.kgc.http.response.user;

import java.util.List;

/**
 * 玩家信息  另一接口
 */
public final class UserEntity {

    /**
     * Plain data holder for one player's profile, filled field by field through the setters.
     * Counts, money and rates such as allMoney, fansNum and probability are kept as strings, so
     * callers must parse them and handle null or non-numeric text themselves.
     */
    public String getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the nested growth object as stored, which may be null. Callers reading level or
     * growth values through it need a null check first.
     */
    public UserGrowthEntity getUserLvVo() {
        return userLvVo;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChampionNum(String championNum) {
        this.championNum = championNum;
    }

    public void setCompetitionCount(String competitionCount) {
        this.competitionCount = competitionCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    /**
     * Stores the given list reference itself. Later changes made by the caller to that list are
     * visible through getGameUserVoList.
     */
    public void setGameUserVoList(List<BasicInfoEntity.GameBean> gameUserVoList) {
        this.gameUserVoList = gameUserVoList;
    }

    public void setGrading(String grading) {
        this.grading = grading;
    }

    public void setGradingPicture(String gradingPicture) {
        this.gradingPicture = gradingPicture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setLvExplain(String lvExplain) {
        this.lvExplain = lvExplain;
    }

    /**
     * The member field holds an object rather than a flag. A null member is distinct from a
     * MemberBean whose flag is false.
     */
    public void setMember(MemberBean member) {
        this.member = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrivateClass(String privateClass) {
        this.privateClass = privateClass;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAllMoney() {
        return allMoney;
    }

    /** The account the realtime socket is opened for (WebSocketService puts it in the path). */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setSmallClass(String smallClass) {
        this.smallClass = smallClass;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setTeamClass(String teamClass) {
        this.teamClass = teamClass;
    }

    public String getBrief() {
        return brief;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getChampionNum() {
        return championNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompetitionCount() {
        return competitionCount;
    }

    public void setUserLvVo(UserGrowthEntity userLvVo) {
        this.userLvVo = userLvVo;
    }

    public String getCover() {
        return cover;
    }

    public String getEra() {
        return era;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public List<BasicInfoEntity.GameBean> getGameUserVoList() {
        return gameUserVoList;
    }

    public String getGrading() {
        return grading;
    }

    public String getGradingPicture() {
        return gradingPicture;
    }

    public String getId() {
        return id;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getLvExplain() {
        return lvExplain;
    }

    public MemberBean getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPrivateClass() {
        return privateClass;
    }

    public String getProbability() {
        return probability;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmallClass() {
        return smallClass;
    }

    public String getTeamClass() {
        return teamClass;
    }

    //余额
    private String allMoney;
    //实时连接的账号
    private String accountId;
    //用户头像
    private String avatar;
    //生日
    private String birthday;
    //用户简介
    private String brief;
    //冠军个数
    private String championNum;
    //比赛场次
    private String competitionCount;
    //封面
    private String cover;
    // 当年
    private String era;
    //粉丝数
    private String fansNum;
    //关注数
    private String focusNum;
    //游戏
    private List<BasicInfoEntity.GameBean> gameUserVoList;
    //段位
    private String grading;
    //段位照片
    private String gradingPicture;
    //Id
    private String id;
    //身份证号
    private String idNum;
    //等级说明
    private String lvExplain;
    //是否是会员
    private MemberBean member;
    //名称
    private String name;
    //昵称
    private String nickname;
    //手机号码
    private String phoneNumber;

    //私教时间
    private String privateClass;
    //胜率
    private String probability;
    //性别
    private String sex;
    //用户签名
    private String signature;
    /**
     * No comment text accompanies this field. It sits between the private-session and team-lesson
     * fields and is a String like them.
     */
    private String smallClass;
    //队伍课时
    private String teamClass;
    // 用户编码(随机产生6位字符串)
    private String userCode;
    // 用户Id
    private String userId;
    // 成长体系
    private UserGrowthEntity userLvVo;

    /**
     * This is the only constructor, so every instance starts with just the id set. All other
     * fields stay null until a setter or a deserializer fills them, and getters return that null
     * unchanged.
     */
    public UserEntity(String id) {
        this.id = id;
    }

    //是否是会员
    public static class MemberBean {
        // the member's type (membership level)
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        //是否是会员
        private boolean flag;

        public String getTime() {
            return time;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setTime(String time) {
            this.time = time;
        }

        //截至时间
        private String time;

    }
}
