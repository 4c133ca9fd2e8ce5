/*
 * Pairs a message string with a res_Obj string. The empty constructor leaves both null, and the
 * getters and setters read and write them unchecked.
 */
package com.bratador.trakomadmin.models;

public class RidesStatusPojo {
    private String Message,res_Obj;

    public RidesStatusPojo() {
    }

    public RidesStatusPojo(String message, String res_Obj) {
        Message = message;
        this.res_Obj = res_Obj;
    }

    public String getRes_Obj() {
        return res_Obj;
    }

    public String getMessage() {
        return Message;
    }

    public void setRes_Obj(String res_Obj) {
        this.res_Obj = res_Obj;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
