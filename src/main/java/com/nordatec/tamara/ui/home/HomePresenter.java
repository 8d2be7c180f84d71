/*
 * Home screen presenter actions: load the notification badge count and set up the bottom tabs.
 */
package com.nordatec.tamara.ui.home;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public interface HomePresenter {

    void badge(int user_id);

    void navigation(BottomNavigationBar bottomNavigationBar);

}
