/*
 * Generic single-value callback. FaceRecognizedTextToSpeechListener sends true through it, and
 * ImageValidator's Validate sends the nearest-match pair list.
 */
package com.bratador.trakomadmin.interfaces;

public interface ObjectResultListener {

    void sendObject(Object object);
}
