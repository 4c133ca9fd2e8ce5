package com.bratador.trakomadmin.models;

/**
 * Current location of a cab as the older TraceBusDtlsPojo holds it; nothing reads its members.
 */
public class CabLocationCoOrdintes {
}
