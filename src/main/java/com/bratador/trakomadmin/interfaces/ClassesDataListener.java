/*
 * Reports a class-list fetch: the ClassDtlsPojo list on success, or an argumentless failure
 * callback.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.models.ClassDtlsPojo;

import java.util.List;

public interface ClassesDataListener {
    void onClassesDataFetchSuccess(List<ClassDtlsPojo> classDtlsPojoList);
    void onClassesDataFetchFailed();
}
