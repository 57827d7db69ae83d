package com.torbedor.iReader.dict;

import android.view.View;

/**
 * Receives the result of one dictionary lookup: parsed meanings, a ready-made view, or an error.
 */
public interface TranslateWordListener {
    void TranslateOk(DictParaphrasisInfo info);

    void TranslateOk(View view);

    void TranslateError();
}
