/*
 * Wraps a single UserAddressInfo, which is set once in the constructor and read through
 * getAddress.
 */
package com.sysalio.indong.holder;

import com.sysalio.indong.model.UserAddressInfo;

public class AddressInfoHolder {

    private UserAddressInfo address;

    public AddressInfoHolder(UserAddressInfo address) {
        this.address = address;
    }

    public UserAddressInfo getAddress() {
        return address;
    }
}
