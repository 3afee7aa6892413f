/*
 * Recognises the numbered brand builds by comparing an application id with
 * com.taltator.brandNN.vts, and hides the soft keyboard for a screen. Every isBrandNN method
 * delegates to isBrand with its own two-digit string, so the methods differ only in that number
 * and callers ask about one brand at a time. All members are static and keep no state.
 * ActivationTest swaps their results with Mockito's mockStatic, which turns every static method
 * here into a stub until the mock is closed, hideKeyboard included.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Tells the branded builds apart by application id: brand NN's is com.taltator.brandNN.vts. */
public class FlavorChecks {
    /**
     * Builds the whole expected id and compares it with equals, so the match is exact and
     * case-sensitive. For number 02, com.taltator.brand02.vts matches, while
     * com.taltator.brand2.vts, com.taltator.Brand02.vts and com.taltator.brand02.vts.debug do not.
     * A null applicationId throws NullPointerException; number is only concatenated, never
     * checked.
     */
    private static boolean isBrand(String applicationId, String number) {
        return applicationId.equals("com.taltator.brand" + number + ".vts");
    }

    /**
     * Single-digit brands keep their leading zero in the id, so brand 1 is
     * com.taltator.brand01.vts. Since all the expected ids differ, at most one of these methods
     * returns true for any given id.
     */
    public static boolean isBrand01(String applicationId) { return isBrand(applicationId, "01"); }
    public static boolean isBrand02(String applicationId) { return isBrand(applicationId, "02"); }
    public static boolean isBrand03(String applicationId) { return isBrand(applicationId, "03"); }
    public static boolean isBrand04(String applicationId) { return isBrand(applicationId, "04"); }
    public static boolean isBrand05(String applicationId) { return isBrand(applicationId, "05"); }
    public static boolean isBrand06(String applicationId) { return isBrand(applicationId, "06"); }
    public static boolean isBrand07(String applicationId) { return isBrand(applicationId, "07"); }
    public static boolean isBrand08(String applicationId) { return isBrand(applicationId, "08"); }
    public static boolean isBrand09(String applicationId) { return isBrand(applicationId, "09"); }
    /**
     * Numbers continue on two digits up to 63. An id whose number has no method here, such as
     * com.taltator.brand64.vts, makes every method return false, so callers treat it as no brand
     * at all.
     */
    public static boolean isBrand13(String applicationId) { return isBrand(applicationId, "13"); }
    public static boolean isBrand14(String applicationId) { return isBrand(applicationId, "14"); }
    public static boolean isBrand15(String applicationId) { return isBrand(applicationId, "15"); }
    public static boolean isBrand16(String applicationId) { return isBrand(applicationId, "16"); }
    public static boolean isBrand17(String applicationId) { return isBrand(applicationId, "17"); }
    public static boolean isBrand18(String applicationId) { return isBrand(applicationId, "18"); }
    public static boolean isBrand19(String applicationId) { return isBrand(applicationId, "19"); }
    public static boolean isBrand20(String applicationId) { return isBrand(applicationId, "20"); }
    public static boolean isBrand21(String applicationId) { return isBrand(applicationId, "21"); }
    public static boolean isBrand22(String applicationId) { return isBrand(applicationId, "22"); }
    public static boolean isBrand23(String applicationId) { return isBrand(applicationId, "23"); }
    public static boolean isBrand24(String applicationId) { return isBrand(applicationId, "24"); }
    public static boolean isBrand25(String applicationId) { return isBrand(applicationId, "25"); }
    public static boolean isBrand26(String applicationId) { return isBrand(applicationId, "26"); }
    public static boolean isBrand27(String applicationId) { return isBrand(applicationId, "27"); }
    public static boolean isBrand28(String applicationId) { return isBrand(applicationId, "28"); }
    public static boolean isBrand29(String applicationId) { return isBrand(applicationId, "29"); }
    public static boolean isBrand30(String applicationId) { return isBrand(applicationId, "30"); }
    public static boolean isBrand31(String applicationId) { return isBrand(applicationId, "31"); }
    public static boolean isBrand32(String applicationId) { return isBrand(applicationId, "32"); }
    public static boolean isBrand33(String applicationId) { return isBrand(applicationId, "33"); }
    public static boolean isBrand34(String applicationId) { return isBrand(applicationId, "34"); }
    public static boolean isBrand35(String applicationId) { return isBrand(applicationId, "35"); }
    public static boolean isBrand36(String applicationId) { return isBrand(applicationId, "36"); }
    public static boolean isBrand37(String applicationId) { return isBrand(applicationId, "37"); }
    public static boolean isBrand38(String applicationId) { return isBrand(applicationId, "38"); }
    public static boolean isBrand39(String applicationId) { return isBrand(applicationId, "39"); }
    public static boolean isBrand40(String applicationId) { return isBrand(applicationId, "40"); }
    public static boolean isBrand41(String applicationId) { return isBrand(applicationId, "41"); }
    public static boolean isBrand42(String applicationId) { return isBrand(applicationId, "42"); }
    public static boolean isBrand43(String applicationId) { return isBrand(applicationId, "43"); }
    public static boolean isBrand44(String applicationId) { return isBrand(applicationId, "44"); }
    public static boolean isBrand45(String applicationId) { return isBrand(applicationId, "45"); }
    public static boolean isBrand46(String applicationId) { return isBrand(applicationId, "46"); }
    public static boolean isBrand47(String applicationId) { return isBrand(applicationId, "47"); }
    public static boolean isBrand48(String applicationId) { return isBrand(applicationId, "48"); }
    public static boolean isBrand49(String applicationId) { return isBrand(applicationId, "49"); }
    public static boolean isBrand50(String applicationId) { return isBrand(applicationId, "50"); }
    public static boolean isBrand51(String applicationId) { return isBrand(applicationId, "51"); }
    public static boolean isBrand52(String applicationId) { return isBrand(applicationId, "52"); }
    public static boolean isBrand53(String applicationId) { return isBrand(applicationId, "53"); }
    public static boolean isBrand54(String applicationId) { return isBrand(applicationId, "54"); }
    public static boolean isBrand55(String applicationId) { return isBrand(applicationId, "55"); }
    public static boolean isBrand56(String applicationId) { return isBrand(applicationId, "56"); }
    public static boolean isBrand57(String applicationId) { return isBrand(applicationId, "57"); }
    public static boolean isBrand58(String applicationId) { return isBrand(applicationId, "58"); }
    public static boolean isBrand59(String applicationId) { return isBrand(applicationId, "59"); }
    public static boolean isBrand60(String applicationId) { return isBrand(applicationId, "60"); }
    public static boolean isBrand61(String applicationId) { return isBrand(applicationId, "61"); }
    public static boolean isBrand62(String applicationId) { return isBrand(applicationId, "62"); }
    public static boolean isBrand63(String applicationId) { return isBrand(applicationId, "63"); }

    /**
     * The view serves only to supply its window token, so it must belong to the window that holds
     * the keyboard. Flags 0 asks for the keyboard to be hidden however it was shown, not only when
     * it was shown implicitly. Under mockStatic this whole method does nothing.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
