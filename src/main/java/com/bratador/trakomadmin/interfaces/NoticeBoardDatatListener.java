/*
 * Notice board callbacks: a fetch delivers the NoticeBoardPojo list, and a publish delivers a flag
 * and message. Each has an argumentless failure callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.NoticeBoardPojo;

import java.util.List;

public interface NoticeBoardDatatListener {

    void onNoticeBoardDtlsFetchSuccess(List<NoticeBoardPojo> noticeBoardPojoList);

    void onNoticeBoardDtlsFetchFailed();

    void onNoticeBoardPublishSuccess(boolean success, String message);

    void onNoticeBoardPublishFailed();

}
