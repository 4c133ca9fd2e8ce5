/*
 * Shows or hides a progress indicator owned by the implementer.
 */
package com.bratador.trakomadmin.interfaces;

public interface ProgressListener {
    void show();
    void hide();
}
