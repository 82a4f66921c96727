/*
 * User account record passed between Android components as a Parcelable. writeToParcel writes the
 * 18 fields in a fixed order and the Parcel constructor reads them back in exactly that order,
 * with CREATOR tying that constructor to the framework; the getters and setters are plain field
 * access.
 */
package com.valnotor.screentranslate.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {

    private int id;
    private int sid;
    private int spId;
    private int scId;
    private String phone;
    private String openId;
    private String nickname;
    private String portrait;
    private int sex;
    private int status;
    private int surplusNum;
    private String soleMark;
    private String terminalId;
    private String ctime;
    private String otime;
    private String etime;
    private String expireTime;
    private int memberStatus;

    /**
     * Empty constructor leaves ints at 0 and strings null, for code that builds the object through
     * setters.
     */
    public UserBean() {
    }

    public String getCtime() {
        return ctime;
    }

    public String getEtime() {
        return etime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOtime() {
        return otime;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getScId() {
        return scId;
    }

    public int getSex() {
        return sex;
    }

    public int getSid() {
        return sid;
    }

    public String getSoleMark() {
        return soleMark;
    }

    public int getSpId() {
        return spId;
    }

    public int getStatus() {
        return status;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOtime(String otime) {
        this.otime = otime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSoleMark(String soleMark) {
        this.soleMark = soleMark;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(sid);
        parcel.writeInt(spId);
        parcel.writeInt(scId);
        // Strings may be null; writeString and readString carry null through.
        parcel.writeString(phone);
        parcel.writeString(openId);
        parcel.writeString(nickname);
        parcel.writeString(portrait);
        parcel.writeInt(sex);
        parcel.writeInt(status);
        parcel.writeInt(surplusNum);
        parcel.writeString(soleMark);
        parcel.writeString(terminalId);
        parcel.writeString(ctime);
        parcel.writeString(otime);
        parcel.writeString(etime);
        parcel.writeString(expireTime);
        // Any new field must be appended to both this method and the Parcel constructor at the
        // same position.
        parcel.writeInt(memberStatus);
    }

    /**
     * Rebuilds the object by reading in write order: four ints, four strings, three ints, six
     * strings, then memberStatus as an int.
     */
    public UserBean(Parcel parcel) {
        id = parcel.readInt();
        sid = parcel.readInt();
        spId = parcel.readInt();
        scId = parcel.readInt();
        phone = parcel.readString();
        openId = parcel.readString();
        nickname = parcel.readString();
        portrait = parcel.readString();
        sex = parcel.readInt();
        status = parcel.readInt();
        surplusNum = parcel.readInt();
        soleMark = parcel.readString();
        terminalId = parcel.readString();
        ctime = parcel.readString();
        otime = parcel.readString();
        etime = parcel.readString();
        expireTime = parcel.readString();
        // Read last because it was written last; the Parcel holds no field names, only positions.
        memberStatus = parcel.readInt();
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild UserBean instances
     * when unmarshalling, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the values writeToParcel
            // produced.
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int i) {
            // Returns an array of nulls of the requested size, used when unmarshalling arrays of
            // this type.
            return new UserBean[i];
        }
    };
}
