/*
 * Reply envelope whose data is a whole RegisterCarBean, read through one getter.
 */
package com.bravavik.baselibrary.bean.register;

import com.bravavik.baselibrary.base.Base;

public class RegisterCarResponseBean extends Base {
    private RegisterCarBean data;

    public RegisterCarBean getData() {
        return data;
    }
}
