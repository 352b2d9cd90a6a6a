/*
 * Holds one signed-up account; Firebase stores its public fields as child keys under those names.
 * That is why ActivitySignUp can read back "name", and the annotation ignores unknown keys when
 * reading.
 */
package com.oblario.apps.kingcash;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class User {

    public String name, phone, password, deviceId, referCode;

    public User(String name, String phone, String password, String deviceId, String referCode) {
        this.name = name;
        this.phone = phone;
        this.password = password;
        this.deviceId = deviceId;
        this.referCode = referCode;
    }
}
