/*
 * Mutable bean that the game fills through setters and BzSDK passes unchanged to the bz_pay
 * plug-in. No setter checks its value, so zero or negative prices and null strings are stored as
 * given.
 */
package com.fensatia.game.sdk;

/**
 * One order as the game hands it to the channel's payment plug-in.
 */
public class BzPayParams {
    /**
     * Stored as a float, so amounts are not exact decimals; a price set as 6 prints as 6.0.
     */
    private float price;
    private String roleId;
    private String roleName;
    /**
     * An int here, while BzUserExtraData keeps the role level as text.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * orderID and extension are carried as opaque text; nothing in this class derives or checks
     * them.
     */
    private String orderID;
    private String vip;
    private String extension;

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getVip() {
        return vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order, with no quoting. A fresh object with only
        // setPrice(6) gives price=6.0, roleId=null, roleLevel=0 and null for every other string.
        return "BzPayParams{"
                + "price=" + price
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", orderID=" + orderID
                + ", vip=" + vip
                + ", extension=" + extension + "}";
    }
}
