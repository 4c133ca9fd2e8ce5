/*
 * An empty model class with no fields or methods, so its instances carry no data.
 */
package com.bratador.trakomadmin.models;

public class AdditionalTripPojo {
}
