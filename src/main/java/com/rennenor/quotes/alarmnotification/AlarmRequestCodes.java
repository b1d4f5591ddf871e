package com.rennenor.quotes.alarmnotification;

/**
 * The field is package-private and not final, so any class in this package can reassign it.
 */
public class AlarmRequestCodes {
    //create here a static request code
    static int  requestCode= 1;
}
