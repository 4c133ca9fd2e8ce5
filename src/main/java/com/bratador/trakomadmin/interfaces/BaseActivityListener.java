/*
 * Single callback an implementer receives when the login is reported as expired.
 */
package com.bratador.trakomadmin.interfaces;

public interface BaseActivityListener {

    void expiredLogin();
}
