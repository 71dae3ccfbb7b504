/*
 * Application subclass of FGApplication that leaves its initTPParams hook empty.
 */
package com.raldania.sz.google;

import com.velritec.fgsdk.ui.FGApplication;

public class MyApplication extends FGApplication {


    @Override
    protected void initTPParams() {

    }
}
