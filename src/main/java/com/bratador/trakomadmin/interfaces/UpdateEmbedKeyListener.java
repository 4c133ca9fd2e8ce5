/*
 * Callback that hands over a map from String key to SimilarityClassifier.Recognition for updating
 * face embedding keys.
 */
package com.bratador.trakomadmin.interfaces;

import com.bratador.trakomadmin.facerecognize.SimilarityClassifier;

import java.util.HashMap;

public interface UpdateEmbedKeyListener {
    void updateFaceEmbeddingKeys(HashMap<String, SimilarityClassifier.Recognition> registered);
}
