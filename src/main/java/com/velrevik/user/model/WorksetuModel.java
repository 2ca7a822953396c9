/*
 * One contact row from the worksetu table. shared holds "0" or "1" as stored by DatabaseNumber and
 * is the only field that can change; WorksetuAdapter sets it to "1" after a share.
 */
package com.velrevik.user.model;

public class WorksetuModel {
    private String id, cdate, name, number, shared;

    public WorksetuModel(String id, String cdate, String name, String number, String shared) {
        this.id = id;
        this.cdate = cdate;
        this.name = name;
        this.number = number;
        this.shared = shared;
    }

    public String getId() {
        return id;
    }

    public String getCdate() {
        return cdate;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }
}
