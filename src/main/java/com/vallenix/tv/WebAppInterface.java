package com.vallenix.tv;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
        mContext = c;
    }

    /** Passes the value on to the transaction status update */
    @JavascriptInterface
    public void showToast(String toast) {
    	CartaoCreditoActivity.CodigoTransacao.CallAtualizaStatus(toast);
    }
}
