/*
 * Callback pair for an SMS template fetch: the SmsTemplatePojo list on success, or a failure
 * signal with no data.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.SmsTemplatePojo;

import java.util.List;

public interface SmsTemplateDataListener {
    void onSmsTemplateDtlsFetchSuccess(List<SmsTemplatePojo> lstSmsTemplateDtlsPojo);
    void onSmsTemplateDtlsFetchFailed();
}
