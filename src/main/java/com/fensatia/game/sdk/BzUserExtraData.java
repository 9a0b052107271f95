/*
 * Mutable bean the game passes through BzAPI.submitExtendData and BzSDK to the user plug-in, which
 * receives it only when its isSupportMethod names submitExtraData; otherwise the object is
 * dropped. Setters store values unchecked, so unset text stays null and unset numbers read 0.
 */
package com.fensatia.game.sdk;

/**
 * A role report, or with data type "even" an event, handed to the channel's user plug-in.
 */
public class BzUserExtraData {
    /**
     * Decides how the plug-in reads the other fields; for an event, evenValue and evenValueMessage
     * carry its content.
     */
    private String dataType;
    /**
     * An int here, whereas BzPayParams keeps serverId as text.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Text here, while BzPayParams stores roleLevel as an int.
     */
    private String roleLevel;
    /**
     * moneyNum and roleGender are ints and read 0 when the game never sets them.
     */
    private int moneyNum;
    /**
     * Kept as whatever text the game supplies; no time format is parsed or enforced.
     */
    private String roleCreateTime;
    private String vip;
    private int roleGender;
    /**
     * Text, so large values are not bounded by a numeric range.
     */
    private String power;
    /**
     * The party fields are four independent strings; nothing ties partyMasterID to partyID.
     */
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String professionID;
    private String professionName;
    private String evenValue;
    private String evenValueMessage;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setEvenValue(String evenValue) {
        this.evenValue = evenValue;
    }

    public void setEvenValueMessage(String evenValueMessage) {
        this.evenValueMessage = evenValueMessage;
    }
}
