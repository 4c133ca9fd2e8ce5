package com.bratador.trakomadmin.interfaces;

/**
 * Reports a dialog outcome: success carries a description string, and failure carries nothing.
 */
public interface AlertDialogListener {
    void onSuccess(String description);
    void onFailure();
}
