/*
 * Immutable service entry: an int id that, per the class comment, is also its icon resource, and a
 * display name.
 */
package com.sysalio.indong.model;

/**
 * 个人中心服务入口：图标资源（兼作入口标识）和名称
 */
public class UserServiceInfo {
    private int serviceId;
    private String serviceName;

    public UserServiceInfo(int serviceId, String serviceName) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
