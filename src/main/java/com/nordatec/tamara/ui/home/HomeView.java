/*
 * Home presenter callbacks: show each tab, react to a re-tap on Feed or Tips, and update the badge
 * count.
 */
package com.nordatec.tamara.ui.home;

public interface HomeView {

    void onPost();

    void onTips();

    void onAsk();

    void onInspiration();

    void onProfile();

    void onReselectedPost();

    void onReselectedTips();

    void onBadge(int badge);

}
