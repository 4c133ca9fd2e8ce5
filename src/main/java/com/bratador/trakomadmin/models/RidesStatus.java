/*
 * Three ride states; ordinal() follows declaration order, CONNECTING being 0.
 */
package com.bratador.trakomadmin.models;

public enum RidesStatus {
    CONNECTING,
    WAITING,
    CONFIRM;
}
