/*
 * Reuses the how-to-use screen with the contact layout and title.
 */
package com.oblario.apps.kingcash;

public class ActivityContactUs extends ActivityHowToUse {

    public ActivityContactUs() {
        layout = R.layout.activity_contact_us;
        title = R.string.contact_us;
    }
}
