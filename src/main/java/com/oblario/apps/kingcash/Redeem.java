/*
 * Holds one redeem request; Firebase stores its public fields phone and amount as child keys.
 */
package com.oblario.apps.kingcash;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Redeem {

    public String phone, amount;

    public Redeem(String phone, String amount) {
        this.phone = phone;
        this.amount = amount;
    }
}
