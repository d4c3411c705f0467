/*
 * Profile-editing payload made of four HobbyData lists, for available and user-chosen hobbies and
 * identity labels, plus a nested DataUserDTO holding the user's account and profile fields.
 */
package com.garlazo.kgc.bean;

import java.util.ArrayList;

/*编辑资料数据*/
public class EditInfoData {

    public ArrayList<HobbyData> hobbyList;
    public ArrayList<HobbyData> identityLabelList;
    public ArrayList<HobbyData> userHobbyList;
    public ArrayList<HobbyData> userIdentityLabelList;
    public DataUserDTO dataUser;



    /**
     * Flat record of the user's fields; numeric fields such as sex, status, delFlag and
     * invitationCode are ints and stay 0 when they are not set.
     */
    public static class DataUserDTO{
        public String nickname;
        public String phoneNumber;
        public String avatar;
        public String signature;
        public String id;
        public int sex;
        public String birthday;
        public String unitType;
        public String tpnsToken;
        public String channelCode;
        public String loginUnique;
        public String school;
        public String major;
        public String degree;
        public String employee;
        public String province;
        public String city;
        public String entryYear;
        public int status;
        public int userType;
        public int version;
        public int delFlag;
        public int age;
        public String createTime;
        public String updateUser;
        public String updateTime;
        public int invitationCode;
        public int haveInvitationCode;
        public String userCode;
    }
}
